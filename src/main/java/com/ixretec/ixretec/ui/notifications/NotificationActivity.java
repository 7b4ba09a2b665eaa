/*
 * In onCreate it lays out the screen, makes the toolbar the action bar with a title and up arrow,
 * and adds a NotificationFragment that receives the launch extras as its arguments. The up arrow
 * leads to onBackPressed. The notificationSettings field is read in onStart, which runs after
 * onCreate, and nothing in this class assigns it.
 */
package com.ixretec.ixretec.ui.notifications;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixretec.ixretec.notifications.NotificationSettings;
import com.chainelsbv.ixretec.heusden.R;

/**
 * Hosts the notification list fragment and hands the launch intent to the notification settings on each start.
 */
public class NotificationActivity extends BaseNotificationActivity {
    private static final String TAG = "NotificationActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    NotificationSettings notificationSettings;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
        // Must come after setContentView so the toolbar exists, and before setSupportActionBar,
        // which needs mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setTitle(getString(R.string.notifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment existingFragment = supportFragmentManager.findFragmentByTag(TAG);
        // Null when the intent carries no extras; the fragment then gets null arguments.
        Bundle extras = getIntent().getExtras();
        // Only create the fragment when it was not restored already
        if (existingFragment == null) {
            Fragment notificationFragment = new NotificationFragment();
            notificationFragment.setArguments(extras);
            // Tagged with TAG so that findFragmentByTag finds it after recreation.
            getSupportFragmentManager().beginTransaction().replace(R.id.notification_content_fragment, notificationFragment, TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the same launch intent
        // is handled again each time.
        this.notificationSettings.handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no items. Returning true still lets the menu be shown, but it is empty.
        return true;
    }
}
