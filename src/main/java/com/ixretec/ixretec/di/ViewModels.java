/*
 * Holds one static table from view model key to factory, filled once when the class initializes
 * and read by ViewModelComponentImpl each time it builds its provider map. Each factory is a
 * lambda that takes a view model component and calls one view model constructor, pulling
 * repositories and APIs from the component's app providers and, for some view models, the
 * component's SavedStateHandle. Because the table is static, every component shares it; only the
 * argument c differs from call to call. Nothing is constructed at load time: providers are called
 * only when a factory runs.
 */
package com.ixretec.ixretec.di;

import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.ViewModel;

import app.alert.AlertWriteViewModel;
import com.ixretec.ixretec.ui.alarm.AlarmChatViewModel;
import com.ixretec.ixretec.ui.alarm.AlarmChatViewModelKey;
import com.ixretec.ixretec.ui.alarm.AlarmViewModel;
import com.ixretec.ixretec.ui.alarm.AlarmViewModelKey;
import com.ixretec.ixretec.ui.booking.BookingViewModel;
import com.ixretec.ixretec.ui.booking.BookingViewModelKey;
import com.ixretec.ixretec.ui.booking.SingleBookingViewModel;
import com.ixretec.ixretec.ui.booking.SingleBookingViewModelKey;
import com.ixretec.ixretec.ui.booking.form.CreateBookingViewModel;
import com.ixretec.ixretec.ui.booking.form.CreateBookingViewModelKey;
import com.ixretec.ixretec.ui.booking.form.FormViewModel;
import com.ixretec.ixretec.ui.booking.form.FormViewModelKey;
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogViewModel;
import com.ixretec.ixretec.ui.dialogs.CompanyListDialogViewModelKey;
import com.ixretec.ixretec.ui.footfall.FootfallViewModel;
import com.ixretec.ixretec.ui.footfall.FootfallViewModelKey;
import com.ixretec.ixretec.ui.forms.RequestFormsViewModel;
import com.ixretec.ixretec.ui.forms.RequestFormsViewModelKey;
import com.ixretec.ixretec.ui.forms.RequestSubmissionViewModel;
import com.ixretec.ixretec.ui.forms.RequestSubmissionViewModelKey;
import com.ixretec.ixretec.ui.forms.dialog.ApprovalFlowStatusViewModel;
import com.ixretec.ixretec.ui.forms.dialog.ApprovalFlowStatusViewModelKey;
import com.ixretec.ixretec.ui.group.GroupViewModel;
import com.ixretec.ixretec.ui.group.GroupViewModelKey;
import com.ixretec.ixretec.ui.intent.IntentViewModel;
import com.ixretec.ixretec.ui.intent.ResetPasswordViewModelKey;
import com.ixretec.ixretec.ui.issuereporting.IssueReportingViewModel;
import com.ixretec.ixretec.ui.issuereporting.IssueReportingViewModelKey;
import com.ixretec.ixretec.ui.issuereporting.ViewIssueViewModel;
import com.ixretec.ixretec.ui.issuereporting.ViewIssueViewModelKey;
import com.ixretec.ixretec.ui.issuereporting.actions.IssueActionViewModel;
import com.ixretec.ixretec.ui.issuereporting.actions.IssueActionViewModelKey;
import com.ixretec.ixretec.ui.issuereporting.categories.IssueCategoryListViewModel;
import com.ixretec.ixretec.ui.issuereporting.categories.IssueCategoryListViewModelKey;
import com.ixretec.ixretec.ui.issuereporting.filter.IssueFilterViewModel;
import com.ixretec.ixretec.ui.login.LoginViewModel;
import com.ixretec.ixretec.ui.login.LoginViewModelKey;
import com.ixretec.ixretec.ui.login.confirmation.SignUpConfirmationViewModel;
import com.ixretec.ixretec.ui.login.confirmation.SignUpConfirmationViewModelKey;
import com.ixretec.ixretec.ui.login.sign_up.SignUpViewModel;
import com.ixretec.ixretec.ui.login.sign_up.SignUpViewModelKey;
import com.ixretec.ixretec.ui.main.AccountViewModel;
import com.ixretec.ixretec.ui.main.AccountViewModelKey;
import com.ixretec.ixretec.ui.memberlist.MemberListViewModel;
import com.ixretec.ixretec.ui.memberlist.MemberListViewModelKey;
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModel;
import com.ixretec.ixretec.ui.message_write.MessageWriteViewModelKey;
import com.ixretec.ixretec.ui.messages.ChannelListViewModel;
import com.ixretec.ixretec.ui.messages.MessageListViewModel;
import com.ixretec.ixretec.ui.messages.MessageListViewModelKeyProvider;
import com.ixretec.ixretec.ui.messages.NestedReplyViewModel;
import com.ixretec.ixretec.ui.messages.NestedReplyViewModelKeyProvider;
import com.ixretec.ixretec.ui.messages.ViewMessageViewModel;
import com.ixretec.ixretec.ui.messages.ViewMessageViewModelKeyProvider;
import com.ixretec.ixretec.ui.notifications.NotificationViewModel;
import com.ixretec.ixretec.ui.notifications.NotificationViewModelKey;
import com.ixretec.ixretec.ui.profile.CompanyViewModel;
import com.ixretec.ixretec.ui.survey.SurveyViewModel;
import com.ixretec.ixretec.ui.survey.SurveyViewModelKey;
import com.ixretec.ixretec.ui.turnover.TurnoverListViewmodel;
import com.ixretec.ixretec.ui.turnover.TurnoverListViewmodelKey;
import com.ixretec.ixretec.ui.turnover.reporting.TurnoverReportingViewModel;
import com.ixretec.ixretec.ui.turnover.reporting.TurnoverReportingViewModelKey;
import com.ixretec.ixretec.ui.uploader.UploaderViewModel;
import com.ixretec.ixretec.ui.uploader.UploaderViewModelKey;

