/*
 * Turns values Room cannot store as column types into ones it can: objects and lists become JSON
 * text through one shared Gson instance, dates become epoch milliseconds, and enums become their
 * constant names. Each reading method reverses its writing partner. The private toJson and
 * fromJson helpers carry every JSON pair, so a change to their null handling or to the Gson setup
 * reaches all object columns at once. Rows already written must stay readable, so changing the
 * shape of a stored class changes what older JSON text turns back into.
 */
package app.issue.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Assignee
import com.ixretec.ixretec.api.model.Channel
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.Contact
import com.ixretec.ixretec.api.model.CustomFieldEntry
import com.ixretec.ixretec.api.model.EmbedItem
import com.ixretec.ixretec.api.model.File
import com.ixretec.ixretec.api.model.FullCompany
import com.ixretec.ixretec.api.model.Interest
import com.ixretec.ixretec.api.model.IssueCategory
import com.ixretec.ixretec.api.model.IssueLocationType
import com.ixretec.ixretec.api.model.IssueReportingConfig
import com.ixretec.ixretec.api.model.IssueStatus
import com.ixretec.ixretec.api.model.IssueType
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.MsgTypeEnum
import com.ixretec.ixretec.api.model.Point
import com.ixretec.ixretec.api.model.Poll
import com.ixretec.ixretec.api.model.PublishStatus
import com.ixretec.ixretec.api.model.QuestionAnswer
import com.ixretec.ixretec.api.model.QuickList
import com.ixretec.ixretec.api.model.Reply
import com.ixretec.ixretec.api.model.RequestForm
import com.ixretec.ixretec.api.model.Role
import com.ixretec.ixretec.api.model.Survey
import com.ixretec.ixretec.api.model.TurnoverScheme
import com.ixretec.ixretec.api.model.WorkflowSubjectApprovalStep
import com.ixretec.ixretec.api.model.WorkflowTransition
import java.util.Date
import json.GsonProvider

/**
 * How the database stores the values that are not plain columns: objects and lists as JSON, dates
 * as milliseconds, enums by name. Every method maps null to null. Room uses the annotated methods
 * for the tables it writes; IssueDaoImpl and ReplyDaoImpl call these methods directly, the
 * unannotated ones among them being the second name of an annotated pair.
 */
@JvmSuppressWildcards
class Converters {

    /**
     * One Gson instance from GsonProvider serves every converter, so all JSON columns share its
     * settings; a Gson object can be reused across threads.
     */
    private val gson = GsonProvider().gson

    /**
     * The let keeps null as SQL NULL, since Gson itself would turn null into the text null.
     * Serialisation follows the value's runtime class.
     */
    private fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    /**
     * Because the function is inline with a reified T, each call site builds a TypeToken for its
     * full generic type, so List<Assignee> comes back holding Assignee elements rather than Gson's
     * default maps. Malformed text throws from Gson instead of yielding null.
     */
    private inline fun <reified T> fromJson(value: String?): T? =
        value?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * Stores the instant as milliseconds since the epoch: a Date made from 1000 is stored as 1000,
     * and longToDate(1000) restores an equal Date.
     */
    @TypeConverter
    fun dateToLong(date: Date?): Long? = date?.time

    @TypeConverter
    fun longToDate(value: Long?): Date? = value?.let { Date(it) }

    /**
     * Delegates to the annotated pair, so both names write and read identical values.
     */
    fun dateToTimestamp(date: Date?): Long? = dateToLong(date)

    fun timestampToDate(value: Long?): Date? = longToDate(value)

    /**
     * Room picks converters by type, so this pair handles every List<String> column, not only
     * permissions; for example, listOf("a", "b") is stored as ["a","b"].
     */
    @TypeConverter
    fun permissionsToString(list: List<String>?): String? = toJson(list)

    @TypeConverter
    fun stringToPermissions(value: String?): List<String>? = fromJson(value)

    /**
     * Same delegation as dateToTimestamp: a List<String> gives the same JSON under either name.
     */
    fun listToString(list: List<String>?): String? = permissionsToString(list)

    fun stringToList(value: String?): List<String>? = stringToPermissions(value)

