/*
 * Wires every app-wide object as a scoped provider set up in the constructor. Each lambda calls
 * get on the providers it depends on, so the first get on a provider builds its whole chain. For
 * example, asking notificationSettingsProvider builds the NotificationManager and the
 * NotificationRepository along with it. Activity components read these providers directly, the
 * messaging service entry point reads the three accessors, and retainedComponentBuilder starts the
 * chain of per-activity components. The OAuth service is built from Gson and OkHttp only, which
 * keeps the auth interceptor, itself needing OAuth, out of its dependencies.
 */
package com.ixretec.ixretec.di;

import android.app.NotificationManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import com.ixretec.ixretec.App;
import com.ixretec.ixretec.api.services.AccountApi;
import com.ixretec.ixretec.api.services.AlarmApi;
import com.ixretec.ixretec.api.services.BookingApi;
import com.ixretec.ixretec.api.services.BrandApi;
import com.ixretec.ixretec.api.services.CommunityApi;
import com.ixretec.ixretec.api.services.DiscountsApi;
import com.ixretec.ixretec.api.services.EventsApi;
import com.ixretec.ixretec.api.services.FilesApi;
import com.ixretec.ixretec.api.services.IssueReportingApi;
import com.ixretec.ixretec.api.services.IssuesApi;
import com.ixretec.ixretec.api.services.MessagesApi;
import com.ixretec.ixretec.api.services.ReplyApi;
import com.ixretec.ixretec.api.services.RequestFormsApi;
import com.ixretec.ixretec.api.services.ServicesApi;
import com.ixretec.ixretec.api.services.SignupApi;
import com.ixretec.ixretec.api.services.SurveyApi;
import com.ixretec.ixretec.api.services.TimelineApi;
import com.ixretec.ixretec.api.utils.CompleteMessageTransformer;
import com.ixretec.ixretec.auth.AuthInterceptor;
import com.ixretec.ixretec.auth.oauth.OauthService;
import com.ixretec.ixretec.db.IxretecDatabase;
import com.ixretec.ixretec.notifications.MessagingServiceEntryPoint;
import com.ixretec.ixretec.notifications.NotificationBuilder;
import com.ixretec.ixretec.notifications.NotificationSettings;

import app.di.AppExecutors;
import app.di2.ScopedProvider;
import app.di3.AccountApiFactory;
import app.di3.AlarmApiFactory;
import app.di3.BookingApiFactory;
import app.di3.AccountDaoFactory;
import app.di3.AnalyticsProvider;
import app.di3.BrandApiFactory;
import app.di3.AuthManagerFactory;
import app.di3.ChannelDaoFactory;
import app.di3.CommunityApiFactory;
import app.di3.CompanyApiFactory;
import app.di3.DiscountsApiFactory;
import app.di3.FileDownloaderFactory;
import app.di3.EventsApiFactory;
import app.di3.FilesApiFactory;
import app.di3.FirebaseAnalyticsFactory;
import app.di3.FootfallApiFactory;
import app.di3.GsonProviderFactory;
import app.di3.IssueDaoFactory;
import app.di3.IssueReportingApiFactory;
import app.di3.IssuesApiFactory;
import app.di3.IxretecDatabaseFactory;
import app.di3.MessageDaoFactory;
import app.di3.MessagesApiFactory;
import app.di3.NotificationManagerFactory;
import app.di3.NotificationBuilderFactory;
import app.di3.OAuthApiFactory;
import app.di3.OauthServiceFactory;
import app.di3.OkHttpClientFactory;
import app.di3.QuickListDaoFactory;
import app.di3.ReplyApiFactory;
import app.di3.ReplyDaoFactory;
import app.di3.RequestFormsApiFactory;
import app.di3.RetrofitFactory;
import app.di3.SearchDaoFactory;
import app.di3.ServicesApiFactory;
import app.di3.ServicesDaoFactory;
import app.di3.SignupApiFactory;
import app.di3.SignupDaoFactory;
import app.di3.SurveyApiFactory;
import app.di3.SurveyDaoFactory;
import app.di3.TimelineApiFactory;
import app.di3.TurnoverApiFactory;
import app.issue.db.AccountDao;
import app.issue.db.ChannelDao;
import app.issue.db.IssueDao;
import app.issue.db.MessageDao;
import app.issue.db.QuickListDao;
import app.issue.db.ReplyDao;
import app.issue.db.SearchDao;
import app.issue.db.ServicesDao;
import app.issue.db.SignupDao;
import app.issue.db.SurveyDao;
import app.repository.AccountRepository;
import app.repository.AlarmRepository;
import app.repository.BookingRepository;
import app.repository.BrandRepository;
import app.repository.ChannelRepository;
import app.repository.EventsRepository;
import app.repository.FootfallRepository;
import app.repository.IssueRepository;
import app.repository.MemberRepository;
import app.repository.MessageIssueRepository;
import app.repository.MembersRepository;
import app.repository.MessageRepository;
import app.repository.ReplyRepository;
import app.repository.NestedReplyRepository;
import app.repository.RequestFormsRepository;
import app.repository.ServicesRepository;
import app.repository.SignupRepository;
import app.repository.SurveyRepository;
import app.repository.TurnoverRepository;
import auth.AuthManager;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Factory;
import download.FileDownloader;
import json.GsonProvider;
import oauth.OAuthApi;
import okhttp3.OkHttpClient;
import repository.ChatRepository;
import repository.InfoMessageRepository;
import repository.NotificationRepository;
import retrofit2.Retrofit;
import upload.Uploader;

