/*
 * Builds the app's shared services from the Application: networking, authentication, storage and
 * system services. provideRetrofit and provideOauthService both take an OkHttpClient and both take
 * their base URL from serverUrl. The first adds the auth interceptor to a derived copy of the
 * client for the API interfaces here, while the second uses the client unchanged for the token
 * endpoint. provideIxretecDatabase opens the Room database that every DAO provider here reads its
 * DAO from. So the API and DAO providers can run only once a Retrofit and the database exist.
 */
package app.di3

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import app.issue.db.AccountDao
import app.issue.db.ChannelDao
import app.issue.db.IssueDao
import app.issue.db.MessageDao
import app.issue.db.QuickListDao
import app.issue.db.ReplyDao
import app.issue.db.SearchDao
import app.issue.db.ServicesDao
import app.issue.db.SignupDao
import app.issue.db.SurveyDao
import app.repository.AccountRepository
import app.repository.IssueRepository
import app.repository.MessageRepository
import auth.AuthManager
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.services.AccountApi
import com.ixretec.ixretec.api.services.AlarmApi
import com.ixretec.ixretec.api.services.BookingApi
import com.ixretec.ixretec.api.services.BrandApi
import com.ixretec.ixretec.api.services.CommunityApi
import com.ixretec.ixretec.api.services.CompanyApi
import com.ixretec.ixretec.api.services.DiscountsApi
import com.ixretec.ixretec.api.services.EventsApi
import com.ixretec.ixretec.api.services.FilesApi
import com.ixretec.ixretec.api.services.IssueReportingApi
import com.ixretec.ixretec.api.services.IssuesApi
import com.ixretec.ixretec.api.services.MessagesApi
import com.ixretec.ixretec.api.services.ReplyApi
import com.ixretec.ixretec.api.services.ServicesApi
import com.ixretec.ixretec.api.services.SignupApi
import com.ixretec.ixretec.api.services.SurveyApi
import com.ixretec.ixretec.api.services.TargetingApi
import com.ixretec.ixretec.api.services.TimelineApi
import com.ixretec.ixretec.auth.AuthInterceptor
import com.ixretec.ixretec.auth.oauth.OauthService
import com.ixretec.ixretec.db.IxretecDatabase
import com.ixretec.ixretec.notifications.NotificationBuilder
import com.ixretec.ixretec.ui.targeting.TargetingViewModel
import dao.ActivityDao
import dao.AlarmDao
import dao.BrandDao
import dao.DraftDao
import dao.EventDao
import dao.FileDao
import dao.FollowDao
import dao.LocationDao
import dao.NoticeDao
import dao.ProfileDao
import dao.TagDao
import download.FileDownloader
import json.GsonProvider
import oauth.OAuthApi
import okhttp3.OkHttpClient
import repository.ChatRepository
import repository.InfoMessageRepository
import repository.NotificationRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's singletons, each made once by the component through the factories of this package.
 * The API and the OAuth token endpoint are at the address [serverUrl] gives.
 */
object ServiceModule {

    /**
     * The system property that, when set, replaces R.string.server_url (tests point the app at a
     * server of their own with it).
     */
    const val SERVER_URL_PROPERTY = "ixretec.server_url"

    /**
     * The property wins whenever it is set; the string resource is read only when
     * System.getProperty returns null. Each call reads the property again, so both Retrofits get
     * the same address only if it does not change between their calls. Retrofit's baseUrl throws
     * IllegalArgumentException for a value that is not an http or https URL, or whose path does
     * not end in '/'. For example, a value ending in /api fails, so either source must keep that
     * form.
     */
    fun serverUrl(context: Context): String =
        System.getProperty(SERVER_URL_PROPERTY) ?: context.getString(R.string.server_url)

    /**
     * Both Retrofit converters and NotificationBuilder take their Gson from this provider's gson
     * property.
     */
    fun provideGsonProvider(): GsonProvider = GsonProvider()