    @TypeConverter
    fun pointToString(point: Point?): String? = toJson(point)

    @TypeConverter
    fun stringToPoint(value: String?): Point? = fromJson(value)

    /**
     * Enums are stored by constant name. valueOf throws IllegalArgumentException for a name with
     * no constant, so renaming or removing a constant makes older rows fail to load.
     */
    @TypeConverter
    fun locationTypeToString(type: IssueLocationType?): String? = type?.name

    @TypeConverter
    fun stringToLocationType(value: String?): IssueLocationType? = value?.let { IssueLocationType.valueOf(it) }

    /**
     * Same by-name storage, with the same valueOf failure on unknown names.
     */
    @TypeConverter
    fun statusToString(status: IssueStatus?): String? = status?.name

    @TypeConverter
    fun stringToStatus(value: String?): IssueStatus? = value?.let { IssueStatus.valueOf(it) }

    /**
     * The whole category is stored as JSON, while its Visibility on its own, below, is stored by
     * name.
     */
    @TypeConverter
    fun categoryToString(category: IssueCategory?): String? = toJson(category)

    @TypeConverter
    fun stringToCategory(value: String?): IssueCategory? = fromJson(value)

    @TypeConverter
    fun visibilityToString(visibility: IssueCategory.Visibility?): String? = visibility?.name

    @TypeConverter
    fun stringToVisibility(value: String?): IssueCategory.Visibility? =
        value?.let { IssueCategory.Visibility.valueOf(it) }

    @TypeConverter
    fun assigneesToString(list: List<Assignee>?): String? = toJson(list)

    @TypeConverter
    fun stringToAssignees(value: String?): List<Assignee>? = fromJson(value)

    @TypeConverter
    fun customFieldsToString(list: List<CustomFieldEntry>?): String? = toJson(list)

    @TypeConverter
    fun stringToCustomFields(value: String?): List<CustomFieldEntry>? = fromJson(value)

    @TypeConverter
    fun transitionsToString(list: List<WorkflowTransition>?): String? = toJson(list)

    @TypeConverter
    fun stringToTransitions(value: String?): List<WorkflowTransition>? = fromJson(value)

    @TypeConverter
    fun msgTypeToString(type: MsgTypeEnum?): String? = type?.name

    @TypeConverter
    fun stringToMsgType(value: String?): MsgTypeEnum? = value?.let { MsgTypeEnum.valueOf(it) }

    /**
     * A Channel held in another row's column is kept as JSON text, so SQL cannot filter on its
     * fields.
     */
    @TypeConverter
    fun channelToString(channel: Channel?): String? = toJson(channel)

    @TypeConverter
    fun stringToChannel(value: String?): Channel? = fromJson(value)

    @TypeConverter
    fun companyToString(company: Company?): String? = toJson(company)

    @TypeConverter
    fun stringToCompany(value: String?): Company? = fromJson(value)

    @TypeConverter
    fun accountToString(account: Account?): String? = toJson(account)

    @TypeConverter
    fun stringToAccount(value: String?): Account? = fromJson(value)

    @TypeConverter
    fun attachmentsToString(list: List<File>?): String? = toJson(list)

    @TypeConverter
    fun stringToAttachments(value: String?): List<File>? = fromJson(value)

    @TypeConverter
    fun embedsToString(list: List<EmbedItem>?): String? = toJson(list)

    @TypeConverter
    fun stringToEmbeds(value: String?): List<EmbedItem>? = fromJson(value)

    @TypeConverter
    fun targetsToString(targets: QuickList?): String? = toJson(targets)

    @TypeConverter
    fun stringToTargets(value: String?): QuickList? = fromJson(value)

    /**
     * This is the only List<Reply> converter, so it handles the latestReplies that
     * MessageDao.updateReplies rewrites; reading restores Reply objects through the reified type
     * token.
     */
    @TypeConverter
    fun repliesToString(list: List<Reply>?): String? = toJson(list)

    @TypeConverter
    fun stringToReplies(value: String?): List<Reply>? = fromJson(value)

    @TypeConverter
    fun interestedToString(list: List<Interest>?): String? = toJson(list)

