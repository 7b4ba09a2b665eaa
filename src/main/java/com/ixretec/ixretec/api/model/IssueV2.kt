package com.ixretec.ixretec.api.model

import android.text.format.DateUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * An issue reported in a community (message type ISSUEV2). Row of table issuesv2, where an issue
 * can be stored twice: once as own issue ([myIssue]) and once in the list of all issues. The own
 * fields are the first fifteen columns, in constructor order; the [Message] columns follow.
 */
@Entity(tableName = "issuesv2", primaryKeys = ["id", "isMyIssue"])
class IssueV2(
    val issueNumber: Int,
    val issuePrefix: String?,
    val location: String?,
    val locationCoordinates: Point?,
    val locationType: IssueLocationType?,
    val status: IssueStatus?,
    val category: IssueCategory,
    val externalIssue: String?,
    val assignees: List<Assignee>?,
    @ColumnInfo(name = "isMyIssue") @get:JvmName("isMyIssue") var myIssue: Boolean,
    val customFieldEntries: List<CustomFieldEntry>?,
    val transitions: List<WorkflowTransition>,
    val lastActivity: Date?,
    val rating: Int?,
    var ratingState: RatingState?
) : Message() {

    val fullIssueNumber: String
        get() = issuePrefix.orEmpty() + issueNumber

    /**
     * True when the category asks for inactivity reminders and nothing happened on the issue for
     * longer than the category's interval.
     */
    val isInactive: Boolean
        get() = category.isInactivityReminderEnabled && lastActivity != null &&
                System.currentTimeMillis() - lastActivity.time > category.inactivityReminderInterval * DateUtils.SECOND_IN_MILLIS

    val isUnresolved: Boolean
        get() = status != IssueStatus.RESOLVED && status != IssueStatus.CLOSED

    fun areIdsEqual(other: IssueV2): Boolean = id == other.id

    /**
     * Compares what an issue row shows.
     */
    fun areContentsEqual(other: IssueV2): Boolean =
        title == other.title && fullIssueNumber == other.fullIssueNumber && status == other.status &&
                category == other.category && location == other.location &&
                locationType == other.locationType && createdAt == other.createdAt &&
                lastActivity == other.lastActivity && account?.name == other.account?.name &&
                company?.id == other.company?.id && company?.name == other.company?.name
}
