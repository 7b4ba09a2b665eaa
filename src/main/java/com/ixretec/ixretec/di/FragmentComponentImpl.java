/*
 * Fills the injected fields of the app's fragments and dialogs, one inject method per type, each
 * acting on the instance passed in. Every value comes from one of two places: a provider on the
 * AppComponent that this component reads through the activity component it is built from, or the
 * component's own NavigationController factory. Some methods set fields through static injector
 * helper classes and others assign the fields directly, so the fields they write must stay
 * reachable from this package. View model lookups are not answered here but are handed on to the
 * activity component.
 */
package com.ixretec.ixretec.di;

import com.ixretec.ixretec.ui.booking.BookableFragment;
import com.ixretec.ixretec.ui.booking.BookableFragmentComponent;
import com.ixretec.ixretec.ui.booking.SingleBookingFragment;
import com.ixretec.ixretec.ui.booking.SingleBookingFragmentComponent;
import com.ixretec.ixretec.ui.forms.AllManageSubmissionsFragment;
import com.ixretec.ixretec.ui.forms.AllManageSubmissionsFragmentComponent;
import com.ixretec.ixretec.ui.forms.AllMySubmissionsFragment;
import com.ixretec.ixretec.ui.forms.AllMySubmissionsFragmentComponent;
import com.ixretec.ixretec.ui.forms.RequestFormsHomeFragment;
import com.ixretec.ixretec.ui.forms.RequestFormsHomeFragmentComponent;
import com.ixretec.ixretec.ui.forms.ViewRequestSubmissionFragment;
import com.ixretec.ixretec.ui.forms.ViewRequestSubmissionFragmentComponent;
import com.ixretec.ixretec.ui.forms.dialog.ConfirmWorkflowStatusDialog;
import com.ixretec.ixretec.ui.forms.dialog.ConfirmWorkflowStatusDialogComponent;
import com.ixretec.ixretec.ui.issuereporting.IssueListFragment;
import com.ixretec.ixretec.ui.issuereporting.IssueListFragmentComponent;
import com.ixretec.ixretec.ui.issuereporting.IssueListFragmentFieldInjector;
import com.ixretec.ixretec.ui.issuereporting.IssueReportingFragment;
import com.ixretec.ixretec.ui.issuereporting.IssueReportingFragmentComponent;
import com.ixretec.ixretec.ui.issuereporting.IssueReportingFragmentFieldInjector;
import com.ixretec.ixretec.ui.issuereporting.ViewIssueFragment;
import com.ixretec.ixretec.ui.issuereporting.ViewIssueFragmentComponent;
import com.ixretec.ixretec.ui.issuereporting.ViewIssueFragmentFieldInjector;
import com.ixretec.ixretec.ui.issuereporting.actions.QuickReplyDialog;
import com.ixretec.ixretec.ui.issuereporting.actions.QuickReplyDialogComponent;
import com.ixretec.ixretec.ui.login.LoginFragment;
import com.ixretec.ixretec.ui.login.LoginFragmentComponent;
import com.ixretec.ixretec.ui.message_write.forms.EventWrite;
import com.ixretec.ixretec.ui.message_write.forms.SupplyWrite;
import com.ixretec.ixretec.ui.messages.ChannelListFragment;
import com.ixretec.ixretec.ui.messages.ChannelListFragmentComponent;
import com.ixretec.ixretec.ui.messages.JournalFragment;
import com.ixretec.ixretec.ui.messages.JournalFragmentComponent;
import com.ixretec.ixretec.ui.messages.JournalFragmentMembersInjector;
import com.ixretec.ixretec.ui.messages.MessageFragment;
import com.ixretec.ixretec.ui.messages.MessageFragmentComponent;
import com.ixretec.ixretec.ui.messages.MessageFragmentMembersInjector;
import com.ixretec.ixretec.ui.messages.NestedReplyFragment;
import com.ixretec.ixretec.ui.messages.NestedReplyFragmentComponent;
import com.ixretec.ixretec.ui.messages.NestedReplyFragmentInjector;
import com.ixretec.ixretec.ui.notifications.NotificationBottomSheet;
import com.ixretec.ixretec.ui.notifications.NotificationBottomSheetComponent;
import com.ixretec.ixretec.ui.notifications.NotificationFragment;
import com.ixretec.ixretec.ui.notifications.NotificationFragmentComponent;

