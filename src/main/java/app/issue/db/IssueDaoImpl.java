/*
 * Stores issues and issue categories in two SQLite tables, issuesv2 and issue_categories, through
 * Room. Each IssueV2 or IssueCategory becomes positional statement arguments, and each cursor row
 * is rebuilt into an object. Most writes follow one sequence: check that the caller is off the
 * main thread, open a transaction, run a prepared adapter or shared statement, mark success, then
 * end the transaction, which commits or rolls back. Reads take two forms: LiveData queries that
 * Room's invalidation tracker re-runs when a watched table changes, and a paging source that loads
 * one ownership group of issues in offset pages. Structured columns go through one Converters
 * instance, and the rating state goes through a private name mapping.
 */
package app.issue.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixretec.ixretec.api.model.Assignee;
import com.ixretec.ixretec.api.model.CustomFieldEntry;
import com.ixretec.ixretec.api.model.IssueCategory;
import com.ixretec.ixretec.api.model.IssueLocationType;
import com.ixretec.ixretec.api.model.IssueStatus;
import com.ixretec.ixretec.api.model.IssueV2;
import com.ixretec.ixretec.api.model.Point;
import com.ixretec.ixretec.api.model.RatingState;
import com.ixretec.ixretec.api.model.WorkflowTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract queries of IssueDao with hand-bound statements and cursor decoding. It
 * also overrides the three upsert methods so that each inherited body runs inside one transaction.
 * The unchecked and deprecation warnings are suppressed for the whole class, so new code added
 * here will not surface those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDaoImpl extends IssueDao {
    // The database that every adapter, shared statement and query below is built on. Transactions,
    // the main-thread check, query execution and the invalidation tracker that drives the LiveData
    // and paging reads all go through this one reference.
    private final RoomDatabase __db;

    // Backs insertIssue. The statement is INSERT OR IGNORE, so a row that clashes with an existing
    // key is skipped and the stored row keeps its old values. The returned row id lets the caller
    // tell a real insert from a skip.
    private final EntityInsertionAdapter<IssueV2> __insertionAdapterOfIssueV2;

    // Backs insertOrReplaceIssues. Its column list and bind method are the same as the adapter
    // above; only the conflict clause differs, so a clashing row is replaced in full instead of
    // being kept.
    private final EntityInsertionAdapter<IssueV2> __insertionAdapterOfIssueV2_1;

    // Backs insertCategories, writing all nine category columns and replacing any clashing
    // category row.
    private final EntityInsertionAdapter<IssueCategory> __insertionAdapterOfIssueCategory;

    private final EntityDeletionOrUpdateAdapter<IssueV2> __deletionAdapterOfIssueV2;

    // Backs updateIssue. It rewrites every column of the single row found by the object's own id
    // and isMyIssue, binding 45 values in total.
    private final EntityDeletionOrUpdateAdapter<IssueV2> __updateAdapterOfIssueV2;

    private final EntityDeletionOrUpdateAdapter<IssueCategory> __updateAdapterOfIssueCategory;

    // A parameterless delete of rows stored with isMyIssue 0. It is acquired and released around
    // each deleteOtherIssues call, so one compiled statement can serve repeated calls.
    private final SharedSQLiteStatement __preparedStmtOfDeleteOtherIssues;

    // A parameterless delete of rows stored with isMyIssue 1, used by deleteMyIssues with the same
    // acquire and release pattern.
    private final SharedSQLiteStatement __preparedStmtOfDeleteMyIssues;

    // An unfiltered delete of every issue_categories row, used by deleteAllCategories.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

    // Turns model values such as points, enums, lists, nested objects and dates into the strings
    // or longs kept in columns, and back again. Every adapter and query in this class shares this
    // one instance. Each xToString output must be readable by the matching stringToX call on the
    // read path, or rows written here will not load back as the same values.
    private final Converters __converters = new Converters();

    // Only builds the statement helpers around the given database; no SQL runs while constructing.
    // Each helper pairs a statement text with a bind method. The placeholder positions in bind
    // follow the column order in that text, so adding or moving a column means changing the text
    // and the bind positions together.
    public IssueDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Adapter for single-issue inserts where an existing row must win over the incoming one.
        this.__insertionAdapterOfIssueV2 = new EntityInsertionAdapter<IssueV2>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR IGNORE, when the new row would break a uniqueness or primary-key
                // constraint, SQLite skips it without raising an error. The 43 columns named here
                // are filled by positions 1 to 43 in bind below, in exactly this order.
                return "INSERT OR IGNORE INTO `issuesv2` (`issueNumber`,`issuePrefix`,`location`,`locationCoordinates`,`locationType`,`status`,`category`,`externalIssue`,`assignees`,`isMyIssue`,`customFieldEntries`,`transitions`,`lastActivity`,`rating`,`ratingState`,`msgType`,`id`,`inGroupId`,`channelId`,`channel`,`score`,`createdAt`,`lastEdit`,`title`,`content`,`company`,`account`,`isPrivate`,`replyCount`,`interestCount`,`isInterested`,`isFollowing`,`hasReplied`,`attachments`,`embeds`,`targets`,`latestReplies`,`latestInterested`,`inMyTimeline`,`repliesDisabled`,`publishStatus`,`scheduledAt`,`permissions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueV2 value) {
                // issueNumber is read as a primitive int with no null branch, so it is never NULL,
                // and it is widened to long for bindLong.
                stmt.bindLong(1, (long) value.getIssueNumber());
                if (value.getIssuePrefix() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIssuePrefix());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocation());
                }
                // Coordinates are stored as whatever string pointToString produces; the read paths
                // restore them with stringToPoint, so the two must agree on that format.
                final String _tmp = __converters.pointToString(value.getLocationCoordinates());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                // Location type, status and category each go through their own converter to a
                // string; a null result from the converter binds NULL at positions 5, 6 and 7.
                final String _tmp_1 = __converters.locationTypeToString(value.getLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2 = __converters.statusToString(value.getStatus());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __converters.categoryToString(value.getCategory());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                if (value.getExternalIssue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExternalIssue());
                }
                // The assignee list is flattened into a single text column by the converter. The
                // whole list is rewritten on each insert, so there is no per-assignee row to
                // update.
                final String _tmp_4 = __converters.assigneesToString(value.getAssignees());
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_4);
                }
                // isMyIssue is a primitive boolean stored as exactly 1 or 0, never NULL. The two
                // delete statements and the ownership paging query filter on these same two
                // values.
                final int _tmp_5 = value.isMyIssue() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp_5);
                final String _tmp_6 = __converters.customFieldsToString(value.getCustomFieldEntries());
                if (_tmp_6 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_6);
                }
                // Custom field entries and workflow transitions are each collapsed to one string
                // per issue, in the same way as the assignees above.
                final String _tmp_7 = __converters.transitionsToString(value.getTransitions());
                if (_tmp_7 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_7);
                }
                // Dates are stored as the Long that dateToLong returns and bound with bindLong. A
                // null Date, or a null converter result, becomes NULL. createdAt, lastEdit and
                // scheduledAt below follow the same rule.
                final Long _tmp_8 = __converters.dateToLong(value.getLastActivity());
                if (_tmp_8 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_8);
                }
                if (value.getRating() == null) {
                    stmt.bindNull(14);
                } else {
                    // rating is a nullable integer widened to long. score, replyCount and
                    // interestCount further down are bound the same way.
                    stmt.bindLong(14, (long) value.getRating());
                }
                // ratingState is written by enum name through the private mapping instead of
                // through Converters. Null is checked here first, so the mapping's own null branch
                // is never reached on writes.
                if (value.getRatingState() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, __ratingState_enumToString(value.getRatingState()));
                }
                // The message type, channel, company and account values all pass through
                // converters into text columns 16, 20, 26 and 27.
                final String _tmp_9 = __converters.msgTypeToString(value.getMsgType());
                if (_tmp_9 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_9);
                }
                // The id is bound as plain text at position 17. It is also the value the update
                // adapter matches on, so the same string links an inserted row to later updates.
                if (value.getId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getId());
                }
                if (value.getInGroupId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getInGroupId());
                }
                if (value.getChannelId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getChannelId());
                }
                final String _tmp_10 = __converters.channelToString(value.getChannel());
                if (_tmp_10 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_10);
                }
                if (value.getScore() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, (long) value.getScore());
                }
                final Long _tmp_11 = __converters.dateToLong(value.getCreatedAt());
                if (_tmp_11 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp_11);
                }
                final Long _tmp_12 = __converters.dateToLong(value.getLastEdit());
                if (_tmp_12 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_12);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getContent());
                }
                final String _tmp_13 = __converters.companyToString(value.getCompany());
                if (_tmp_13 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_13);
                }
                final String _tmp_14 = __converters.accountToString(value.getAccount());
                if (_tmp_14 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_14);
                }
                // Nullable Boolean flags keep three states: null binds NULL, true binds 1 and
                // false binds 0. The read paths map NULL back to null and any nonzero value to
                // true, so a stored 2 would read as true.
                final Integer _tmp_15;
                if (value.getIsPrivate() == null) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = value.getIsPrivate() ? 1 : 0;
                }
                if (_tmp_15 == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, (long) _tmp_15);
                }
                if (value.getReplyCount() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, (long) value.getReplyCount());
                }
                if (value.getInterestCount() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, (long) value.getInterestCount());
                }
                final Integer _tmp_16;
                if (value.getIsInterested() == null) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = value.getIsInterested() ? 1 : 0;
                }
                if (_tmp_16 == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, (long) _tmp_16);
                }
                final Integer _tmp_17;
                if (value.getIsFollowing() == null) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = value.getIsFollowing() ? 1 : 0;
                }
                if (_tmp_17 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, (long) _tmp_17);
                }
                final Integer _tmp_18;
                if (value.getHasReplied() == null) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = value.getHasReplied() ? 1 : 0;
                }
                if (_tmp_18 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, (long) _tmp_18);
                }
                // Attachments, embeds, targets, latest replies and latest interested entries are
                // each serialized to one text column, positions 34 to 38.
                final String _tmp_19 = __converters.attachmentsToString(value.getAttachments());
                if (_tmp_19 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_19);
                }
                final String _tmp_20 = __converters.embedsToString(value.getEmbeds());
                if (_tmp_20 == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, _tmp_20);
                }
                final String _tmp_21 = __converters.targetsToString(value.getTargets());
                if (_tmp_21 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmp_21);
                }
                final String _tmp_22 = __converters.repliesToString(value.getLatestReplies());
                if (_tmp_22 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, _tmp_22);
                }
                final String _tmp_23 = __converters.interestedToString(value.getLatestInterested());
                if (_tmp_23 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_23);
                }
                final Integer _tmp_24;
                if (value.getInMyTimeline() == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = value.getInMyTimeline() ? 1 : 0;
                }
                if (_tmp_24 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindLong(39, (long) _tmp_24);
                }
                // Uses the same three-state encoding as the flags above, written as one
                // conditional expression: null gives NULL, true gives 1, false gives 0.
                final Integer _tmp_25 = value.getRepliesDisabled() != null ? (value.getRepliesDisabled() ? 1 : 0) : null;
                if (_tmp_25 == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, (long) _tmp_25);
                }
                final String _tmp_26 = __converters.publishStatusToString(value.getPublishStatus());
                if (_tmp_26 == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmp_26);
                }
                final Long _tmp_27 = __converters.dateToLong(value.getScheduledAt());
                if (_tmp_27 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindLong(42, _tmp_27);
                }
                // Permissions fill the last placeholder, 43, which is the final column in the
                // statement text.
                final String _tmp_28 = __converters.permissionsToString(value.getPermissions());
                if (_tmp_28 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_28);
                }
            }
        };
        // Adapter for batch writes where the incoming issue must overwrite any stored copy.
        this.__insertionAdapterOfIssueV2_1 = new EntityInsertionAdapter<IssueV2>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, on a uniqueness or primary-key conflict SQLite deletes
                // the existing row and inserts this one. Every column then takes the new value,
                // including NULL for any field the incoming object leaves empty; nothing from the
                // old row is merged in.
                return "INSERT OR REPLACE INTO `issuesv2` (`issueNumber`,`issuePrefix`,`location`,`locationCoordinates`,`locationType`,`status`,`category`,`externalIssue`,`assignees`,`isMyIssue`,`customFieldEntries`,`transitions`,`lastActivity`,`rating`,`ratingState`,`msgType`,`id`,`inGroupId`,`channelId`,`channel`,`score`,`createdAt`,`lastEdit`,`title`,`content`,`company`,`account`,`isPrivate`,`replyCount`,`interestCount`,`isInterested`,`isFollowing`,`hasReplied`,`attachments`,`embeds`,`targets`,`latestReplies`,`latestInterested`,`inMyTimeline`,`repliesDisabled`,`publishStatus`,`scheduledAt`,`permissions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueV2 value) {
                stmt.bindLong(1, (long) value.getIssueNumber());
                if (value.getIssuePrefix() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIssuePrefix());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocation());
                }
                final String _tmp = __converters.pointToString(value.getLocationCoordinates());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                final String _tmp_1 = __converters.locationTypeToString(value.getLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2 = __converters.statusToString(value.getStatus());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __converters.categoryToString(value.getCategory());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                if (value.getExternalIssue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExternalIssue());
                }
                final String _tmp_4 = __converters.assigneesToString(value.getAssignees());
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_4);
                }
                // Ownership is again stored as 1 or 0, so a replaced row can switch between the
                // groups that deleteMyIssues and deleteOtherIssues remove.
                final int _tmp_5 = value.isMyIssue() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp_5);
                final String _tmp_6 = __converters.customFieldsToString(value.getCustomFieldEntries());
                if (_tmp_6 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_6);
                }
                final String _tmp_7 = __converters.transitionsToString(value.getTransitions());
                if (_tmp_7 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_7);
                }
                final Long _tmp_8 = __converters.dateToLong(value.getLastActivity());
                if (_tmp_8 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_8);
                }
                if (value.getRating() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long) value.getRating());
                }
                if (value.getRatingState() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, __ratingState_enumToString(value.getRatingState()));
                }
                final String _tmp_9 = __converters.msgTypeToString(value.getMsgType());
                if (_tmp_9 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_9);
                }
                if (value.getId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getId());
                }
                if (value.getInGroupId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getInGroupId());
                }
                if (value.getChannelId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getChannelId());
                }
                final String _tmp_10 = __converters.channelToString(value.getChannel());
                if (_tmp_10 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_10);
                }
                if (value.getScore() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, (long) value.getScore());
                }
                final Long _tmp_11 = __converters.dateToLong(value.getCreatedAt());
                if (_tmp_11 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp_11);
                }
                final Long _tmp_12 = __converters.dateToLong(value.getLastEdit());
                if (_tmp_12 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_12);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getContent());
                }
                final String _tmp_13 = __converters.companyToString(value.getCompany());
                if (_tmp_13 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_13);
                }
                final String _tmp_14 = __converters.accountToString(value.getAccount());
                if (_tmp_14 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_14);
                }
                final Integer _tmp_15;
                if (value.getIsPrivate() == null) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = value.getIsPrivate() ? 1 : 0;
                }
                if (_tmp_15 == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, (long) _tmp_15);
                }
                if (value.getReplyCount() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, (long) value.getReplyCount());
                }
                if (value.getInterestCount() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, (long) value.getInterestCount());
                }
                final Integer _tmp_16;
                if (value.getIsInterested() == null) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = value.getIsInterested() ? 1 : 0;
                }
                if (_tmp_16 == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, (long) _tmp_16);
                }
                final Integer _tmp_17;
                if (value.getIsFollowing() == null) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = value.getIsFollowing() ? 1 : 0;
                }
                if (_tmp_17 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, (long) _tmp_17);
                }
                final Integer _tmp_18;
                if (value.getHasReplied() == null) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = value.getHasReplied() ? 1 : 0;
                }
                if (_tmp_18 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, (long) _tmp_18);
                }
                final String _tmp_19 = __converters.attachmentsToString(value.getAttachments());
                if (_tmp_19 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_19);
                }
                final String _tmp_20 = __converters.embedsToString(value.getEmbeds());
                if (_tmp_20 == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, _tmp_20);
                }
                final String _tmp_21 = __converters.targetsToString(value.getTargets());
                if (_tmp_21 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmp_21);
                }
                final String _tmp_22 = __converters.repliesToString(value.getLatestReplies());
                if (_tmp_22 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, _tmp_22);
                }
                final String _tmp_23 = __converters.interestedToString(value.getLatestInterested());
                if (_tmp_23 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_23);
                }
                final Integer _tmp_24;
                if (value.getInMyTimeline() == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = value.getInMyTimeline() ? 1 : 0;
                }
                if (_tmp_24 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindLong(39, (long) _tmp_24);
                }
                final Integer _tmp_25 = value.getRepliesDisabled() != null ? (value.getRepliesDisabled() ? 1 : 0) : null;
                if (_tmp_25 == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, (long) _tmp_25);
                }
                final String _tmp_26 = __converters.publishStatusToString(value.getPublishStatus());
                if (_tmp_26 == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmp_26);
                }
                final Long _tmp_27 = __converters.dateToLong(value.getScheduledAt());
                if (_tmp_27 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindLong(42, _tmp_27);
                }
                final String _tmp_28 = __converters.permissionsToString(value.getPermissions());
                if (_tmp_28 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_28);
                }
            }
        };
        // Adapter for category writes. Every call replaces any clashing category row, so the
        // stored row always matches the last object written for that key.
        this.__insertionAdapterOfIssueCategory = new EntityInsertionAdapter<IssueCategory>(__db) {
            @Override
            public String createQuery() {
                // Nine columns, filled by positions 1 to 9 in bind below in the same order.
                return "INSERT OR REPLACE INTO `issue_categories` (`id`,`hasStatus`,`visibility`,`name`,`note`,`parentId`,`hasChildren`,`isInactivityReminderEnabled`,`inactivityReminderInterval`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueCategory value) {
                // The category id goes to position 1, and a null id binds NULL there.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // hasStatus, hasChildren and the reminder flag are primitive booleans stored as 1
                // or 0. The read paths turn any nonzero value back into true.
                final int _tmp = value.getHasStatus() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
                // Visibility is stored as the converter's string, and stringToVisibility reverses
                // it on read. A null from the converter binds NULL.
                final String _tmp_1 = __converters.visibilityToString(value.getVisibility());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNote());
                }
                if (value.getParentId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getParentId());
                }
                final int _tmp_2 = value.getHasChildren() ? 1 : 0;
                stmt.bindLong(7, (long) _tmp_2);
                final int _tmp_3 = value.isInactivityReminderEnabled() ? 1 : 0;
                stmt.bindLong(8, (long) _tmp_3);
                // The reminder interval is bound with bindLong and no null branch. The reads
                // restore it with getLong, so the number comes back unchanged.
                stmt.bindLong(9, value.getInactivityReminderInterval());
            }
        };
        this.__deletionAdapterOfIssueV2 = new EntityDeletionOrUpdateAdapter<IssueV2>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `issuesv2` WHERE `id` = ? AND `isMyIssue` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueV2 value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final int _tmp = value.isMyIssue() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
            }
        };
        // Adapter for full-row updates of one issue, matched on id and ownership together.
        this.__updateAdapterOfIssueV2 = new EntityDeletionOrUpdateAdapter<IssueV2>(__db) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, if the new values break a constraint, the statement fails,
                // its changes are undone, and the exception reaches updateIssue, whose transaction
                // then rolls back. The 43 SET placeholders come first; the WHERE placeholders are
                // 44 and 45.
                return "UPDATE OR ABORT `issuesv2` SET `issueNumber` = ?,`issuePrefix` = ?,`location` = ?,`locationCoordinates` = ?,`locationType` = ?,`status` = ?,`category` = ?,`externalIssue` = ?,`assignees` = ?,`isMyIssue` = ?,`customFieldEntries` = ?,`transitions` = ?,`lastActivity` = ?,`rating` = ?,`ratingState` = ?,`msgType` = ?,`id` = ?,`inGroupId` = ?,`channelId` = ?,`channel` = ?,`score` = ?,`createdAt` = ?,`lastEdit` = ?,`title` = ?,`content` = ?,`company` = ?,`account` = ?,`isPrivate` = ?,`replyCount` = ?,`interestCount` = ?,`isInterested` = ?,`isFollowing` = ?,`hasReplied` = ?,`attachments` = ?,`embeds` = ?,`targets` = ?,`latestReplies` = ?,`latestInterested` = ?,`inMyTimeline` = ?,`repliesDisabled` = ?,`publishStatus` = ?,`scheduledAt` = ?,`permissions` = ? WHERE `id` = ? AND `isMyIssue` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueV2 value) {
                // Every column, including id and isMyIssue, is written again with the object's
                // current values, even when only one field changed.
                stmt.bindLong(1, (long) value.getIssueNumber());
                if (value.getIssuePrefix() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIssuePrefix());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocation());
                }
                final String _tmp = __converters.pointToString(value.getLocationCoordinates());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                final String _tmp_1 = __converters.locationTypeToString(value.getLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                final String _tmp_2 = __converters.statusToString(value.getStatus());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __converters.categoryToString(value.getCategory());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                if (value.getExternalIssue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExternalIssue());
                }
                final String _tmp_4 = __converters.assigneesToString(value.getAssignees());
                if (_tmp_4 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_4);
                }
                final int _tmp_5 = value.isMyIssue() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp_5);
                final String _tmp_6 = __converters.customFieldsToString(value.getCustomFieldEntries());
                if (_tmp_6 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_6);
                }
                final String _tmp_7 = __converters.transitionsToString(value.getTransitions());
                if (_tmp_7 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_7);
                }
                final Long _tmp_8 = __converters.dateToLong(value.getLastActivity());
                if (_tmp_8 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_8);
                }
                if (value.getRating() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long) value.getRating());
                }
                if (value.getRatingState() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, __ratingState_enumToString(value.getRatingState()));
                }
                final String _tmp_9 = __converters.msgTypeToString(value.getMsgType());
                if (_tmp_9 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_9);
                }
                if (value.getId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getId());
                }
                if (value.getInGroupId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getInGroupId());
                }
                if (value.getChannelId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getChannelId());
                }
                final String _tmp_10 = __converters.channelToString(value.getChannel());
                if (_tmp_10 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_10);
                }
                if (value.getScore() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, (long) value.getScore());
                }
                final Long _tmp_11 = __converters.dateToLong(value.getCreatedAt());
                if (_tmp_11 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp_11);
                }
                final Long _tmp_12 = __converters.dateToLong(value.getLastEdit());
                if (_tmp_12 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_12);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getContent());
                }
                final String _tmp_13 = __converters.companyToString(value.getCompany());
                if (_tmp_13 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_13);
                }
                final String _tmp_14 = __converters.accountToString(value.getAccount());
                if (_tmp_14 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_14);
                }
                final Integer _tmp_15;
                if (value.getIsPrivate() == null) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = value.getIsPrivate() ? 1 : 0;
                }
                if (_tmp_15 == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, (long) _tmp_15);
                }
                if (value.getReplyCount() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, (long) value.getReplyCount());
                }
                if (value.getInterestCount() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, (long) value.getInterestCount());
                }
                final Integer _tmp_16;
                if (value.getIsInterested() == null) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = value.getIsInterested() ? 1 : 0;
                }
                if (_tmp_16 == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, (long) _tmp_16);
                }
                final Integer _tmp_17;
                if (value.getIsFollowing() == null) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = value.getIsFollowing() ? 1 : 0;
                }
                if (_tmp_17 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, (long) _tmp_17);
                }
                final Integer _tmp_18;
                if (value.getHasReplied() == null) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = value.getHasReplied() ? 1 : 0;
                }
                if (_tmp_18 == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, (long) _tmp_18);
                }
                final String _tmp_19 = __converters.attachmentsToString(value.getAttachments());
                if (_tmp_19 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmp_19);
                }
                final String _tmp_20 = __converters.embedsToString(value.getEmbeds());
                if (_tmp_20 == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, _tmp_20);
                }
                final String _tmp_21 = __converters.targetsToString(value.getTargets());
                if (_tmp_21 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmp_21);
                }
                final String _tmp_22 = __converters.repliesToString(value.getLatestReplies());
                if (_tmp_22 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, _tmp_22);
                }
                final String _tmp_23 = __converters.interestedToString(value.getLatestInterested());
                if (_tmp_23 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_23);
                }
                final Integer _tmp_24;
                if (value.getInMyTimeline() == null) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = value.getInMyTimeline() ? 1 : 0;
                }
                if (_tmp_24 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindLong(39, (long) _tmp_24);
                }
                final Integer _tmp_25 = value.getRepliesDisabled() != null ? (value.getRepliesDisabled() ? 1 : 0) : null;
                if (_tmp_25 == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, (long) _tmp_25);
                }
                final String _tmp_26 = __converters.publishStatusToString(value.getPublishStatus());
                if (_tmp_26 == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmp_26);
                }
                final Long _tmp_27 = __converters.dateToLong(value.getScheduledAt());
                if (_tmp_27 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindLong(42, _tmp_27);
                }
                final String _tmp_28 = __converters.permissionsToString(value.getPermissions());
                if (_tmp_28 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_28);
                }
                // The row is found by the object's current id, and SET writes that same id, so an
                // update never moves a row to a new id. If no row has this id and ownership,
                // nothing changes and no error is raised.
                if (value.getId() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, value.getId());
                }
                // Ownership also takes part in the match. For example, an object with isMyIssue
                // false updates only a row stored with 0, and never a row with the same id stored
                // with 1.
                final int _tmp_29 = value.isMyIssue() ? 1 : 0;
                stmt.bindLong(45, (long) _tmp_29);
            }
        };
        this.__updateAdapterOfIssueCategory = new EntityDeletionOrUpdateAdapter<IssueCategory>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `issue_categories` SET `id` = ?,`hasStatus` = ?,`visibility` = ?,`name` = ?,`note` = ?,`parentId` = ?,`hasChildren` = ?,`isInactivityReminderEnabled` = ?,`inactivityReminderInterval` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IssueCategory value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final int _tmp = value.getHasStatus() ? 1 : 0;
                stmt.bindLong(2, (long) _tmp);
                final String _tmp_1 = __converters.visibilityToString(value.getVisibility());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNote());
                }
                if (value.getParentId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getParentId());
                }
                final int _tmp_2 = value.getHasChildren() ? 1 : 0;
                stmt.bindLong(7, (long) _tmp_2);
                final int _tmp_3 = value.isInactivityReminderEnabled() ? 1 : 0;
                stmt.bindLong(8, (long) _tmp_3);
                stmt.bindLong(9, value.getInactivityReminderInterval());
                if (value.getId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getId());
                }
            }
        };
        // Removes every issue stored with isMyIssue 0 and leaves the rows stored with 1. It takes
        // no parameters, so one compiled statement can be reused across calls.
        this.__preparedStmtOfDeleteOtherIssues = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM issuesv2 WHERE isMyIssue = 0";
                return _query;
            }
        };
        // Counterpart of the statement above: removes every issue stored with isMyIssue 1.
        this.__preparedStmtOfDeleteMyIssues = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM issuesv2 WHERE isMyIssue = 1";
                return _query;
            }
        };
        // Clears the whole issue_categories table. There is no filter, so root and child
        // categories go alike.
        this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM issue_categories";
                return _query;
            }
        };
    }

    // Maps a RatingState to the exact name stored in the ratingState column. The read side accepts
    // only these same two strings, so a new constant needs a case in both methods. Null returns
    // null.
    private String __ratingState_enumToString(final RatingState _value) {
        if (_value == null) {
            return null;
        } else {
            switch (_value) {
                case SUBMITTING:
                    return "SUBMITTING";
                case RATED:
                    return "RATED";
                // Reached only by a constant with no case above. The exception leaves the bind
                // method, the insert or update fails, and the surrounding transaction rolls back.
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
            }
        }
    }

    // Inverse of the mapping above. The match is exact and case-sensitive, so a stored "rated"
    // throws instead of mapping to RATED.
    private RatingState __ratingState_stringToEnum(final String _value) {
        if (_value == null) {
            return null;
        } else {
            switch (_value) {
                case "SUBMITTING":
                    return RatingState.SUBMITTING;
                case "RATED":
                    return RatingState.RATED;
                // Any stored string other than the two names lands here. The exception leaves the
                // LiveData callable or convertRows, so the read that hit the row produces no
                // result.
                default:
                    throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
            }
        }
    }

    // Reports no converters for Room to supply, because this class creates its own Converters
    // instance in the field above.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertIssue(final IssueV2 issue) {
        // Throws if called on the main thread, unless the database was built to allow that,
        // because the statement runs synchronously on the calling thread.
        __db.assertNotMainThread();
        // The transaction opens before the statement and closes in finally, which makes the write
        // all-or-nothing. If this runs inside an outer transaction, it joins that one, and the
        // outer end decides whether anything commits.
        __db.beginTransaction();
        try {
            // Binds the issue, runs the INSERT OR IGNORE, and returns the row id or -1 without any
            // further query.
            final long _result = __insertionAdapterOfIssueV2.insertAndReturnId(issue);
            // The transaction is marked successful only after the insert returns. An exception
            // skips this line, so the endTransaction below rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // The finally block runs on every path, so the transaction is always ended. Without
            // it, a failed insert would leave the database inside an open transaction.
            __db.endTransaction();
        }
    }

    @Override
    public void insertOrReplaceIssues(final List<IssueV2> issues) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // insert(list) binds and runs the shared statement once per element, in list order. If
            // two elements clash with each other, the later one replaces the earlier one.
            __insertionAdapterOfIssueV2_1.insert(issues);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not every element was written; a failure partway
            // through the list undoes the earlier elements too.
            __db.endTransaction();
        }
    }

    @Override
    public void insertCategories(final List<IssueCategory> categories) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            __insertionAdapterOfIssueCategory.insert(categories);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateIssue(final IssueV2 issue) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that number is discarded here. A call
            // that matches no row therefore looks the same to the caller as a successful update.
            __updateAdapterOfIssueV2.handle(issue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllCategories() {
        __db.assertNotMainThread();
        // The statement is taken before the transaction and handed back in finally after the
        // transaction ends, so the reusable statement is returned on every path, including
        // failures.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the deleted row count, which is not used here. The
            // commit is what lets the invalidation tracker see the change.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction, so the statement is handed back only once
            // the transaction has fully finished.
            __preparedStmtOfDeleteAllCategories.release(_stmt);
        }
    }

    @Override
    public LiveData<List<IssueCategory>> getCategoriesByParentId(final String parentId) {
        final String _sql = "SELECT * FROM issue_categories WHERE parentId = ?";
        // Takes a pooled query object sized for one argument. The argument is bound once here and
        // reused on every re-run of the LiveData, and finalize below returns the object to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The binding is fixed at creation time, so observing a different parent needs a new call
        // and a new LiveData.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentId);
        }
        // The table list names what to watch: any committed change to issue_categories re-runs
        // call on a background executor and posts the new list. The false flag means the query is
        // not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"issue_categories"}, false, new Callable<List<IssueCategory>>() {
            @Override
            public List<IssueCategory> call() throws Exception {
                // Runs the already-bound query on the database with no cancellation signal. Each
                // re-run opens a fresh cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name once per run, not by fixed position, because
                    // the query selects *. A missing column throws IllegalArgumentException and
                    // the run produces no list.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHasStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "hasStatus");
                    final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfHasChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildren");
                    final int _cursorIndexOfIsInactivityReminderEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInactivityReminderEnabled");
                    final int _cursorIndexOfInactivityReminderInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityReminderInterval");
                    // The list is sized to the row count up front. An empty result gives an empty
                    // list, not null.
                    final List<IssueCategory> _result = new ArrayList<IssueCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final IssueCategory _item;
                        final String _tmpId;
                        // Each nullable text column is checked with isNull before getString, so a
                        // NULL in the database becomes a Java null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final boolean _tmpHasStatus;
                        final int _tmp;
                        // Primitive flags are read with getInt and compared to 0. A stored 1 gives
                        // true and a stored 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOfHasStatus);
                        _tmpHasStatus = _tmp != 0;
                        final IssueCategory.Visibility _tmpVisibility;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfVisibility)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfVisibility);
                        }
                        // Visibility is decoded from its stored string by the converter; a NULL
                        // column passes null into it.
                        _tmpVisibility = __converters.stringToVisibility(_tmp_1);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final boolean _tmpHasChildren;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasChildren);
                        _tmpHasChildren = _tmp_2 != 0;
                        final boolean _tmpIsInactivityReminderEnabled;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInactivityReminderEnabled);
                        _tmpIsInactivityReminderEnabled = _tmp_3 != 0;
                        final long _tmpInactivityReminderInterval;
                        // The interval is read as a long with no NULL check, matching the
                        // unconditional bindLong on the write side.
                        _tmpInactivityReminderInterval = _cursor.getLong(_cursorIndexOfInactivityReminderInterval);
                        // All nine fields go through the constructor, in the same order as the
                        // column list of the category insert statement.
                        _item = new IssueCategory(_tmpId,_tmpHasStatus,_tmpVisibility,_tmpName,_tmpNote,_tmpParentId,_tmpHasChildren,_tmpIsInactivityReminderEnabled,_tmpInactivityReminderInterval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor in finally frees it even when a conversion throws partway
                    // through a row.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<IssueV2> getIssueById(final String issueId) {
        // Only id is filtered, so rows with the same id but different isMyIssue values all match.
        // LIMIT 1 keeps one of them, and with no ORDER BY the query does not fix which one.
        final String _sql = "SELECT * FROM issuesv2 WHERE id = ? LIMIT 1";
        // A one-slot pooled query, bound once with the id and released by finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (issueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, issueId);
        }
        // Watches the whole issuesv2 table. The tracker works per table, so updating any issue
        // causes this lookup to run again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"issuesv2"}, false, new Callable<IssueV2>() {
            @Override
            public IssueV2 call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // All 43 columns are resolved by name before reading. This list and the
                    // adapters' column lists must name the same columns.
                    final int _cursorIndexOfIssueNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "issueNumber");
                    final int _cursorIndexOfIssuePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePrefix");
                    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    final int _cursorIndexOfLocationCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "locationCoordinates");
                    final int _cursorIndexOfLocationType = CursorUtil.getColumnIndexOrThrow(_cursor, "locationType");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfExternalIssue = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIssue");
                    final int _cursorIndexOfAssignees = CursorUtil.getColumnIndexOrThrow(_cursor, "assignees");
                    final int _cursorIndexOfIsMyIssue = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyIssue");
                    final int _cursorIndexOfCustomFieldEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldEntries");
                    final int _cursorIndexOfTransitions = CursorUtil.getColumnIndexOrThrow(_cursor, "transitions");
                    final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivity");
                    final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
                    final int _cursorIndexOfRatingState = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingState");
                    final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfInGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "inGroupId");
                    final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEdit");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivate");
                    final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCount");
                    final int _cursorIndexOfInterestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "interestCount");
                    final int _cursorIndexOfIsInterested = CursorUtil.getColumnIndexOrThrow(_cursor, "isInterested");
                    final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "isFollowing");
                    final int _cursorIndexOfHasReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReplied");
                    final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
                    final int _cursorIndexOfEmbeds = CursorUtil.getColumnIndexOrThrow(_cursor, "embeds");
                    final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
                    final int _cursorIndexOfLatestReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "latestReplies");
                    final int _cursorIndexOfLatestInterested = CursorUtil.getColumnIndexOrThrow(_cursor, "latestInterested");
                    final int _cursorIndexOfInMyTimeline = CursorUtil.getColumnIndexOrThrow(_cursor, "inMyTimeline");
                    final int _cursorIndexOfRepliesDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "repliesDisabled");
                    final int _cursorIndexOfPublishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "publishStatus");
                    final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledAt");
                    final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
                    final IssueV2 _result;
                    // moveToFirst returns false on an empty result, which leads to the null branch
                    // at the end. Only the first row is ever decoded.
                    if (_cursor.moveToFirst()) {
                        final int _tmpIssueNumber;
                        // issueNumber is read as a primitive int with no NULL check, matching the
                        // write side, which never binds NULL there.
                        _tmpIssueNumber = _cursor.getInt(_cursorIndexOfIssueNumber);
                        final String _tmpIssuePrefix;
                        if (_cursor.isNull(_cursorIndexOfIssuePrefix)) {
                            _tmpIssuePrefix = null;
                        } else {
                            _tmpIssuePrefix = _cursor.getString(_cursorIndexOfIssuePrefix);
                        }
                        final String _tmpLocation;
                        if (_cursor.isNull(_cursorIndexOfLocation)) {
                            _tmpLocation = null;
                        } else {
                            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                        }
                        final Point _tmpLocationCoordinates;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfLocationCoordinates)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfLocationCoordinates);
                        }
                        // Each converted column is first read as raw text or null, then passed to
                        // the matching string-to-value converter. Location type, status, category,
                        // assignees, custom fields and transitions below follow the same two
                        // steps.
                        _tmpLocationCoordinates = __converters.stringToPoint(_tmp);
                        final IssueLocationType _tmpLocationType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfLocationType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfLocationType);
                        }
                        _tmpLocationType = __converters.stringToLocationType(_tmp_1);
                        final IssueStatus _tmpStatus;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _tmpStatus = __converters.stringToStatus(_tmp_2);
                        final IssueCategory _tmpCategory;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _tmpCategory = __converters.stringToCategory(_tmp_3);
                        final String _tmpExternalIssue;
                        if (_cursor.isNull(_cursorIndexOfExternalIssue)) {
                            _tmpExternalIssue = null;
                        } else {
                            _tmpExternalIssue = _cursor.getString(_cursorIndexOfExternalIssue);
                        }
                        final List<Assignee> _tmpAssignees;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfAssignees)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfAssignees);
                        }
                        _tmpAssignees = __converters.stringToAssignees(_tmp_4);
                        final boolean _tmpIsMyIssue;
                        final int _tmp_5;
                        // A stored 1 reads back as true and 0 as false; any other nonzero value
                        // would also read as true.
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsMyIssue);
                        _tmpIsMyIssue = _tmp_5 != 0;
                        final List<CustomFieldEntry> _tmpCustomFieldEntries;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfCustomFieldEntries)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfCustomFieldEntries);
                        }
                        _tmpCustomFieldEntries = __converters.stringToCustomFields(_tmp_6);
                        final List<WorkflowTransition> _tmpTransitions;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfTransitions)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfTransitions);
                        }
                        _tmpTransitions = __converters.stringToTransitions(_tmp_7);
                        final Date _tmpLastActivity;
                        final Long _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfLastActivity)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfLastActivity);
                        }
                        // A NULL date column passes null to longToDate, and a present value passes
                        // the stored Long unchanged.
                        _tmpLastActivity = __converters.longToDate(_tmp_8);
                        final Integer _tmpRating;
                        if (_cursor.isNull(_cursorIndexOfRating)) {
                            _tmpRating = null;
                        } else {
                            // rating keeps NULL as a null Integer rather than defaulting to 0.
                            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                        }
                        final RatingState _tmpRatingState;
                        final String _tmp_9;
                        // The ratingState text goes to the private mapping. A stored name other
                        // than the two known ones throws and ends this run.
                        _tmp_9 = _cursor.getString(_cursorIndexOfRatingState);
                        _tmpRatingState = __ratingState_stringToEnum(_tmp_9);
                        // The first fifteen columns, issueNumber through ratingState, are
                        // constructor arguments. The remaining 28 are applied with setters
                        // afterwards, so the constructor argument order must stay in step with
                        // those columns.
                        _result = new IssueV2(_tmpIssueNumber,_tmpIssuePrefix,_tmpLocation,_tmpLocationCoordinates,_tmpLocationType,_tmpStatus,_tmpCategory,_tmpExternalIssue,_tmpAssignees,_tmpIsMyIssue,_tmpCustomFieldEntries,_tmpTransitions,_tmpLastActivity,_tmpRating,_tmpRatingState);
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfMsgType)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfMsgType);
                        }
                        // msgType through permissions are set one by one on the object built
                        // above, each decoded from its column in the same way as the constructor
                        // arguments.
                        _result.setMsgType(__converters.stringToMsgType(_tmp_10));
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        _result.setId(_tmpId);
                        final String _tmpInGroupId;
                        if (_cursor.isNull(_cursorIndexOfInGroupId)) {
                            _tmpInGroupId = null;
                        } else {
                            _tmpInGroupId = _cursor.getString(_cursorIndexOfInGroupId);
                        }
                        _result.setInGroupId(_tmpInGroupId);
                        final String _tmpChannelId;
                        if (_cursor.isNull(_cursorIndexOfChannelId)) {
                            _tmpChannelId = null;
                        } else {
                            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                        }
                        _result.setChannelId(_tmpChannelId);
                        final String _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getString(_cursorIndexOfChannel);
                        }
                        _result.setChannel(__converters.stringToChannel(_tmp_11));
                        final Integer _tmpScore;
                        if (_cursor.isNull(_cursorIndexOfScore)) {
                            _tmpScore = null;
                        } else {
                            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        }
                        _result.setScore(_tmpScore);
                        final Date _tmpCreatedAt;
                        final Long _tmp_12;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        // createdAt, lastEdit and scheduledAt are each rebuilt with longToDate
                        // from the nullable stored Long.
                        _tmpCreatedAt = __converters.longToDate(_tmp_12);
                        _result.setCreatedAt(_tmpCreatedAt);
                        final Date _tmpLastEdit;
                        final Long _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfLastEdit)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getLong(_cursorIndexOfLastEdit);
                        }
                        _tmpLastEdit = __converters.longToDate(_tmp_13);
                        _result.setLastEdit(_tmpLastEdit);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        _result.setTitle(_tmpTitle);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        _result.setContent(_tmpContent);
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfCompany)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfCompany);
                        }
                        _result.setCompany(__converters.stringToCompany(_tmp_14));
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _result.setAccount(__converters.stringToAccount(_tmp_15));
                        final Boolean _tmpIsPrivate;
                        final Integer _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfIsPrivate)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getInt(_cursorIndexOfIsPrivate);
                        }
                        // Nullable flags keep their three states on the way back: NULL becomes
                        // null, 0 becomes false, and anything else becomes true.
                        _tmpIsPrivate = _tmp_16 == null ? null : _tmp_16 != 0;
                        _result.setIsPrivate(_tmpIsPrivate);
                        final Integer _tmpReplyCount;
                        if (_cursor.isNull(_cursorIndexOfReplyCount)) {
                            _tmpReplyCount = null;
                        } else {
                            _tmpReplyCount = _cursor.getInt(_cursorIndexOfReplyCount);
                        }
                        _result.setReplyCount(_tmpReplyCount);
                        final Integer _tmpInterestCount;
                        if (_cursor.isNull(_cursorIndexOfInterestCount)) {
                            _tmpInterestCount = null;
                        } else {
                            _tmpInterestCount = _cursor.getInt(_cursorIndexOfInterestCount);
                        }
                        _result.setInterestCount(_tmpInterestCount);
                        final Boolean _tmpIsInterested;
                        final Integer _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfIsInterested)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getInt(_cursorIndexOfIsInterested);
                        }
                        _tmpIsInterested = _tmp_17 == null ? null : _tmp_17 != 0;
                        _result.setIsInterested(_tmpIsInterested);
                        final Boolean _tmpIsFollowing;
                        final Integer _tmp_18;
                        if (_cursor.isNull(_cursorIndexOfIsFollowing)) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _cursor.getInt(_cursorIndexOfIsFollowing);
                        }
                        _tmpIsFollowing = _tmp_18 == null ? null : _tmp_18 != 0;
                        _result.setIsFollowing(_tmpIsFollowing);
                        final Boolean _tmpHasReplied;
                        final Integer _tmp_19;
                        if (_cursor.isNull(_cursorIndexOfHasReplied)) {
                            _tmp_19 = null;
                        } else {
                            _tmp_19 = _cursor.getInt(_cursorIndexOfHasReplied);
                        }
                        _tmpHasReplied = _tmp_19 == null ? null : _tmp_19 != 0;
                        _result.setHasReplied(_tmpHasReplied);
                        final String _tmp_20;
                        if (_cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmp_20 = null;
                        } else {
                            _tmp_20 = _cursor.getString(_cursorIndexOfAttachments);
                        }
                        _result.setAttachments(__converters.stringToAttachments(_tmp_20));
                        final String _tmp_21;
                        if (_cursor.isNull(_cursorIndexOfEmbeds)) {
                            _tmp_21 = null;
                        } else {
                            _tmp_21 = _cursor.getString(_cursorIndexOfEmbeds);
                        }
                        _result.setEmbeds(__converters.stringToEmbeds(_tmp_21));
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfTargets)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfTargets);
                        }
                        _result.setTargets(__converters.stringToTargets(_tmp_22));
                        final String _tmp_23;
                        if (_cursor.isNull(_cursorIndexOfLatestReplies)) {
                            _tmp_23 = null;
                        } else {
                            _tmp_23 = _cursor.getString(_cursorIndexOfLatestReplies);
                        }
                        _result.setLatestReplies(__converters.stringToReplies(_tmp_23));
                        final String _tmp_24;
                        if (_cursor.isNull(_cursorIndexOfLatestInterested)) {
                            _tmp_24 = null;
                        } else {
                            _tmp_24 = _cursor.getString(_cursorIndexOfLatestInterested);
                        }
                        _result.setLatestInterested(__converters.stringToInterested(_tmp_24));
                        final Boolean _tmpInMyTimeline;
                        final Integer _tmp_25;
                        if (_cursor.isNull(_cursorIndexOfInMyTimeline)) {
                            _tmp_25 = null;
                        } else {
                            _tmp_25 = _cursor.getInt(_cursorIndexOfInMyTimeline);
                        }
                        _tmpInMyTimeline = _tmp_25 == null ? null : _tmp_25 != 0;
                        _result.setInMyTimeline(_tmpInMyTimeline);
                        final Boolean _tmpRepliesDisabled;
                        final Integer _tmp_26;
                        if (_cursor.isNull(_cursorIndexOfRepliesDisabled)) {
                            _tmp_26 = null;
                        } else {
                            _tmp_26 = _cursor.getInt(_cursorIndexOfRepliesDisabled);
                        }
                        _tmpRepliesDisabled = _tmp_26 == null ? null : _tmp_26 != 0;
                        _result.setRepliesDisabled(_tmpRepliesDisabled);
                        final String _tmp_27;
                        if (_cursor.isNull(_cursorIndexOfPublishStatus)) {
                            _tmp_27 = null;
                        } else {
                            _tmp_27 = _cursor.getString(_cursorIndexOfPublishStatus);
                        }
                        _result.setPublishStatus(__converters.stringToPublishStatus(_tmp_27));
                        final Date _tmpScheduledAt;
                        final Long _tmp_28;
                        if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
                            _tmp_28 = null;
                        } else {
                            _tmp_28 = _cursor.getLong(_cursorIndexOfScheduledAt);
                        }
                        _tmpScheduledAt = __converters.longToDate(_tmp_28);
                        _result.setScheduledAt(_tmpScheduledAt);
                        final String _tmp_29;
                        if (_cursor.isNull(_cursorIndexOfPermissions)) {
                            _tmp_29 = null;
                        } else {
                            _tmp_29 = _cursor.getString(_cursorIndexOfPermissions);
                        }
                        _result.setPermissions(__converters.stringToPermissions(_tmp_29));
                    } else {
                        // When no row matches, the LiveData emits null instead of throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when a converter throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteMyIssues() {
        __db.assertNotMainThread();
        // Acquired before the transaction and released in finally, the same pattern as
        // deleteAllCategories.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyIssues.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The shared statement is handed back only after endTTransaction, whether the delete
            // succeeded or threw.
            __preparedStmtOfDeleteMyIssues.release(_stmt);
        }
    }

    @Override
    public PagingSource<Integer, IssueV2> getIssuesByOwnership(final boolean isMyIssue) {
        // Sorted by issueNumber in descending order; for example, stored numbers 7, 12 and 3 are
        // paged as 12, 7, 3.
        final String _sql = "SELECT * FROM issuesv2 WHERE isMyIssue = ? ORDER BY issueNumber DESC";
        // One pooled slot, holding the ownership flag for every page this source loads.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The boolean argument is bound as 1 or 0 to match how isMyIssue is written, so true
        // selects exactly the rows written with isMyIssue true.
        final int _tmp = isMyIssue ? 1 : 0;
        _statement.bindLong(_argIndex, (long) _tmp);
        // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page, keys pages by
        // row offset, and invalidates itself when the named table changes, after which a new
        // source is needed. The statement is bound once here and reused for every page.
        return new LimitOffsetPagingSource<IssueV2>(_statement, __db, "issuesv2") {
            @Override
            protected List<IssueV2> convertRows(final Cursor cursor) {
                final int _cursorIndexOfIssueNumber = CursorUtil.getColumnIndexOrThrow(cursor, "issueNumber");
                final int _cursorIndexOfIssuePrefix = CursorUtil.getColumnIndexOrThrow(cursor, "issuePrefix");
                final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(cursor, "location");
                final int _cursorIndexOfLocationCoordinates = CursorUtil.getColumnIndexOrThrow(cursor, "locationCoordinates");
                final int _cursorIndexOfLocationType = CursorUtil.getColumnIndexOrThrow(cursor, "locationType");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                final int _cursorIndexOfExternalIssue = CursorUtil.getColumnIndexOrThrow(cursor, "externalIssue");
                final int _cursorIndexOfAssignees = CursorUtil.getColumnIndexOrThrow(cursor, "assignees");
                final int _cursorIndexOfIsMyIssue = CursorUtil.getColumnIndexOrThrow(cursor, "isMyIssue");
                final int _cursorIndexOfCustomFieldEntries = CursorUtil.getColumnIndexOrThrow(cursor, "customFieldEntries");
                final int _cursorIndexOfTransitions = CursorUtil.getColumnIndexOrThrow(cursor, "transitions");
                final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(cursor, "lastActivity");
                final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
                final int _cursorIndexOfRatingState = CursorUtil.getColumnIndexOrThrow(cursor, "ratingState");
                final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(cursor, "msgType");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfInGroupId = CursorUtil.getColumnIndexOrThrow(cursor, "inGroupId");
                final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
                final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(cursor, "score");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                final int _cursorIndexOfLastEdit = CursorUtil.getColumnIndexOrThrow(cursor, "lastEdit");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
                final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "isPrivate");
                final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(cursor, "replyCount");
                final int _cursorIndexOfInterestCount = CursorUtil.getColumnIndexOrThrow(cursor, "interestCount");
                final int _cursorIndexOfIsInterested = CursorUtil.getColumnIndexOrThrow(cursor, "isInterested");
                final int _cursorIndexOfIsFollowing = CursorUtil.getColumnIndexOrThrow(cursor, "isFollowing");
                final int _cursorIndexOfHasReplied = CursorUtil.getColumnIndexOrThrow(cursor, "hasReplied");
                final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(cursor, "attachments");
                final int _cursorIndexOfEmbeds = CursorUtil.getColumnIndexOrThrow(cursor, "embeds");
                final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(cursor, "targets");
                final int _cursorIndexOfLatestReplies = CursorUtil.getColumnIndexOrThrow(cursor, "latestReplies");
                final int _cursorIndexOfLatestInterested = CursorUtil.getColumnIndexOrThrow(cursor, "latestInterested");
                final int _cursorIndexOfInMyTimeline = CursorUtil.getColumnIndexOrThrow(cursor, "inMyTimeline");
                final int _cursorIndexOfRepliesDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "repliesDisabled");
                final int _cursorIndexOfPublishStatus = CursorUtil.getColumnIndexOrThrow(cursor, "publishStatus");
                final int _cursorIndexOfScheduledAt = CursorUtil.getColumnIndexOrThrow(cursor, "scheduledAt");
                final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(cursor, "permissions");
                // The list is sized to the page's row count; for example, a page of 20 rows
                // allocates room for 20.
                final List<IssueV2> _result = new ArrayList<IssueV2>(cursor.getCount());
                // Each iteration decodes one row in full before moving on, so a converter
                // exception on any row fails the whole page.
                while (cursor.moveToNext()) {
                    final IssueV2 _item;
                    final int _tmpIssueNumber;
                    _tmpIssueNumber = cursor.getInt(_cursorIndexOfIssueNumber);
                    final String _tmpIssuePrefix;
                    if (cursor.isNull(_cursorIndexOfIssuePrefix)) {
                        _tmpIssuePrefix = null;
                    } else {
                        _tmpIssuePrefix = cursor.getString(_cursorIndexOfIssuePrefix);
                    }
                    final String _tmpLocation;
                    if (cursor.isNull(_cursorIndexOfLocation)) {
                        _tmpLocation = null;
                    } else {
                        _tmpLocation = cursor.getString(_cursorIndexOfLocation);
                    }
                    final Point _tmpLocationCoordinates;
                    final String _tmp;
                    if (cursor.isNull(_cursorIndexOfLocationCoordinates)) {
                        _tmp = null;
                    } else {
                        _tmp = cursor.getString(_cursorIndexOfLocationCoordinates);
                    }
                    // As in getIssueById, raw text is read first and then converted, with NULL
                    // passed through as null.
                    _tmpLocationCoordinates = __converters.stringToPoint(_tmp);
                    final IssueLocationType _tmpLocationType;
                    final String _tmp_1;
                    if (cursor.isNull(_cursorIndexOfLocationType)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = cursor.getString(_cursorIndexOfLocationType);
                    }
                    _tmpLocationType = __converters.stringToLocationType(_tmp_1);
                    final IssueStatus _tmpStatus;
                    final String _tmp_2;
                    if (cursor.isNull(_cursorIndexOfStatus)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = cursor.getString(_cursorIndexOfStatus);
                    }
                    _tmpStatus = __converters.stringToStatus(_tmp_2);
                    final IssueCategory _tmpCategory;
                    final String _tmp_3;
                    if (cursor.isNull(_cursorIndexOfCategory)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = cursor.getString(_cursorIndexOfCategory);
                    }
                    _tmpCategory = __converters.stringToCategory(_tmp_3);
                    final String _tmpExternalIssue;
                    if (cursor.isNull(_cursorIndexOfExternalIssue)) {
                        _tmpExternalIssue = null;
                    } else {
                        _tmpExternalIssue = cursor.getString(_cursorIndexOfExternalIssue);
                    }
                    final List<Assignee> _tmpAssignees;
                    final String _tmp_4;
                    if (cursor.isNull(_cursorIndexOfAssignees)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = cursor.getString(_cursorIndexOfAssignees);
                    }
                    _tmpAssignees = __converters.stringToAssignees(_tmp_4);
                    final boolean _tmpIsMyIssue;
                    final int _tmp_5;
                    _tmp_5 = cursor.getInt(_cursorIndexOfIsMyIssue);
                    // Ownership comes back from the 1 or 0 stored value; on this path it always
                    // equals the flag the query was bound with.
                    _tmpIsMyIssue = _tmp_5 != 0;
                    final List<CustomFieldEntry> _tmpCustomFieldEntries;
                    final String _tmp_6;
                    if (cursor.isNull(_cursorIndexOfCustomFieldEntries)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = cursor.getString(_cursorIndexOfCustomFieldEntries);
                    }
                    _tmpCustomFieldEntries = __converters.stringToCustomFields(_tmp_6);
                    final List<WorkflowTransition> _tmpTransitions;
                    final String _tmp_7;
                    if (cursor.isNull(_cursorIndexOfTransitions)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = cursor.getString(_cursorIndexOfTransitions);
                    }
                    _tmpTransitions = __converters.stringToTransitions(_tmp_7);
                    final Date _tmpLastActivity;
                    final Long _tmp_8;
                    if (cursor.isNull(_cursorIndexOfLastActivity)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = cursor.getLong(_cursorIndexOfLastActivity);
                    }
                    // Dates are rebuilt from the nullable stored Long by longToDate.
                    _tmpLastActivity = __converters.longToDate(_tmp_8);
                    final Integer _tmpRating;
                    if (cursor.isNull(_cursorIndexOfRating)) {
                        _tmpRating = null;
                    } else {
                        _tmpRating = cursor.getInt(_cursorIndexOfRating);
                    }
                    final RatingState _tmpRatingState;
                    final String _tmp_9;
                    // NULL becomes null, and an unknown name throws and fails the whole page.
                    _tmp_9 = cursor.isNull(_cursorIndexOfRatingState) ? null : cursor.getString(_cursorIndexOfRatingState);
                    _tmpRatingState = __ratingState_stringToEnum(_tmp_9);
                    // The fifteen-argument constructor is followed by setters for the remaining
                    // columns, the same split as in getIssueById.
                    _item = new IssueV2(_tmpIssueNumber,_tmpIssuePrefix,_tmpLocation,_tmpLocationCoordinates,_tmpLocationType,_tmpStatus,_tmpCategory,_tmpExternalIssue,_tmpAssignees,_tmpIsMyIssue,_tmpCustomFieldEntries,_tmpTransitions,_tmpLastActivity,_tmpRating,_tmpRatingState);
                    final String _tmp_10;
                    if (cursor.isNull(_cursorIndexOfMsgType)) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = cursor.getString(_cursorIndexOfMsgType);
                    }
                    _item.setMsgType(__converters.stringToMsgType(_tmp_10));
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmpInGroupId;
                    if (cursor.isNull(_cursorIndexOfInGroupId)) {
                        _tmpInGroupId = null;
                    } else {
                        _tmpInGroupId = cursor.getString(_cursorIndexOfInGroupId);
                    }
                    _item.setInGroupId(_tmpInGroupId);
                    final String _tmpChannelId;
                    if (cursor.isNull(_cursorIndexOfChannelId)) {
                        _tmpChannelId = null;
                    } else {
                        _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
                    }
                    _item.setChannelId(_tmpChannelId);
                    final String _tmp_11;
                    if (cursor.isNull(_cursorIndexOfChannel)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = cursor.getString(_cursorIndexOfChannel);
                    }
                    _item.setChannel(__converters.stringToChannel(_tmp_11));
                    final Integer _tmpScore;
                    if (cursor.isNull(_cursorIndexOfScore)) {
                        _tmpScore = null;
                    } else {
                        _tmpScore = cursor.getInt(_cursorIndexOfScore);
                    }
                    _item.setScore(_tmpScore);
                    final Date _tmpCreatedAt;
                    final Long _tmp_12;
                    if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                        _tmp_12 = null;
                    } else {
                        _tmp_12 = cursor.getLong(_cursorIndexOfCreatedAt);
                    }
                    _tmpCreatedAt = __converters.longToDate(_tmp_12);
                    _item.setCreatedAt(_tmpCreatedAt);
                    final Date _tmpLastEdit;
                    final Long _tmp_13;
                    if (cursor.isNull(_cursorIndexOfLastEdit)) {
                        _tmp_13 = null;
                    } else {
                        _tmp_13 = cursor.getLong(_cursorIndexOfLastEdit);
                    }
                    _tmpLastEdit = __converters.longToDate(_tmp_13);
                    _item.setLastEdit(_tmpLastEdit);
                    final String _tmpTitle;
                    if (cursor.isNull(_cursorIndexOfTitle)) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                    }
                    _item.setTitle(_tmpTitle);
                    final String _tmpContent;
                    if (cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null;
                    } else {
                        _tmpContent = cursor.getString(_cursorIndexOfContent);
                    }
                    _item.setContent(_tmpContent);
                    final String _tmp_14;
                    if (cursor.isNull(_cursorIndexOfCompany)) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = cursor.getString(_cursorIndexOfCompany);
                    }
                    _item.setCompany(__converters.stringToCompany(_tmp_14));
                    final String _tmp_15;
                    if (cursor.isNull(_cursorIndexOfAccount)) {
                        _tmp_15 = null;
                    } else {
                        _tmp_15 = cursor.getString(_cursorIndexOfAccount);
                    }
                    _item.setAccount(__converters.stringToAccount(_tmp_15));
                    final Boolean _tmpIsPrivate;
                    final Integer _tmp_16;
                    if (cursor.isNull(_cursorIndexOfIsPrivate)) {
                        _tmp_16 = null;
                    } else {
                        _tmp_16 = cursor.getInt(_cursorIndexOfIsPrivate);
                    }
                    // NULL stays null and any nonzero value means true, the same as in the
                    // single-issue read.
                    _tmpIsPrivate = _tmp_16 == null ? null : _tmp_16 != 0;
                    _item.setIsPrivate(_tmpIsPrivate);
                    final Integer _tmpReplyCount;
                    if (cursor.isNull(_cursorIndexOfReplyCount)) {
                        _tmpReplyCount = null;
                    } else {
                        _tmpReplyCount = cursor.getInt(_cursorIndexOfReplyCount);
                    }
                    _item.setReplyCount(_tmpReplyCount);
                    final Integer _tmpInterestCount;
                    if (cursor.isNull(_cursorIndexOfInterestCount)) {
                        _tmpInterestCount = null;
                    } else {
                        _tmpInterestCount = cursor.getInt(_cursorIndexOfInterestCount);
                    }
                    _item.setInterestCount(_tmpInterestCount);
                    final Boolean _tmpIsInterested;
                    final Integer _tmp_17;
                    if (cursor.isNull(_cursorIndexOfIsInterested)) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = cursor.getInt(_cursorIndexOfIsInterested);
                    }
                    _tmpIsInterested = _tmp_17 == null ? null : _tmp_17 != 0;
                    _item.setIsInterested(_tmpIsInterested);
                    final Boolean _tmpIsFollowing;
                    final Integer _tmp_18;
                    if (cursor.isNull(_cursorIndexOfIsFollowing)) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = cursor.getInt(_cursorIndexOfIsFollowing);
                    }
                    _tmpIsFollowing = _tmp_18 == null ? null : _tmp_18 != 0;
                    _item.setIsFollowing(_tmpIsFollowing);
                    final Boolean _tmpHasReplied;
                    final Integer _tmp_19;
                    if (cursor.isNull(_cursorIndexOfHasReplied)) {
                        _tmp_19 = null;
                    } else {
                        _tmp_19 = cursor.getInt(_cursorIndexOfHasReplied);
                    }
                    _tmpHasReplied = _tmp_19 == null ? null : _tmp_19 != 0;
                    _item.setHasReplied(_tmpHasReplied);
                    final String _tmp_20;
                    if (cursor.isNull(_cursorIndexOfAttachments)) {
                        _tmp_20 = null;
                    } else {
                        _tmp_20 = cursor.getString(_cursorIndexOfAttachments);
                    }
                    _item.setAttachments(__converters.stringToAttachments(_tmp_20));
                    final String _tmp_21;
                    if (cursor.isNull(_cursorIndexOfEmbeds)) {
                        _tmp_21 = null;
                    } else {
                        _tmp_21 = cursor.getString(_cursorIndexOfEmbeds);
                    }
                    _item.setEmbeds(__converters.stringToEmbeds(_tmp_21));
                    final String _tmp_22;
                    if (cursor.isNull(_cursorIndexOfTargets)) {
                        _tmp_22 = null;
                    } else {
                        _tmp_22 = cursor.getString(_cursorIndexOfTargets);
                    }
                    _item.setTargets(__converters.stringToTargets(_tmp_22));
                    final String _tmp_23;
                    if (cursor.isNull(_cursorIndexOfLatestReplies)) {
                        _tmp_23 = null;
                    } else {
                        _tmp_23 = cursor.getString(_cursorIndexOfLatestReplies);
                    }
                    _item.setLatestReplies(__converters.stringToReplies(_tmp_23));
                    final String _tmp_24;
                    if (cursor.isNull(_cursorIndexOfLatestInterested)) {
                        _tmp_24 = null;
                    } else {
                        _tmp_24 = cursor.getString(_cursorIndexOfLatestInterested);
                    }
                    _item.setLatestInterested(__converters.stringToInterested(_tmp_24));
                    final Boolean _tmpInMyTimeline;
                    final Integer _tmp_25;
                    if (cursor.isNull(_cursorIndexOfInMyTimeline)) {
                        _tmp_25 = null;
                    } else {
                        _tmp_25 = cursor.getInt(_cursorIndexOfInMyTimeline);
                    }
                    _tmpInMyTimeline = _tmp_25 == null ? null : _tmp_25 != 0;
                    _item.setInMyTimeline(_tmpInMyTimeline);
                    final Boolean _tmpRepliesDisabled;
                    final Integer _tmp_26;
                    if (cursor.isNull(_cursorIndexOfRepliesDisabled)) {
                        _tmp_26 = null;
                    } else {
                        _tmp_26 = cursor.getInt(_cursorIndexOfRepliesDisabled);
                    }
                    _tmpRepliesDisabled = _tmp_26 == null ? null : _tmp_26 != 0;
                    _item.setRepliesDisabled(_tmpRepliesDisabled);
                    final String _tmp_27;
                    if (cursor.isNull(_cursorIndexOfPublishStatus)) {
                        _tmp_27 = null;
                    } else {
                        _tmp_27 = cursor.getString(_cursorIndexOfPublishStatus);
                    }
                    _item.setPublishStatus(__converters.stringToPublishStatus(_tmp_27));
                    final Date _tmpScheduledAt;
                    final Long _tmp_28;
                    if (cursor.isNull(_cursorIndexOfScheduledAt)) {
                        _tmp_28 = null;
                    } else {
                        _tmp_28 = cursor.getLong(_cursorIndexOfScheduledAt);
                    }
                    // The scheduled time is decoded like the other dates; a NULL column gives a
                    // null Date.
                    _tmpScheduledAt = __converters.longToDate(_tmp_28);
                    _item.setScheduledAt(_tmpScheduledAt);
                    final String _tmp_29;
                    if (cursor.isNull(_cursorIndexOfPermissions)) {
                        _tmp_29 = null;
                    } else {
                        _tmp_29 = cursor.getString(_cursorIndexOfPermissions);
                    }
                    _item.setPermissions(__converters.stringToPermissions(_tmp_29));
                    // Rows are added in cursor order, which keeps the descending issueNumber order
                    // of the query within the page.
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    @Override
    public void deleteOtherIssues() {
        __db.assertNotMainThread();
        // Acquired before the transaction and released in finally after it ends, so the reusable
        // statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherIssues.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOtherIssues.release(_stmt);
        }
    }

    @Override
    public LiveData<List<IssueCategory>> getRootCategories() {
        // "is null" is SQL's test for a missing value. It is needed because parentId = NULL would
        // match nothing.
        final String _sql = "SELECT * FROM issue_categories WHERE parentId is null";
        // There are no arguments to bind, so the pooled query is acquired with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"issue_categories"}, false, new Callable<List<IssueCategory>>() {
            @Override
            public List<IssueCategory> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are resolved by name, as in getCategoriesByParentId; both methods
                    // decode rows identically and differ only in their WHERE clause.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHasStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "hasStatus");
                    final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
                    final int _cursorIndexOfHasChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildren");
                    final int _cursorIndexOfIsInactivityReminderEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isInactivityReminderEnabled");
                    final int _cursorIndexOfInactivityReminderInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "inactivityReminderInterval");
                    // An empty result gives an empty list, which the LiveData posts as it is.
                    final List<IssueCategory> _result = new ArrayList<IssueCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final IssueCategory _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final boolean _tmpHasStatus;
                        final int _tmp;
                        // A nonzero stored value gives true.
                        _tmp = _cursor.getInt(_cursorIndexOfHasStatus);
                        _tmpHasStatus = _tmp != 0;
                        final IssueCategory.Visibility _tmpVisibility;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfVisibility)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfVisibility);
                        }
                        // A NULL visibility column passes null to the converter.
                        _tmpVisibility = __converters.stringToVisibility(_tmp_1);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpParentId;
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                        }
                        final boolean _tmpHasChildren;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfHasChildren);
                        _tmpHasChildren = _tmp_2 != 0;
                        final boolean _tmpIsInactivityReminderEnabled;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsInactivityReminderEnabled);
                        _tmpIsInactivityReminderEnabled = _tmp_3 != 0;
                        final long _tmpInactivityReminderInterval;
                        // The interval is read as a long with no NULL check.
                        _tmpInactivityReminderInterval = _cursor.getLong(_cursorIndexOfInactivityReminderInterval);
                        // The constructor takes the nine fields in the same order as the columns
                        // of the category insert statement.
                        _item = new IssueCategory(_tmpId,_tmpHasStatus,_tmpVisibility,_tmpName,_tmpNote,_tmpParentId,_tmpHasChildren,_tmpIsInactivityReminderEnabled,_tmpInactivityReminderInterval);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including a converter failure partway
                    // through a row.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void upsertCategories(final List<IssueCategory> categories) {
        __db.beginTransaction();
        try {
            // Any write method of this class called from the inherited body opens a nested
            // transaction that joins this one. A failure in any of them rolls back everything when
            // this transaction ends.
            super.upsertCategories(categories);
            __db.setTransactionSuccessful();
        } finally {
            // Ends the outer transaction; a commit happens only if the inherited body returned
            // normally and the line above marked success.
            __db.endTransaction();
        }
    }

    @Override
    public void upsertIssue(final IssueV2 issue) {
        __db.beginTransaction();
        try {
            super.upsertIssue(issue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsertIssues(final List<IssueV2> issues, final boolean isMyIssue) {
        __db.beginTransaction();
        try {
            // A throw from the inherited body skips the success mark, so the whole batch is rolled
            // back instead of being left half written.
            super.upsertIssues(issues, isMyIssue);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