    /**
     * A client with OkHttp's defaults and no interceptors. provideRetrofit adds the auth
     * interceptor only to the copy made by newBuilder, which shares this client's connection pool
     * and dispatcher. This instance stays free of the interceptor for the token endpoint.
     */
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    /**
     * The API's Retrofit: the shared client plus the auth interceptor; callbacks run on the main
     * thread.
     */
    fun provideRetrofit(application: Application, gsonProvider: GsonProvider, okHttpClient: OkHttpClient, authInterceptor: AuthInterceptor): Retrofit =
        Retrofit.Builder()
            .baseUrl(serverUrl(application))
            .client(okHttpClient.newBuilder().addInterceptor(authInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create(gsonProvider.gson))
            .callbackExecutor { command -> Handler(Looper.getMainLooper()).post(command) }
            .build()

    /**
     * The token endpoint has a Retrofit of its own, without the auth interceptor.
     */
    fun provideOauthService(application: Application, gsonProvider: GsonProvider, okHttpClient: OkHttpClient): OauthService =
        Retrofit.Builder()
            .baseUrl(serverUrl(application))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gsonProvider.gson))
            .build()
            .create(OauthService::class.java)

    /**
     * The client id is read from the application's oauth_client_id string resource on each call.
     * The OauthService passed in is used as given.
     */
    fun provideOAuthApi(application: Application, oauthService: OauthService): OAuthApi =
        OAuthApi(oauthService, application.getString(R.string.oauth_client_id))

    /**
     * This and provideFileDownloader need only the Application, so they can be built before any
     * network or database object.
     */
    fun provideAuthManager(application: Application): AuthManager = AuthManager(application)

    fun provideFileDownloader(application: Application): FileDownloader = FileDownloader(application)

    /**
     * The builder adds no migrations and no fallback, so Room's defaults apply. Queries must run
     * off the main thread, and a schema version change without a matching migration fails when the
     * database is opened.
     */
    fun provideIxretecDatabase(application: Application): IxretecDatabase =
        Room.databaseBuilder(application, IxretecDatabase::class.java, "ixretec.db").build()

    /**
     * This is the deprecated android.preference PreferenceManager, hence the suppression. It
     * returns the app's default preferences file, the same one any other
     * getDefaultSharedPreferences call with this context reaches.
     */
    @Suppress("DEPRECATION")
    fun provideSharedPreferences(application: Application): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Uses the Class overload of getSystemService, which exists from API level 23.
     */
    fun provideNotificationManager(application: Application): NotificationManager =
        application.getSystemService(NotificationManager::class.java)

    /**
     * Geocoder(Context) takes the default locale at creation, so this instance keeps that locale
     * even if the default changes later.
     */
    fun provideGeocoder(application: Application): Geocoder = Geocoder(application)

    fun provideTargetingViewModelFactory(application: Application): TargetingViewModel.Factory =
        TargetingViewModel.Factory(application)

    /**
     * NotificationBuilder takes the repositories in its own order, and the Gson itself.
     */
    fun provideNotificationBuilder(
        application: Application,
        gsonProvider: GsonProvider,
        chatRepository: ChatRepository,
        infoMessageRepository: InfoMessageRepository,
        messageRepository: MessageRepository,
        notificationRepository: NotificationRepository,
        accountRepository: AccountRepository,
        issueRepository: IssueRepository
    ): NotificationBuilder = NotificationBuilder(
        application,
        gsonProvider.gson,
        notificationRepository,
        infoMessageRepository,
        messageRepository,
        chatRepository,
        issueRepository,
        accountRepository
    )

    /**
     * Every API provider from here to provideTimelineApi returns a proxy that retrofit.create
     * builds for the interface. The Retrofit passed in supplies the base URL, client, converter
     * and callback executor to all eighteen of them. Method annotations are checked when each
     * method is first called, not here.
     */
    fun provideAccountApi(retrofit: Retrofit): AccountApi = retrofit.create(AccountApi::class.java)

    fun provideAlarmApi(retrofit: Retrofit): AlarmApi = retrofit.create(AlarmApi::class.java)

    fun provideBookingApi(retrofit: Retrofit): BookingApi = retrofit.create(BookingApi::class.java)

    fun provideBrandApi(retrofit: Retrofit): BrandApi = retrofit.create(BrandApi::class.java)

    fun provideCommunityApi(retrofit: Retrofit): CommunityApi = retrofit.create(CommunityApi::class.java)

    fun provideCompanyApi(retrofit: Retrofit): CompanyApi = retrofit.create(CompanyApi::class.java)

    fun provideDiscountsApi(retrofit: Retrofit): DiscountsApi = retrofit.create(DiscountsApi::class.java)

    fun provideEventsApi(retrofit: Retrofit): EventsApi = retrofit.create(EventsApi::class.java)

    fun provideFilesApi(retrofit: Retrofit): FilesApi = retrofit.create(FilesApi::class.java)

    fun provideIssueReportingApi(retrofit: Retrofit): IssueReportingApi = retrofit.create(IssueReportingApi::class.java)

    fun provideIssuesApi(retrofit: Retrofit): IssuesApi = retrofit.create(IssuesApi::class.java)

    fun provideMessagesApi(retrofit: Retrofit): MessagesApi = retrofit.create(MessagesApi::class.java)

    fun provideReplyApi(retrofit: Retrofit): ReplyApi = retrofit.create(ReplyApi::class.java)

    fun provideServicesApi(retrofit: Retrofit): ServicesApi = retrofit.create(ServicesApi::class.java)

    fun provideSignupApi(retrofit: Retrofit): SignupApi = retrofit.create(SignupApi::class.java)

    fun provideSurveyApi(retrofit: Retrofit): SurveyApi = retrofit.create(SurveyApi::class.java)

    fun provideTargetingApi(retrofit: Retrofit): TargetingApi = retrofit.create(TargetingApi::class.java)

    fun provideTimelineApi(retrofit: Retrofit): TimelineApi = retrofit.create(TimelineApi::class.java)

    /**
     * The DAO providers through provideTagDao each ask the one IxretecDatabase passed in for its
     * DAO, whether the type comes from app.issue.db or from dao. They therefore share that
     * database's connections and transactions, and the database must be built first.
     */
    fun provideAccountDao(database: IxretecDatabase): AccountDao = database.accountDao()

    fun provideActivityDao(database: IxretecDatabase): ActivityDao = database.activityDao()

    fun provideAlarmDao(database: IxretecDatabase): AlarmDao = database.alarmDao()

    fun provideBrandDao(database: IxretecDatabase): BrandDao = database.brandDao()

    fun provideChannelDao(database: IxretecDatabase): ChannelDao = database.channelDao()

    fun provideDraftDao(database: IxretecDatabase): DraftDao = database.draftDao()

    fun provideEventDao(database: IxretecDatabase): EventDao = database.eventDao()

    fun provideFileDao(database: IxretecDatabase): FileDao = database.fileDao()

    fun provideFollowDao(database: IxretecDatabase): FollowDao = database.followDao()

    fun provideIssueDao(database: IxretecDatabase): IssueDao = database.issueDao()

    fun provideLocationDao(database: IxretecDatabase): LocationDao = database.locationDao()

    fun provideMessageDao(database: IxretecDatabase): MessageDao = database.messageDao()

    fun provideNoticeDao(database: IxretecDatabase): NoticeDao = database.noticeDao()

    fun provideProfileDao(database: IxretecDatabase): ProfileDao = database.profileDao()

    fun provideQuickListDao(database: IxretecDatabase): QuickListDao = database.quickListDao()

    fun provideReplyDao(database: IxretecDatabase): ReplyDao = database.replyDao()

    fun provideSearchDao(database: IxretecDatabase): SearchDao = database.searchDao()

    fun provideServicesDao(database: IxretecDatabase): ServicesDao = database.servicesDao()

    fun provideSignupDao(database: IxretecDatabase): SignupDao = database.signupDao()

    fun provideSurveyDao(database: IxretecDatabase): SurveyDao = database.surveyDao()

    fun provideTagDao(database: IxretecDatabase): TagDao = database.tagDao()
}
