/*
 * Serves one activity instance. Its inject methods copy singletons from the app component's
 * providers into the activity's fields. It also hands out builders for the components of that
 * activity's fragments and view models. It keeps nothing but the app component, so everything it
 * injects is shared app-wide, and a new instance made after a configuration change injects the
 * same objects. getViewModelKeys splits view model creation: classes named in ViewModels.FACTORIES
 * go to a new ViewModelComponentImpl, and the rest go to the default factory.
 */
package com.ixretec.ixretec.di;

import java.util.HashMap;
import java.util.Map;

import androidx.fragment.app.Fragment;

import app.di3.TargetingViewModelFactory;
import com.ixretec.ixretec.ui.alarm.AlarmActivity;
import com.ixretec.ixretec.ui.alarm.AlarmActivityComponent;
import com.ixretec.ixretec.ui.booking.BookingActivity;
import com.ixretec.ixretec.ui.booking.BookingActivityComponent;
import com.ixretec.ixretec.ui.forms.RequestFormsActivity;
import com.ixretec.ixretec.ui.forms.RequestFormsActivityComponent;
import com.ixretec.ixretec.ui.help.AboutActivity;
import com.ixretec.ixretec.ui.help.AboutActivityComponent;
import com.ixretec.ixretec.ui.intent.ResetPasswordActivity;
import com.ixretec.ixretec.ui.intent.ResetPasswordActivityComponent;
import com.ixretec.ixretec.ui.issuereporting.IssueActivity;
import com.ixretec.ixretec.ui.issuereporting.IssueActivityComponent;
import com.ixretec.ixretec.ui.issuereporting.IssueActivityFieldInjector;
import com.ixretec.ixretec.ui.login.NewLoginActivity;
import com.ixretec.ixretec.ui.login.NewLoginActivityComponent;
import com.ixretec.ixretec.ui.main.MainActivity;
import com.ixretec.ixretec.ui.main.MainActivityComponent;
import com.ixretec.ixretec.ui.message_write.MessageWriteActivity;
import com.ixretec.ixretec.ui.message_write.MessageWriteActivityComponent;
import com.ixretec.ixretec.ui.messages.MessageActivity;
import com.ixretec.ixretec.ui.messages.MessageActivityComponent;
import com.ixretec.ixretec.ui.messages.MessageActivityMembersInjector;
import com.ixretec.ixretec.ui.notifications.NotificationActivity;
import com.ixretec.ixretec.ui.notifications.NotificationActivityComponent;
import com.ixretec.ixretec.ui.notifications.NotificationActivityMembersInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.internal.LazyClassKeyMap;

/**
 * One per activity instance. Injects the activities, builds the components of their fragments and
 * gives their view models: a view model registered in {@link ViewModels} is built by the view
 * model component, any other by the default factory.
 */
public final class ActivityComponentImpl implements ActivityComponent, GeneratedComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    IssueActivityComponent,
    MessageActivityComponent,
    NotificationActivityComponent,
    ResetPasswordActivityComponent,
    NewLoginActivityComponent,
    AboutActivityComponent,
    BookingActivityComponent,
    AlarmActivityComponent,
    MessageWriteActivityComponent,
    RequestFormsActivityComponent,
    MainActivityComponent {
  /**
   * The only state. Every inject method reads its providers, and the fragment builder passes this
   * component on to FragmentComponentImpl.
   */
  final AppComponent appComponent;

  ActivityComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Made anew on each call from the current key map and a fresh view model component builder.
    // The view model factory then uses the keys to choose between that builder and the default
    // factory.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
  }

  /**
   * The view models the view model component builds, keyed by class name.
   */
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // Keyed by class name and not by Class, so building the map loads no view model classes.
    // LazyClassKeyMap then answers lookups by Class through the class's name.
    Map<String, Boolean> keys = new HashMap<>();
    for (String key : ViewModels.FACTORIES.keySet()) {
      // Only presence counts: every value is TRUE, and an empty FACTORIES leaves every view model
      // to the default factory.
      keys.put(key, Boolean.TRUE);
    }
    return LazyClassKeyMap.of(keys);
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    // A new builder for each view model component. All of them share the one app component and so
    // the same repositories.
    return new ViewModelComponentImpl.Builder(appComponent);
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // A builder per fragment; its build gives each fragment its own FragmentComponentImpl over
    // this activity component.
    return new Builder(this);
  }

  @Override
  public void inject(IssueActivity issueActivity) {
    // The providers are scoped, so every activity gets the same FirebaseAnalytics and
    // NotificationSettings. get builds them on first use.
    IssueActivityFieldInjector.setAnalytics(issueActivity, appComponent.firebaseAnalyticsProvider.get());
    IssueActivityFieldInjector.setNotificationSettings(issueActivity, appComponent.notificationSettingsProvider.get());
  }

  @Override
  public void injectMessageActivity(MessageActivity activity) {
    MessageActivityMembersInjector.injectAnalytics(activity, appComponent.firebaseAnalyticsProvider.get());
    MessageActivityMembersInjector.injectNotificationHelper(activity, appComponent.notificationSettingsProvider.get());
  }

  @Override
  public void injectNotificationActivity(NotificationActivity notificationActivity) {
    NotificationActivityMembersInjector.injectNotificationSettings(notificationActivity, appComponent.notificationSettingsProvider.get());
  }

  @Override
  public void inject(ResetPasswordActivity resetPasswordActivity) {
    // These fields are written directly from another package, so they must stay public and
    // non-final for this to compile.
    resetPasswordActivity.authManager = appComponent.authManagerProvider.get();
    resetPasswordActivity.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  /**
   * NewLoginActivity has no injected fields; it is injected so its fragments can be.
   */
  @Override
  public void inject(NewLoginActivity newLoginActivity) {
  }

  /**
   * AboutActivity has no injected fields; it is injected so its view models come from here.
   */
  @Override
  public void inject(AboutActivity aboutActivity) {
  }

  @Override
  public void inject(BookingActivity bookingActivity) {
    bookingActivity.notificationSettings = appComponent.notificationSettingsProvider.get();
  }

  @Override
  public void inject(AlarmActivity alarmActivity) {
    alarmActivity.notificationSettings = appComponent.notificationSettingsProvider.get();
  }

  @Override
  public void inject(RequestFormsActivity requestFormsActivity) {
    requestFormsActivity.notificationSettings = appComponent.notificationSettingsProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // MainActivity receives the same AuthManager instance as ResetPasswordActivity, from the one
    // scoped provider.
    mainActivity.authManager = appComponent.authManagerProvider.get();
  }

  @Override
  public void inject(MessageWriteActivity messageWriteActivity) {
    // Unlike the other injections, this comes from TargetingViewModelFactory.provide with the
    // application, not from a provider of the app component.
    messageWriteActivity.targetingViewModelFactory = TargetingViewModelFactory.provide(appComponent.application);
  }

  /**
   * The fragment is not kept: nothing in the fragment component depends on it.
   */
  private static final class Builder implements FragmentComponentBuilder {
    private final ActivityComponentImpl activityComponent;

    Builder(ActivityComponentImpl activityComponent) {
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment still fails here, even though the builder does not keep it.
      Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentImpl build() {
      // Each build gives a new fragment component over the same activity component.
      return new FragmentComponentImpl(activityComponent);
    }
  }
}
