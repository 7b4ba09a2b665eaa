package com.ixretec.ixretec.di

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ixretec.ixretec.App
import com.ixretec.ixretec.ui.forms.dialog.ApprovalFlowStatusViewModel
import com.ixretec.ixretec.ui.intent.ResetPasswordActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InjectionGraphTest {

    @Test
    fun anActivityIsInjectedWithTheSingletonsAndBuildsAKeyedViewModelFromItsSavedState() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ResetPasswordActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("https://example.org/password?AID=a1&tok=t1"))
            .putExtra("submissionId", "s1")
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).create().get()
        val component = (activity.application as App).generatedComponent() as AppComponent

        assertSame(component.authManagerProvider.get(), activity.authManager)
        assertSame(component.firebaseAnalyticsProvider.get(), activity.analytics)

        // Its only constructors take a SavedStateHandle and a repository: the default factory
        // cannot build it, and it throws unless the handle holds the activity's "submissionId".
        val provider = ViewModelProvider(activity)
        val viewModel = provider[ApprovalFlowStatusViewModel::class.java]
        assertSame(viewModel, provider[ApprovalFlowStatusViewModel::class.java])
    }
}