import app.signup.confirmation.ConfirmationFragment;
import app.signup.confirmation.ConfirmationFragmentComponent;
import assignees.dialog.ConfirmStatusDialog;
import assignees.dialog.ConfirmStatusDialogComponent;
import assignees.dialog.EditAssigneesDialog;
import assignees.dialog.EditAssigneesDialogComponent;
import assignees.dialog.IssueFileFragment;
import assignees.dialog.IssueFileFragmentComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Factory;
import di.EventWriteComponent;
import di.SupplyWriteComponent;
import issuefilter.FilterDialogFragment;
import issuefilter.FilterDialogFragmentComponent;
import navigation.NavigationController;

/**
 * One per fragment instance. Fills the injected fields of each fragment and dialog with the
 * singletons and with the fragment's own NavigationController; its view models come from the
 * activity's component. A method with an empty body is for a fragment with no injected fields.
 */
public final class FragmentComponentImpl implements FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    IssueReportingFragmentComponent,
    IssueListFragmentComponent,
    ViewIssueFragmentComponent,
    JournalFragmentComponent,
    MessageFragmentComponent,
    ChannelListFragmentComponent,
    NestedReplyFragmentComponent,
    NotificationFragmentComponent,
    NotificationBottomSheetComponent,
    AllManageSubmissionsFragmentComponent,
    AllMySubmissionsFragmentComponent,
    RequestFormsHomeFragmentComponent,
    ViewRequestSubmissionFragmentComponent,
    EventWriteComponent,
    SupplyWriteComponent,
    LoginFragmentComponent,
    ConfirmationFragmentComponent,
    IssueFileFragmentComponent,
    ConfirmStatusDialogComponent,
    EditAssigneesDialogComponent,
    QuickReplyDialogComponent,
    ConfirmWorkflowStatusDialogComponent,
    FilterDialogFragmentComponent,
    SingleBookingFragmentComponent,
    BookableFragmentComponent {
  /**
   * Parent component; used only to read its app component in the constructor and to hand view
   * model factory lookups on to it.
   */
  private final ActivityComponentImpl activityComponent;

  /**
   * Read once from the parent in the constructor, so every inject method reaches the app providers
   * through this field and reads the same provider objects as its activity component.
   */
  private final AppComponent appComponent;

  /**
   * The fragment's own; it navigates from the activity the fragment hands it.
   */
  private final Factory<NavigationController> navigationControllerProvider =
      AppComponent.scoped(() -> new NavigationController());

  /**
   * Copies the parent's appComponent reference once and never reads it again; if that reference is
   * still null here, the first inject that reads a provider fails with a NullPointerException.
   */
  FragmentComponentImpl(ActivityComponentImpl activityComponent) {
    this.activityComponent = activityComponent;
    this.appComponent = activityComponent.appComponent;
  }

  /**
   * Delegating means this component keeps no view model wiring of its own: a fragment's view model
   * lookup lands on the activity component's factory.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return activityComponent.getHiltInternalFactoryFactory();
  }

  /**
   * Sets analytics, then the navigator, one field per helper call; the navigator comes from this
   * component's own factory rather than the app component, so fragments in different components
   * get navigators from different factory objects.
   */
  @Override
  public void inject(IssueReportingFragment issueReportingFragment) {
    IssueReportingFragmentFieldInjector.setAnalytics(issueReportingFragment, appComponent.firebaseAnalyticsProvider.get());
    IssueReportingFragmentFieldInjector.setNavigator(issueReportingFragment, navigationControllerProvider.get());
  }

  /**
   * Only the navigator is set; the list fragment gets no analytics or file downloader from here.
   */
  @Override
  public void inject(IssueListFragment issueListFragment) {
    IssueListFragmentFieldInjector.setNavigator(issueListFragment, navigationControllerProvider.get());
  }

  /**
   * Analytics and the file downloader come from the app component and the navigator from this
   * component; no call depends on another, since each reads its own provider.
   */
  @Override
  public void inject(ViewIssueFragment viewIssueFragment) {
    ViewIssueFragmentFieldInjector.setAnalytics(viewIssueFragment, appComponent.firebaseAnalyticsProvider.get());
    ViewIssueFragmentFieldInjector.setFileDownloader(viewIssueFragment, appComponent.fileDownloaderProvider.get());
    ViewIssueFragmentFieldInjector.setNavigator(viewIssueFragment, navigationControllerProvider.get());
  }

  /**
   * Named to match the method that JournalFragmentComponent declares, which is why it differs from
   * the plain inject overloads; its fields go through JournalFragmentMembersInjector rather than
   * direct assignment.
   */
  @Override
  public void injectJournalFragment(JournalFragment fragment) {
    JournalFragmentMembersInjector.injectAnalytics(fragment, appComponent.firebaseAnalyticsProvider.get());
    JournalFragmentMembersInjector.injectNavigationController(fragment, navigationControllerProvider.get());
  }

  /**
   * Same pattern as the journal fragment with the file downloader added, so the message fragment
   * gets the same three values the issue view gets, through a different helper class.
   */
  @Override
  public void injectMessageFragment(MessageFragment fragment) {
    MessageFragmentMembersInjector.injectAnalytics(fragment, appComponent.firebaseAnalyticsProvider.get());
    MessageFragmentMembersInjector.injectFileDownloader(fragment, appComponent.fileDownloaderProvider.get());
    MessageFragmentMembersInjector.injectNavigationController(fragment, navigationControllerProvider.get());
  }

  @Override
  public void injectChannelListFragment(ChannelListFragment fragment) {
  }

  /**
   * Sets only the navigation controller, through NestedReplyFragmentInjector.
   */
  @Override
  public void injectNestedReplyFragment(NestedReplyFragment fragment) {
    NestedReplyFragmentInjector.injectNavigationController(fragment, navigationControllerProvider.get());
  }

  @Override
  public void inject(NotificationFragment notificationFragment) {
  }

  @Override
  public void inject(NotificationBottomSheet notificationBottomSheet) {
  }

  @Override
  public void inject(AllManageSubmissionsFragment allManageSubmissionsFragment) {
  }

  @Override
  public void inject(AllMySubmissionsFragment allMySubmissionsFragment) {
  }

  /**
   * From here on fields are assigned directly, so analytics must be a field this package can
   * write; making it private would stop this line compiling.
   */
  @Override
  public void inject(RequestFormsHomeFragment requestFormsHomeFragment) {
    requestFormsHomeFragment.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  /**
   * Writes analytics before the navigation controller, both as plain field writes with no helper;
   * the controller comes from this component's factory.
   */
  @Override
  public void inject(ViewRequestSubmissionFragment viewRequestSubmissionFragment) {
    viewRequestSubmissionFragment.analytics = appComponent.firebaseAnalyticsProvider.get();
    viewRequestSubmissionFragment.navigationController = navigationControllerProvider.get();
  }

  @Override
  public void injectEventWrite(EventWrite fragment) {
  }

  @Override
  public void injectSupplyWrite(SupplyWrite fragment) {
  }

  /**
   * The login and confirmation fragments receive only analytics.
   */
  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragment.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  @Override
  public void inject(ConfirmationFragment confirmationFragment) {
    confirmationFragment.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  /**
   * The uploader is the only value the issue file fragment gets, taken from the app component's
   * uploaderProvider.
   */
  @Override
  public void inject(IssueFileFragment issueFileFragment) {
    issueFileFragment.uploader = appComponent.uploaderProvider.get();
  }

  @Override
  public void inject(ConfirmStatusDialog confirmStatusDialog) {
    confirmStatusDialog.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  @Override
  public void inject(EditAssigneesDialog editAssigneesDialog) {
  }

  @Override
  public void inject(QuickReplyDialog quickReplyDialog) {
  }

  @Override
  public void inject(ConfirmWorkflowStatusDialog confirmWorkflowStatusDialog) {
    confirmWorkflowStatusDialog.analytics = appComponent.firebaseAnalyticsProvider.get();
  }

  @Override
  public void inject(FilterDialogFragment filterDialogFragment) {
  }

  @Override
  public void inject(SingleBookingFragment singleBookingFragment) {
  }

  /**
   * Only the file downloader is set here, while the single-booking fragment above gets nothing.
   */
  @Override
  public void inject(BookableFragment bookableFragment) {
    bookableFragment.fileDownloader = appComponent.fileDownloaderProvider.get();
  }
}