/**
 * Every view model the view model component builds, under its key (the class name), with the way
 * to build it from the singletons ({@code c.app}) and the component's SavedStateHandle
 * ({@code c.savedStateHandle}). One line per view model: a new one is added here and nowhere else.
 */
final class ViewModels {

  /**
   * Takes the component rather than its parts so that one static lambda can serve every component,
   * reading c.app and c.savedStateHandle at the moment create runs.
   */
  interface ViewModelFactory {
    ViewModel create(ViewModelComponentImpl c);
  }

  /**
   * Written only by the static block below, during class initialization, which the JVM completes
   * before any other thread can read the field; later code only iterates it. A second put under a
   * key already present replaces the first entry without error, so every key here must be
   * distinct.
   */
  static final Map<String, ViewModelFactory> FACTORIES = new HashMap<>();

  static {
    // Each argument list follows its constructor's parameter order, and every get call is made
    // anew on each create, so a view model gets whatever its provider returns at that moment.
    FACTORIES.put(BookingViewModelKey.getKey(), c -> new BookingViewModel(c.app.bookingRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.servicesRepositoryProvider.get()));
    FACTORIES.put(SingleBookingViewModelKey.getKey(), c -> new SingleBookingViewModel(c.app.bookingRepositoryProvider.get()));
    FACTORIES.put(FormViewModelKey.getKey(), c -> new FormViewModel(c.app.bookingRepositoryProvider.get()));
    // A view model that needs the handle takes c.savedStateHandle, the handle of the component
    // doing the build; here it is the first argument, while ViewIssueViewModel and
    // ViewMessageViewModel take it fifth and NestedReplyViewModel last.
    FACTORIES.put(CreateBookingViewModelKey.getKey(), c -> new CreateBookingViewModel(c.savedStateHandle, c.app.bookingRepositoryProvider.get()));
    FACTORIES.put(AlarmViewModelKey.getKey(), c -> new AlarmViewModel(c.app.alarmRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    // AlarmChatViewModel takes four arguments, combining the handle with the alarm, account and
    // chat repositories.
    FACTORIES.put(AlarmChatViewModelKey.getKey(), c -> new AlarmChatViewModel(c.savedStateHandle, c.app.alarmRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.chatRepositoryProvider.get()));
    FACTORIES.put(IssueReportingViewModelKey.getKey(), c -> new IssueReportingViewModel(c.app.servicesRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.issueRepositoryProvider.get()));
    // The longest list: eight arguments, seven of them providers, each read once per create.
    FACTORIES.put(ViewIssueViewModelKey.getKey(), c -> new ViewIssueViewModel(c.app.messageRepositoryProvider.get(), c.app.eventsRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.messageIssueRepositoryProvider.get(), c.savedStateHandle, c.app.replyRepositoryProvider.get(), c.app.issueRepositoryProvider.get(), c.app.servicesRepositoryProvider.get()));
    FACTORIES.put(IssueActionViewModelKey.getKey(), c -> new IssueActionViewModel(c.app.issueRepositoryProvider.get(), c.app.servicesRepositoryProvider.get(), c.app.membersRepositoryProvider.get(), c.app.replyRepositoryProvider.get()));
    // Two view models share the simple name ConfirmWorkflowViewModel in different packages, so
    // this line and the forms-dialog one below spell out full names; each takes its key from the
    // key class of its own package, so those two keys must differ.
    FACTORIES.put(com.ixretec.ixretec.ui.issuereporting.actions.ConfirmWorkflowViewModelKey.getKey(), c -> new com.ixretec.ixretec.ui.issuereporting.actions.ConfirmWorkflowViewModel(c.app.issueRepositoryProvider.get()));
    FACTORIES.put(IssueCategoryListViewModelKey.getKey(), c -> new IssueCategoryListViewModel(c.app.accountRepositoryProvider.get(), c.app.issueRepositoryProvider.get()));
    // A few entries key by Class.getName() instead of a key class; since the map is looked up by
    // class, every key, from either source, has to equal the name of the class it answers for.
    FACTORIES.put(IssueFilterViewModel.class.getName(), c -> new IssueFilterViewModel(c.app.communityApiProvider.get()));
    // c.app.application is a field read, not a provider call, so the view model gets the value the
    // app component holds.
    FACTORIES.put(AlertWriteViewModel.class.getName(), c -> new AlertWriteViewModel(c.app.messageIssueRepositoryProvider.get(), c.app.application));
    // This key comes from a getViewModelKey() method on a KeyProvider class, a third source of
    // keys beside the Key classes and getName().
    FACTORIES.put(MessageListViewModelKeyProvider.getViewModelKey(), c -> new MessageListViewModel(c.app.messageRepositoryProvider.get(), c.app.eventsRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.messageIssueRepositoryProvider.get(), c.app.completeMessageTransformerProvider.get(), c.app.channelRepositoryProvider.get(), c.app.replyRepositoryProvider.get()));
    FACTORIES.put(ChannelListViewModel.class.getName(), c -> new ChannelListViewModel(c.app.channelRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    FACTORIES.put(ViewMessageViewModelKeyProvider.getViewModelKey(), c -> new ViewMessageViewModel(c.app.messageRepositoryProvider.get(), c.app.eventsRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.messageIssueRepositoryProvider.get(), c.savedStateHandle, c.app.replyRepositoryProvider.get(), c.app.completeMessageTransformerProvider.get()));
    FACTORIES.put(NestedReplyViewModelKeyProvider.getViewModelKey(), c -> new NestedReplyViewModel(c.app.nestedReplyRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.savedStateHandle));
    // The key is taken from ResetPasswordViewModelKey while the object built is an
    // IntentViewModel, so this entry answers for whatever class name that key returns.
    FACTORIES.put(ResetPasswordViewModelKey.getKey(), c -> new IntentViewModel(c.app.accountRepositoryProvider.get()));
    FACTORIES.put(com.ixretec.ixretec.ui.forms.dialog.ConfirmWorkflowViewModelKey.getKey(), c -> new com.ixretec.ixretec.ui.forms.dialog.ConfirmWorkflowViewModel(c.app.requestFormsRepositoryProvider.get()));
    FACTORIES.put(ApprovalFlowStatusViewModelKey.getKey(), c -> new ApprovalFlowStatusViewModel(c.savedStateHandle, c.app.requestFormsRepositoryProvider.get()));
    FACTORIES.put(RequestSubmissionViewModelKey.getKey(), c -> new RequestSubmissionViewModel(c.savedStateHandle, c.app.accountRepositoryProvider.get(), c.app.replyRepositoryProvider.get(), c.app.requestFormsRepositoryProvider.get()));
    FACTORIES.put(RequestFormsViewModelKey.getKey(), c -> new RequestFormsViewModel(c.savedStateHandle, c.app.requestFormsRepositoryProvider.get(), c.app.servicesRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    FACTORIES.put(GroupViewModelKey.getKey(), c -> new GroupViewModel(c.app.membersRepositoryProvider.get()));
    FACTORIES.put(CompanyListDialogViewModelKey.getKey(), c -> new CompanyListDialogViewModel(c.app.surveyRepositoryProvider.get(), c.app.messageRepositoryProvider.get(), c.app.eventsRepositoryProvider.get(), c.app.replyRepositoryProvider.get()));
    FACTORIES.put(LoginViewModelKey.getKey(), c -> new LoginViewModel(c.app.accountRepositoryProvider.get(), c.app.oAuthApiProvider.get(), c.app.application));
    FACTORIES.put(SignUpViewModelKey.getKey(), c -> new SignUpViewModel(c.app.brandRepositoryProvider.get(), c.app.membersRepositoryProvider.get(), c.app.signupRepositoryProvider.get()));
    // CompanyViewModel takes memberRepositoryProvider, not the membersRepositoryProvider used by
    // other entries; the two are separate providers on the app component.
    FACTORIES.put(CompanyViewModel.class.getName(), c -> new CompanyViewModel(c.app.memberRepositoryProvider.get(), c.savedStateHandle));
    FACTORIES.put(MemberListViewModelKey.getKey(), c -> new MemberListViewModel(c.app.accountRepositoryProvider.get(), c.app.membersRepositoryProvider.get(), c.app.issueRepositoryProvider.get()));
    // Five arguments including databaseProvider, which no other entry here uses.
    FACTORIES.put(AccountViewModelKey.getKey(), c -> new AccountViewModel(c.app.accountRepositoryProvider.get(), c.app.accountApiProvider.get(), c.app.servicesRepositoryProvider.get(), c.app.databaseProvider.get(), c.app.application));
    FACTORIES.put(SignUpConfirmationViewModelKey.getKey(), c -> new SignUpConfirmationViewModel(c.app.accountRepositoryProvider.get(), c.app.accountApiProvider.get(), c.app.signupRepositoryProvider.get()));
    FACTORIES.put(UploaderViewModelKey.getKey(), c -> new UploaderViewModel(c.app.uploaderProvider.get()));
    FACTORIES.put(MessageWriteViewModelKey.getKey(), c -> new MessageWriteViewModel(c.app.messageRepositoryProvider.get(), c.app.accountRepositoryProvider.get(), c.app.channelRepositoryProvider.get(), c.app.membersRepositoryProvider.get()));
    FACTORIES.put(TurnoverListViewmodelKey.getKey(), c -> new TurnoverListViewmodel(c.app.turnoverRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    FACTORIES.put(TurnoverReportingViewModelKey.getKey(), c -> new TurnoverReportingViewModel(c.app.turnoverRepositoryProvider.get()));
    FACTORIES.put(FootfallViewModelKey.getKey(), c -> new FootfallViewModel(c.app.footfallRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    FACTORIES.put(NotificationViewModelKey.getKey(), c -> new NotificationViewModel(c.app.infoMessageRepositoryProvider.get(), c.app.signupRepositoryProvider.get(), c.app.accountRepositoryProvider.get()));
    // SurveyViewModel takes the handle first, then two repositories and the message transformer
    // that the message list and view message entries also use.
    FACTORIES.put(SurveyViewModelKey.getKey(), c -> new SurveyViewModel(c.savedStateHandle, c.app.messageRepositoryProvider.get(), c.app.surveyRepositoryProvider.get(), c.app.completeMessageTransformerProvider.get()));
  }

  /**
   * Private and empty: the class only holds FACTORIES and its interface and is never instantiated.
   */
  private ViewModels() {
  }
}
