/*
 * Declares the app's Room database: the tables come from the listed entity classes, and each DAO
 * getter hands out the access object for them. Room implements the abstract getters in its own
 * subclass. issueDao and replyDao instead return objects built here once per database instance and
 * handed the database itself. The schema is at version 1 and is not exported.
 */
package com.ixretec.ixretec.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.issue.db.AccountDao
import app.issue.db.ChannelDao
import app.issue.db.Converters
import app.issue.db.DiscountsDao
import app.issue.db.FootfallDao
import app.issue.db.IssueDao
import app.issue.db.IssueDaoImpl
import app.issue.db.MembersDao
import app.issue.db.MessageDao
import app.issue.db.QuickListDao
import app.issue.db.ReplyDao
import app.issue.db.ReplyDaoImpl
import app.issue.db.RequestDao
import app.issue.db.SearchDao
import app.issue.db.ServicesDao
import app.issue.db.SignupDao
import app.issue.db.SurveyDao
import app.issue.db.TurnoverDao
import app.paging.RemoteKeyDao
import com.ixretec.ixretec.api.model.AccountSearchResult
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CompanySearchResult
import com.ixretec.ixretec.api.model.CompleteMessage
import com.ixretec.ixretec.api.model.DiscountDTO
import com.ixretec.ixretec.api.model.FootfallReport
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueV2
import com.ixretec.ixretec.api.model.MemberAccount
import com.ixretec.ixretec.api.model.MemberCompanyEntity
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.RequestSubmission
import com.ixretec.ixretec.api.model.Service
import com.ixretec.ixretec.api.model.SignupRequest
import com.ixretec.ixretec.api.model.SurveySubmission
import com.ixretec.ixretec.api.model.TurnoverReport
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

/**
 * The app's cache of what the server sent. The issue and reply DAOs are the hand-written
 * IssueDaoImpl and ReplyDaoImpl; Room writes the others.
 */
@Database(
    entities = [
        IssueV2::class, IssueCategory::class, Reply::class, CompleteMessage::class, Channel::class,
        Service::class, SignupRequest::class, SurveySubmission::class, SurveyAnswer::class,
        QuickList::class, CompanySearchResult::class, AccountSearchResult::class,
        MemberAccount::class, MyAccount::class, MemberCompanyEntity::class, RequestForm::class,
        RequestSubmission::class, TurnoverReport::class, FootfallReport::class, DiscountDTO::class,
        RemoteKey::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * The converters in Converters apply to every entity and DAO of this database. A field such as
 * MyAccount.account, a whole Account held in one column, can only be stored through one of them.
 */
@TypeConverters(Converters::class)
abstract class IxretecDatabase : RoomDatabase() {

    /**
     * Built on the first issueDao call, not when the database is created. Kotlin's lazy is
     * synchronized by default, so threads racing on that first call still share one IssueDaoImpl.
     */
    private val issueDaoImpl: IssueDao by lazy { IssueDaoImpl(this) }

    /**
     * Same once-per-database rule as issueDaoImpl, here for ReplyDaoImpl.
     */
    private val replyDaoImpl: ReplyDao by lazy { ReplyDaoImpl(this) }

    /**
     * Not abstract, so Room does not supply it; every call returns the same instance.
     */
    fun issueDao(): IssueDao = issueDaoImpl

    fun replyDao(): ReplyDao = replyDaoImpl

    /**
     * Room supplies the body of each abstract getter below, and its query methods are checked
     * against the entity tables when the app is built.
     */
    abstract fun messageDao(): MessageDao

    abstract fun channelDao(): ChannelDao

    abstract fun servicesDao(): ServicesDao

    abstract fun signupDao(): SignupDao

    abstract fun surveyDao(): SurveyDao

    abstract fun quickListDao(): QuickListDao

    /** The member lists' DAO ([SearchDao]). */
    abstract fun searchDao(): SearchDao

    abstract fun accountDao(): AccountDao

    /**
     * AppComponent calls membersDao and turnoverDao directly on the database object while building
     * MemberRepository and TurnoverRepository; neither has a DAO provider of its own.
     */
    abstract fun membersDao(): MembersDao

    abstract fun requestDao(): RequestDao

    abstract fun turnoverDao(): TurnoverDao

    abstract fun footfallDao(): FootfallDao

    abstract fun discountsDao(): DiscountsDao

    abstract fun remoteKeyDao(): RemoteKeyDao

    abstract fun activityDao(): ActivityDao

    abstract fun alarmDao(): AlarmDao

    abstract fun brandDao(): BrandDao

    abstract fun draftDao(): DraftDao

    abstract fun eventDao(): EventDao

    abstract fun fileDao(): FileDao

    abstract fun followDao(): FollowDao

    abstract fun locationDao(): LocationDao

    abstract fun noticeDao(): NoticeDao

    abstract fun profileDao(): ProfileDao

    abstract fun tagDao(): TagDao
}