/**
 * The application-wide component: every singleton of the app, each made once, on first use,
 * through the app/di3 factories. App holds the one instance; the activity-retained components
 * come from its builder.
 */
public final class AppComponent implements SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    MessagingServiceEntryPoint {
  /**
   * Passed to every factory that needs a Context or the Application. Uploader, the AuthInterceptor
   * and the notification and info-message repositories also receive it.
   */
  final App application;

  /**
   * Wraps the app's Gson. The OAuth service, the main Retrofit, CompleteMessageTransformer, the
   * notification builder and gson() all take it from this one provider.
   */
  final Factory<GsonProvider> gsonProvider;
  /**
   * One client, handed to both OauthServiceFactory and RetrofitFactory.
   */
  final Factory<OkHttpClient> okHttpClientProvider;
  /**
   * AuthManager is shared: the auth interceptor, ResetPasswordActivity and MainActivity all
   * receive this one instance.
   */
  final Factory<AuthManager> authManagerProvider;
  /**
   * Made without authInterceptorProvider. The interceptor needs oAuthApiProvider, which needs this
   * provider, so passing the interceptor here would make a get loop back on itself.
   */
  final Factory<OauthService> oauthServiceProvider;
  final Factory<OAuthApi> oAuthApiProvider;
  final Factory<AuthInterceptor> authInterceptorProvider;
  final Factory<Retrofit> retrofitProvider;
  /**
   * One database object for the whole app, read by the DAO providers and by several repositories.
   */
  final Factory<IxretecDatabase> databaseProvider;
  final Factory<FileDownloader> fileDownloaderProvider;
  final Factory<Uploader> uploaderProvider;
  final Factory<FirebaseAnalytics> firebaseAnalyticsProvider;
  final Factory<NotificationManager> notificationManagerProvider;
  /**
   * Made once and passed to most repositories, so they share the one AppExecutors.
   */
  final Factory<AppExecutors> appExecutorsProvider;
  final Factory<CompleteMessageTransformer> completeMessageTransformerProvider;