    @TypeConverter
    fun stringToInterested(value: String?): List<Interest>? = fromJson(value)

    @TypeConverter
    fun publishStatusToString(status: PublishStatus?): String? = status?.name

    @TypeConverter
    fun stringToPublishStatus(value: String?): PublishStatus? = value?.let { PublishStatus.valueOf(it) }

    /**
     * Also carries the latestMessage and pinnedMessage columns of channels.
     * ChannelDao.updatePinnedMessage binds its Message? through this method, so a null pin becomes
     * SQL NULL.
     */
    @TypeConverter
    fun messageToString(message: Message?): String? = toJson(message)

    @TypeConverter
    fun stringToMessage(value: String?): Message? = fromJson(value)

    @TypeConverter
    fun pollToString(poll: Poll?): String? = toJson(poll)

    @TypeConverter
    fun stringToPoll(value: String?): Poll? = fromJson(value)

    @TypeConverter
    fun surveyToString(survey: Survey?): String? = toJson(survey)

    @TypeConverter
    fun stringToSurvey(value: String?): Survey? = fromJson(value)

    @TypeConverter
    fun issueTypeToString(type: IssueType?): String? = toJson(type)

    @TypeConverter
    fun stringToIssueType(value: String?): IssueType? = fromJson(value)

    @TypeConverter
    fun fileToString(file: File?): String? = toJson(file)

    @TypeConverter
    fun stringToFile(value: String?): File? = fromJson(value)

    @TypeConverter
    fun contactToString(contact: Contact?): String? = toJson(contact)

    @TypeConverter
    fun stringToContact(value: String?): Contact? = fromJson(value)

    /**
     * Lists of companies and single companies need separate pairs because Room matches
     * List<Company> and Company as distinct types.
     */
    @TypeConverter
    fun companiesToString(list: List<Company>?): String? = toJson(list)

    @TypeConverter
    fun stringToCompanies(value: String?): List<Company>? = fromJson(value)

    @TypeConverter
    fun rolesToString(list: List<Role>?): String? = toJson(list)

    @TypeConverter
    fun stringToRoles(value: String?): List<Role>? = fromJson(value)

    @TypeConverter
    fun fullCompanyToString(company: FullCompany?): String? = toJson(company)

    @TypeConverter
    fun stringToFullCompany(value: String?): FullCompany? = fromJson(value)

    @TypeConverter
    fun communityToString(community: CommunityEntity?): String? = toJson(community)

    @TypeConverter
    fun stringToCommunity(value: String?): CommunityEntity? = fromJson(value)

    @TypeConverter
    fun requestFormToString(form: RequestForm?): String? = toJson(form)

    @TypeConverter
    fun stringToRequestForm(value: String?): RequestForm? = fromJson(value)

    @TypeConverter
    fun approvalFlowToString(list: List<WorkflowSubjectApprovalStep>?): String? = toJson(list)

    @TypeConverter
    fun stringToApprovalFlow(value: String?): List<WorkflowSubjectApprovalStep>? = fromJson(value)

    @TypeConverter
    fun configToString(config: IssueReportingConfig?): String? = toJson(config)

    @TypeConverter
    fun stringToConfig(value: String?): IssueReportingConfig? = fromJson(value)

    @TypeConverter
    fun answersToString(list: List<QuestionAnswer>?): String? = toJson(list)

    @TypeConverter
    fun stringToAnswers(value: String?): List<QuestionAnswer>? = fromJson(value)

    @TypeConverter
    fun questionsToString(list: List<RequestForm.Question>?): String? = toJson(list)

    @TypeConverter
    fun stringToQuestions(value: String?): List<RequestForm.Question>? = fromJson(value)

    /**
     * RequestForm.Question and TurnoverScheme.Question are different types, so each list has its
     * own pair even though both are written to JSON the same way.
     */
    @TypeConverter
    fun schemeQuestionsToString(list: List<TurnoverScheme.Question>?): String? = toJson(list)

    @TypeConverter
    fun stringToSchemeQuestions(value: String?): List<TurnoverScheme.Question>? = fromJson(value)
}