  /**
   * Each API provider below holds one service object made from retrofitProvider.
   */
  final Factory<AccountApi> accountApiProvider;
  final Factory<BrandApi> brandApiProvider;
  final Factory<CommunityApi> communityApiProvider;
  final Factory<EventsApi> eventsApiProvider;
  final Factory<FilesApi> filesApiProvider;
  final Factory<IssueReportingApi> issueReportingApiProvider;
  final Factory<IssuesApi> issuesApiProvider;
  final Factory<MessagesApi> messagesApiProvider;
  final Factory<ReplyApi> replyApiProvider;
  final Factory<RequestFormsApi> requestFormsApiProvider;
  final Factory<BookingApi> bookingApiProvider;
  final Factory<AlarmApi> alarmApiProvider;
  final Factory<ServicesApi> servicesApiProvider;
  final Factory<SignupApi> signupApiProvider;
  final Factory<SurveyApi> surveyApiProvider;
  final Factory<TimelineApi> timelineApiProvider;

  /**
   * Only these ten DAOs have providers; the turnover and member DAOs are read from the database
   * inside their repositories' lambdas.
   */
  final Factory<AccountDao> accountDaoProvider;
  final Factory<ChannelDao> channelDaoProvider;
  final Factory<IssueDao> issueDaoProvider;
  final Factory<MessageDao> messageDaoProvider;
  final Factory<QuickListDao> quickListDaoProvider;
  final Factory<ReplyDao> replyDaoProvider;
  final Factory<SearchDao> searchDaoProvider;
  final Factory<ServicesDao> servicesDaoProvider;
  final Factory<SignupDao> signupDaoProvider;
  final Factory<SurveyDao> surveyDaoProvider;

  /**
   * Repositories, each made once and handed to every caller of get.
   */
  final Factory<AccountRepository> accountRepositoryProvider;
  final Factory<BrandRepository> brandRepositoryProvider;
  final Factory<ChannelRepository> channelRepositoryProvider;
  final Factory<EventsRepository> eventsRepositoryProvider;
  final Factory<IssueRepository> issueRepositoryProvider;
  final Factory<MessageIssueRepository> messageIssueRepositoryProvider;
  final Factory<MembersRepository> membersRepositoryProvider;
  final Factory<MessageRepository> messageRepositoryProvider;
  final Factory<ReplyRepository> replyRepositoryProvider;
  final Factory<NestedReplyRepository> nestedReplyRepositoryProvider;
  final Factory<RequestFormsRepository> requestFormsRepositoryProvider;
  final Factory<BookingRepository> bookingRepositoryProvider;
  final Factory<AlarmRepository> alarmRepositoryProvider;
  final Factory<ServicesRepository> servicesRepositoryProvider;
  final Factory<SignupRepository> signupRepositoryProvider;
  final Factory<SurveyRepository> surveyRepositoryProvider;
  final Factory<TurnoverRepository> turnoverRepositoryProvider;
  final Factory<FootfallRepository> footfallRepositoryProvider;
  final Factory<DiscountsApi> discountsApiProvider;
  final Factory<MemberRepository> memberRepositoryProvider;
  final Factory<ChatRepository> chatRepositoryProvider;
  final Factory<InfoMessageRepository> infoMessageRepositoryProvider;
  final Factory<NotificationRepository> notificationRepositoryProvider;
  /**
   * Built from the NotificationManager and the NotificationRepository; several activity inject
   * methods read it.
   */
  final Factory<NotificationSettings> notificationSettingsProvider;
  final Factory<NotificationBuilder> notificationBuilderProvider;

  /**
   * Assigns providers only. The constructor itself calls no get, so creating the component builds
   * none of the objects.
   */
  public AppComponent(App application) {
    this.application = application;

    // Each lambda reads only providers assigned above it, because a final field read by simple
    // name inside a lambda must already be assigned. Reordering these lines can stop the class
    // from compiling.
    this.gsonProvider = scoped(() -> GsonProviderFactory.provide());
    this.okHttpClientProvider = scoped(() -> OkHttpClientFactory.provide());
    // AuthManager depends only on the application, so it can be built before and apart from the
    // network chain.
    this.authManagerProvider = scoped(() -> AuthManagerFactory.provide(application));
    // The OAuth service is built from the shared Gson and client, then handed to OAuthApiFactory
    // just below.
    this.oauthServiceProvider = scoped(() -> OauthServiceFactory.provide(application, gsonProvider.get(), okHttpClientProvider.get()));
    this.oAuthApiProvider = scoped(() -> OAuthApiFactory.provide(application, oauthServiceProvider.get()));
    // Takes the AuthManager and the OAuthApi, and is itself passed to RetrofitFactory. Every API
    // below that is built from retrofitProvider therefore comes from a Retrofit that received this
    // interceptor.
    this.authInterceptorProvider = scoped(() -> new AuthInterceptor(application, authManagerProvider.get(), oAuthApiProvider.get()));
    this.retrofitProvider = scoped(() -> RetrofitFactory.provide(application, gsonProvider.get(), okHttpClientProvider.get(), authInterceptorProvider.get()));
    // The database needs only the application, so its first get does no network setup.
    this.databaseProvider = scoped(() -> IxretecDatabaseFactory.provide(application));
    this.fileDownloaderProvider = scoped(() -> FileDownloaderFactory.provide(application));
    // The lambda runs once, so only one AnalyticsProvider is ever created for
    // FirebaseAnalyticsFactory.
    this.firebaseAnalyticsProvider = scoped(() -> FirebaseAnalyticsFactory.provide(new AnalyticsProvider(), application));
    // Shared by NotificationSettings and the notificationManager() accessor.
    this.notificationManagerProvider = scoped(() -> NotificationManagerFactory.provide(application));
    this.appExecutorsProvider = scoped(() -> new AppExecutors());
    // Reads the Gson out of the shared GsonProvider rather than making its own.
    this.completeMessageTransformerProvider = scoped(() -> new CompleteMessageTransformer(gsonProvider.get().getGson()));

    // Every API object comes from the same Retrofit. The first of them asked for builds Retrofit,
    // the auth interceptor, OAuth and OkHttp along the way.
    this.accountApiProvider = scoped(() -> AccountApiFactory.provide(retrofitProvider.get()));
    this.brandApiProvider = scoped(() -> BrandApiFactory.provide(retrofitProvider.get()));
    this.communityApiProvider = scoped(() -> CommunityApiFactory.provide(retrofitProvider.get()));
    this.eventsApiProvider = scoped(() -> EventsApiFactory.provide(retrofitProvider.get()));
    this.filesApiProvider = scoped(() -> FilesApiFactory.provide(retrofitProvider.get()));
    this.issueReportingApiProvider = scoped(() -> IssueReportingApiFactory.provide(retrofitProvider.get()));
    this.issuesApiProvider = scoped(() -> IssuesApiFactory.provide(retrofitProvider.get()));
    this.messagesApiProvider = scoped(() -> MessagesApiFactory.provide(retrofitProvider.get()));
    this.replyApiProvider = scoped(() -> ReplyApiFactory.provide(retrofitProvider.get()));
    this.requestFormsApiProvider = scoped(() -> RequestFormsApiFactory.provide(retrofitProvider.get()));
    this.bookingApiProvider = scoped(() -> BookingApiFactory.provide(retrofitProvider.get()));
    this.alarmApiProvider = scoped(() -> AlarmApiFactory.provide(retrofitProvider.get()));
    this.servicesApiProvider = scoped(() -> ServicesApiFactory.provide(retrofitProvider.get()));
    this.signupApiProvider = scoped(() -> SignupApiFactory.provide(retrofitProvider.get()));
    this.surveyApiProvider = scoped(() -> SurveyApiFactory.provide(retrofitProvider.get()));
    this.timelineApiProvider = scoped(() -> TimelineApiFactory.provide(retrofitProvider.get()));
    // Placed after filesApiProvider, which it reads.
    this.uploaderProvider = scoped(() -> new Uploader(application, filesApiProvider.get()));

    // All DAOs come from the one database instance of databaseProvider, so the first DAO asked for
    // builds that database object.
    this.accountDaoProvider = scoped(() -> AccountDaoFactory.provide(databaseProvider.get()));
    this.channelDaoProvider = scoped(() -> ChannelDaoFactory.provide(databaseProvider.get()));
    this.issueDaoProvider = scoped(() -> IssueDaoFactory.provide(databaseProvider.get()));
    this.messageDaoProvider = scoped(() -> MessageDaoFactory.provide(databaseProvider.get()));
    this.quickListDaoProvider = scoped(() -> QuickListDaoFactory.provide(databaseProvider.get()));
    this.replyDaoProvider = scoped(() -> ReplyDaoFactory.provide(databaseProvider.get()));
    this.searchDaoProvider = scoped(() -> SearchDaoFactory.provide(databaseProvider.get()));
    this.servicesDaoProvider = scoped(() -> ServicesDaoFactory.provide(databaseProvider.get()));
    this.signupDaoProvider = scoped(() -> SignupDaoFactory.provide(databaseProvider.get()));
    this.surveyDaoProvider = scoped(() -> SurveyDaoFactory.provide(databaseProvider.get()));

    // Assigned first among the repositories because EventsRepository, MessageIssueRepository and
    // the notification builder read it. It also pulls in the most APIs and DAOs, so its first get
    // builds the largest chain here.
    this.messageRepositoryProvider = scoped(() -> new MessageRepository(appExecutorsProvider.get(), messagesApiProvider.get(), messageDaoProvider.get(), completeMessageTransformerProvider.get(), communityApiProvider.get(), timelineApiProvider.get(), channelDaoProvider.get()));
    // Read by the notification builder, so building that builder also builds this.
    this.accountRepositoryProvider = scoped(() -> new AccountRepository(accountApiProvider.get(), accountDaoProvider.get()));
    this.brandRepositoryProvider = scoped(() -> new BrandRepository(brandApiProvider.get()));
    this.channelRepositoryProvider = scoped(() -> new ChannelRepository(appExecutorsProvider.get(), channelDaoProvider.get(), timelineApiProvider.get()));
    // Reads messageRepositoryProvider, assigned above, so events and messages work on one
    // MessageRepository.
    this.eventsRepositoryProvider = scoped(() -> new EventsRepository(eventsApiProvider.get(), messageRepositoryProvider.get()));
    this.issueRepositoryProvider = scoped(() -> new IssueRepository(issueReportingApiProvider.get(), issueDaoProvider.get(), databaseProvider.get(), appExecutorsProvider.get()));
    this.messageIssueRepositoryProvider = scoped(() -> new MessageIssueRepository(issuesApiProvider.get(), messageRepositoryProvider.get()));
    this.membersRepositoryProvider = scoped(() -> new MembersRepository(appExecutorsProvider.get(), communityApiProvider.get(), quickListDaoProvider.get(), databaseProvider.get(), searchDaoProvider.get()));
    this.replyRepositoryProvider = scoped(() -> new ReplyRepository(appExecutorsProvider.get(), messagesApiProvider.get(), issueReportingApiProvider.get(), replyDaoProvider.get(), messageDaoProvider.get(), replyApiProvider.get(), databaseProvider.get()));
    // Shares the reply API and ReplyDao with ReplyRepository, since both read the same providers.
    this.nestedReplyRepositoryProvider = scoped(() -> new NestedReplyRepository(appExecutorsProvider.get(), replyApiProvider.get(), replyDaoProvider.get(), databaseProvider.get()));
    this.requestFormsRepositoryProvider = scoped(() -> new RequestFormsRepository(accountDaoProvider.get(), requestFormsApiProvider.get(), databaseProvider.get(), appExecutorsProvider.get()));
    this.bookingRepositoryProvider = scoped(() -> new BookingRepository(bookingApiProvider.get()));
    this.alarmRepositoryProvider = scoped(() -> new AlarmRepository(alarmApiProvider.get()));
    this.servicesRepositoryProvider = scoped(() -> new ServicesRepository(appExecutorsProvider.get(), servicesDaoProvider.get(), servicesApiProvider.get()));
    this.signupRepositoryProvider = scoped(() -> new SignupRepository(signupApiProvider.get(), signupDaoProvider.get(), appExecutorsProvider.get()));
    // Shares messagesApi, MessageDao and CompleteMessageTransformer with MessageRepository.
    this.surveyRepositoryProvider = scoped(() -> new SurveyRepository(appExecutorsProvider.get(), surveyApiProvider.get(), surveyDaoProvider.get(), messagesApiProvider.get(), messageDaoProvider.get(), completeMessageTransformerProvider.get()));
    // The turnover API has no provider of its own: it is created inside this lambda and reaches
    // only this repository. The DAO is taken straight from the database.
    this.turnoverRepositoryProvider = scoped(() -> new TurnoverRepository(appExecutorsProvider.get(), TurnoverApiFactory.provide(retrofitProvider.get()), databaseProvider.get().turnoverDao()));
    // FootfallRepository gets the database itself and an API made inline, like the turnover one.
    this.footfallRepositoryProvider = scoped(() -> new FootfallRepository(FootfallApiFactory.provide(retrofitProvider.get()), databaseProvider.get()));
    this.discountsApiProvider = scoped(() -> DiscountsApiFactory.provide(retrofitProvider.get()));
    // The company API is likewise made inline and the member DAO is read from the database.
    // Accounts come through the shared account API and account DAO providers.
    this.memberRepositoryProvider = scoped(() -> new MemberRepository(appExecutorsProvider.get(), databaseProvider.get().membersDao(), CompanyApiFactory.provide(retrofitProvider.get()), accountApiProvider.get(), accountDaoProvider.get()));
    // Needs nothing, so its first get builds only itself.
    this.chatRepositoryProvider = scoped(() -> new ChatRepository());
    this.infoMessageRepositoryProvider = scoped(() -> new InfoMessageRepository(application));
    // One NotificationRepository, shared by NotificationSettings and the notification builder.
    this.notificationRepositoryProvider = scoped(() -> new NotificationRepository(application));
    // Activities receive this through ActivityComponentImpl. Its first get also builds the
    // NotificationManager and the NotificationRepository.
    this.notificationSettingsProvider = scoped(() -> new NotificationSettings(notificationManagerProvider.get(), notificationRepositoryProvider.get()));
    // The widest chain in the component: its first get builds the message, account and issue
    // repositories and everything they depend on, down to Retrofit and the database.
    this.notificationBuilderProvider = scoped(() -> NotificationBuilderFactory.provide(application, gsonProvider.get(), chatRepositoryProvider.get(), infoMessageRepositoryProvider.get(), messageRepositoryProvider.get(), notificationRepositoryProvider.get(), accountRepositoryProvider.get(), issueRepositoryProvider.get()));
  }

  /**
   * Factory declares a single get, so each lambda above is a Factory, which ScopedProvider.create
   * wraps.
   */
  static <T> Factory<T> scoped(Factory<T> factory) {
    return ScopedProvider.create(factory);
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A new builder on each call; each one builds its own ActivityRetainedComponentImpl over this
    // component.
    return new Builder(this);
  }

  @Override
  public NotificationBuilder notificationBuilder() {
    // These accessors serve MessagingServiceEntryPoint. Code reaching the component through that
    // entry point gets the same scoped instances the activities do.
    return notificationBuilderProvider.get();
  }

  @Override
  public NotificationManager notificationManager() {
    return notificationManagerProvider.get();
  }

  @Override
  public Gson gson() {
    // Returns the Gson held by the shared GsonProvider, not the provider itself.
    return gsonProvider.get().getGson();
  }

  /**
   * Builds the component kept across configuration changes of one activity.
   */
  private static final class Builder implements ActivityRetainedComponentBuilder {
    private final AppComponent appComponent;

    Builder(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * No binding here reads the activity's retained saved state, so the holder is not kept.
     */
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      return this;
    }

    @Override
    public ActivityRetainedComponentImpl build() {
      // Every retained component shares this app component and so the same singletons.
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }
}
