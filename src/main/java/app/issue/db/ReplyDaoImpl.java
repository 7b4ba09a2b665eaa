/*
 * Maps Reply objects to and from the SQLite table replies through Room, and keeps dates, company,
 * account and string lists in single columns via one Converters instance. Writes go through
 * adapters or shared statements built once in the constructor and reused across calls. Each write
 * method first checks it is off the main thread, then runs its statement inside a transaction.
 * Reads return either a paging source over one owner's replies, oldest createdAt first, or a Flow
 * that re-runs a lookup by id whenever Room reports that replies changed. The insert and update
 * binders fill the same fifteen columns at the same positions, so a column change must be made in
 * each of them.
 */
package app.issue.db;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixretec.ixretec.api.model.Account;
import com.ixretec.ixretec.api.model.Company;
import com.ixretec.ixretec.api.model.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Each override supplies one query of the abstract ReplyDao, and all of them work through the
 * database passed to the constructor.
 */
public final class ReplyDaoImpl extends ReplyDao {

    /**
     * Source of transactions, the main-thread check and statement compilation for every adapter
     * and statement below.
     */
    private final RoomDatabase database;
    /**
     * Writes whole rows; both insert and insertAll go through it, so they bind rows the same way.
     */
    private final EntityInsertionAdapter<Reply> insertionAdapter;
    /**
     * Binds only the id of a Reply, so only that value decides which row is removed.
     */
    private final EntityDeletionOrUpdateAdapter<Reply> deletionAdapter;
    /**
     * Rewrites every column of the row whose id matches, binding sixteen parameters in all.
     */
    private final EntityDeletionOrUpdateAdapter<Reply> updateAdapter;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and hands back the same statement from
     * acquire while it is free, so every acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteByOwnerStatement;
    private final SharedSQLiteStatement incrementReplyCountStatement;
    private final SharedSQLiteStatement markInterestedStatement;
    private final SharedSQLiteStatement unmarkInterestedStatement;

    /**
     * Converts Date, Company, Account and List<String> values to column values and back; the same
     * instance serves both binders and both readers.
     */
    private final Converters converters = new Converters();

    public ReplyDaoImpl(final RoomDatabase database) {
        this.database = database;
        // OR REPLACE means a new row that clashes with an existing one on a unique or primary key
        // replaces it instead of failing, so inserting a reply that is already stored overwrites
        // it.
        this.insertionAdapter = new EntityInsertionAdapter<Reply>(database) {
            @Override
            public String createQuery() {
                // The fifteen placeholders are filled by bind() in column order, 1 for id through
                // 15 for labels; a new column needs both a placeholder and a bind at the matching
                // index.
                return "INSERT OR REPLACE INTO `replies` (`id`,`createdAt`,`content`,`company`,`account`,`ownerId`,`icon`,`event`,`hasReplied`,`replyCount`,`interestCount`,`isInterested`,`replyType`,`permissions`,`labels`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per entity; since all fifteen positions are bound on each call, no value
            // from the previous entity stays bound.
            @Override
            public void bind(SupportSQLiteStatement statement,
                                         Reply entity) {
                // Nullable fields are bound as SQL NULL instead of going to bindString, which
                // rejects null.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // createdAt is stored as whatever Long the converter returns, and a null from the
                // converter becomes a NULL column.
                final Long _tmp = converters.dateToTimestamp(entity.getCreatedAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                if (entity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getContent());
                }
                // Company and account each become one text column, so their inner fields cannot be
                // matched by SQL in this DAO.
                final String _tmp_1 = converters.companyToString(entity.getCompany());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                final String _tmp_2 = converters.accountToString(entity.getAccount());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_2);
                }
                if (entity.getOwnerId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOwnerId());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIcon());
                }
                if (entity.getEvent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getEvent());
                }
                // SQLite has no boolean type: true binds 1, false binds 0 and a null Boolean binds
                // NULL, keeping all three states. For example hasReplied false binds 0 at position
                // 9.
                final Integer _tmp_3;
                if (entity.getHasReplied() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getHasReplied() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_3);
                }
                // The Integer counts go through bindLong, which widens them; a null count stays
                // NULL.
                if (entity.getReplyCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getReplyCount());
                }
                if (entity.getInterestCount() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getInterestCount());
                }
                final Integer _tmp_4;
                if (entity.isInterested() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.isInterested() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_4);
                }
                if (entity.getReplyType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReplyType());
                }
                // Permissions and labels use the same listToString conversion, each into its own
                // text column.
                final String _tmp_5 = converters.listToString(entity.getPermissions());
                if (_tmp_5 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_5);
                }
                final String _tmp_6 = converters.listToString(entity.getLabels());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_6);
                }
            }
        };
        // Only the id is bound; a null id binds NULL, and since id = NULL is never true in SQL,
        // such a delete removes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Reply>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `replies` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                                         Reply entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        // OR ABORT undoes just this statement when it breaks a constraint and raises an error to
        // the caller, which then skips setTransactionSuccessful.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Reply>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 15 carry the new values and parameter 16 selects the row; both 1
                // and 16 take entity.getId(), so the id written back is the one matched.
                return "UPDATE OR ABORT `replies` SET `id` = ?,`createdAt` = ?,`content` = ?,`company` = ?,`account` = ?,`ownerId` = ?,`icon` = ?,`event` = ?,`hasReplied` = ?,`replyCount` = ?,`interestCount` = ?,`isInterested` = ?,`replyType` = ?,`permissions` = ?,`labels` = ? WHERE `id` = ?";
            }

            // Binds the same fifteen values at the same positions as the insert binder, then the
            // id once more.
            @Override
            public void bind(SupportSQLiteStatement statement,
                                         Reply entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                final Long _tmp = converters.dateToTimestamp(entity.getCreatedAt());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                if (entity.getContent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getContent());
                }
                final String _tmp_1 = converters.companyToString(entity.getCompany());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                final String _tmp_2 = converters.accountToString(entity.getAccount());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_2);
                }
                if (entity.getOwnerId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getOwnerId());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIcon());
                }
                if (entity.getEvent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getEvent());
                }
                final Integer _tmp_3;
                if (entity.getHasReplied() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getHasReplied() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_3);
                }
                if (entity.getReplyCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getReplyCount());
                }
                if (entity.getInterestCount() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getInterestCount());
                }
                final Integer _tmp_4;
                if (entity.isInterested() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.isInterested() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_4);
                }
                if (entity.getReplyType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getReplyType());
                }
                final String _tmp_5 = converters.listToString(entity.getPermissions());
                if (_tmp_5 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_5);
                }
                final String _tmp_6 = converters.listToString(entity.getLabels());
                if (_tmp_6 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_6);
                }
                // The WHERE id comes last because it is the last placeholder in the SQL.
                if (entity.getId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getId());
                }
            }
        };
        // Has no WHERE clause, so each run empties the whole table.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM replies";
                return _query;
            }
        };
        // The one placeholder is the owner id, bound in deleteByOwner before each run.
        this.deleteByOwnerStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM replies WHERE ownerId = ?";
                return _query;
            }
        };
        // The increment happens inside SQL, reading the stored value instead of a copy held in
        // memory. A NULL replyCount stays NULL, because arithmetic with NULL yields NULL in SQL.
        this.incrementReplyCountStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE replies SET replyCount = replyCount + 1 WHERE id = ?";
                return _query;
            }
        };
        // Raises interestCount and sets isInterested to 1 in one statement, so both columns change
        // together; for example 4 and 0 become 5 and 1. The current isInterested is not checked,
        // so two calls on a count of 4 give 6.
        this.markInterestedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE replies SET interestCount = interestCount + 1, isInterested = 1 WHERE id =?";
                return _query;
            }
        };
        // The reverse of markInterested: 5 and 1 become 4 and 0. As there, the current
        // isInterested is not checked before the count is lowered.
        this.unmarkInterestedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE replies SET interestCount = interestCount - 1, isInterested = 0 WHERE id =?";
                return _query;
            }
        };
    }

    /**
     * All given replies go in as one transaction; an empty array runs an empty transaction and
     * changes nothing.
     */
    @Override
    public void insert(final Reply... replies) {
        // Throws unless the database was set to allow main-thread queries, because this call
        // blocks on disk work.
        database.assertNotMainThread();
        // The batch runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only if
        // the adapter call returns without throwing, and endTransaction() runs in finally regardless.
        database.beginTransaction();
        try {
            // Each reply is bound and executed in turn; if one throws, the rows inserted before it
            // in this call are rolled back with the transaction.
            insertionAdapter.insert(replies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Once the transaction commits, Room tells any open observeReply Flow or owner paging source
     * that replies changed, so they reload.
     */
    @Override
    public void deleteAll() {
        database.assertNotMainThread();
        // The statement is taken and bound before the transaction opens. It is passed back to
        // deleteAllStatement in finally after endTransaction(), so that happens even when executing it
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows returned here is not used.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Same as insert but takes a List; all rows commit together or none do, and an empty list
     * changes nothing.
     */
    @Override
    public void insertAll(final List<? extends Reply> replies) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(replies);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByOwner(final String ownerId) {
        database.assertNotMainThread();
        // The statement is acquired and bound before the transaction starts, and released only
        // after endTransaction, so no other caller reuses it mid-run.
        final SupportSQLiteStatement _stmt = deleteByOwnerStatement.acquire();
        // A null ownerId binds NULL; since ownerId = NULL is never true in SQL, that call deletes
        // no rows, not even those whose ownerId is NULL.
        if (ownerId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, ownerId);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByOwnerStatement.release(_stmt);
        }
    }

    /**
     * Pages through one owner's replies, oldest createdAt first.
     */
    @Override
    public PagingSource<Integer, Reply> getRepliesByOwner(
            final String ownerId) {
        // The pooled query is sized for one argument and handed to the paging source, which keeps
        // it for its whole life rather than it being released here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM replies WHERE ownerId = ? ORDER BY createdAt ASC", 1);
        // A null ownerId matches no rows, so the source pages over an empty result.
        if (ownerId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, ownerId);
        }
        // LimitOffsetPagingSource runs the query with LIMIT and OFFSET for each page and watches
        // the replies table, invalidating itself on a change so the pager builds a new source.
        // Rows with equal createdAt have no defined order among themselves.
        return new LimitOffsetPagingSource<Reply>(_statement, database, "replies") {
            @Override
            protected List<Reply> convertRows(final Cursor cursor) {
                // Column positions are found by name once per page rather than per row;
                // getColumnIndexOrThrow throws if the result lacks one of these columns.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(cursor, "company");
                final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(cursor, "account");
                final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(cursor, "ownerId");
                final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(cursor, "event");
                final int _cursorIndexOfHasReplied = CursorUtil.getColumnIndexOrThrow(cursor, "hasReplied");
                final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(cursor, "replyCount");
                final int _cursorIndexOfInterestCount = CursorUtil.getColumnIndexOrThrow(cursor, "interestCount");
                final int _cursorIndexOfIsInterested = CursorUtil.getColumnIndexOrThrow(cursor, "isInterested");
                final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(cursor, "replyType");
                final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(cursor, "permissions");
                final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(cursor, "labels");
                // getCount() sizes the list to the rows of this page, so adding rows never grows
                // it.
                final List<Reply> _result = new ArrayList<Reply>(cursor.getCount());
                // The cursor starts before the first row, so moveToNext visits each row of the
                // page once; an empty page returns an empty list.
                while (cursor.moveToNext()) {
                    final Reply _item;
                    final String _tmpId;
                    // Each column is tested with isNull first so a NULL becomes a null field, not
                    // a number or empty value from the cursor getters.
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final Date _tmpCreatedAt;
                    final Long _tmp;
                    if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                        _tmp = null;
                    } else {
                        _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
                    }
                    // The timestamp, or null when the column is NULL, is turned into a Date by the
                    // converter.
                    _tmpCreatedAt = converters.timestampToDate(_tmp);
                    final String _tmpContent;
                    if (cursor.isNull(_cursorIndexOfContent)) {
                        _tmpContent = null;
                    } else {
                        _tmpContent = cursor.getString(_cursorIndexOfContent);
                    }
                    final Company _tmpCompany;
                    final String _tmp_1;
                    if (cursor.isNull(_cursorIndexOfCompany)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = cursor.getString(_cursorIndexOfCompany);
                    }
                    _tmpCompany = converters.stringToCompany(_tmp_1);
                    final Account _tmpAccount;
                    final String _tmp_2;
                    if (cursor.isNull(_cursorIndexOfAccount)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = cursor.getString(_cursorIndexOfAccount);
                    }
                    _tmpAccount = converters.stringToAccount(_tmp_2);
                    final String _tmpOwnerId;
                    if (cursor.isNull(_cursorIndexOfOwnerId)) {
                        _tmpOwnerId = null;
                    } else {
                        _tmpOwnerId = cursor.getString(_cursorIndexOfOwnerId);
                    }
                    final String _tmpIcon;
                    if (cursor.isNull(_cursorIndexOfIcon)) {
                        _tmpIcon = null;
                    } else {
                        _tmpIcon = cursor.getString(_cursorIndexOfIcon);
                    }
                    final String _tmpEvent;
                    if (cursor.isNull(_cursorIndexOfEvent)) {
                        _tmpEvent = null;
                    } else {
                        _tmpEvent = cursor.getString(_cursorIndexOfEvent);
                    }
                    final Boolean _tmpHasReplied;
                    final Integer _tmp_3;
                    if (cursor.isNull(_cursorIndexOfHasReplied)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = cursor.getInt(_cursorIndexOfHasReplied);
                    }
                    if (_tmp_3 == null) {
                        _tmpHasReplied = null;
                    } else {
                        // Any non-zero value reads as true, so a stored 2 gives true just as 1
                        // does; NULL gives a null Boolean.
                        _tmpHasReplied = _tmp_3 != 0;
                    }
                    final Integer _tmpReplyCount;
                    if (cursor.isNull(_cursorIndexOfReplyCount)) {
                        _tmpReplyCount = null;
                    } else {
                        _tmpReplyCount = cursor.getInt(_cursorIndexOfReplyCount);
                    }
                    final Integer _tmpInterestCount;
                    if (cursor.isNull(_cursorIndexOfInterestCount)) {
                        _tmpInterestCount = null;
                    } else {
                        _tmpInterestCount = cursor.getInt(_cursorIndexOfInterestCount);
                    }
                    final Boolean _tmpIsInterested;
                    final Integer _tmp_4;
                    if (cursor.isNull(_cursorIndexOfIsInterested)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = cursor.getInt(_cursorIndexOfIsInterested);
                    }
                    if (_tmp_4 == null) {
                        _tmpIsInterested = null;
                    } else {
                        _tmpIsInterested = _tmp_4 != 0;
                    }
                    final String _tmpReplyType;
                    if (cursor.isNull(_cursorIndexOfReplyType)) {
                        _tmpReplyType = null;
                    } else {
                        _tmpReplyType = cursor.getString(_cursorIndexOfReplyType);
                    }
                    final List<String> _tmpPermissions;
                    final String _tmp_5;
                    if (cursor.isNull(_cursorIndexOfPermissions)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = cursor.getString(_cursorIndexOfPermissions);
                    }
                    _tmpPermissions = converters.stringToList(_tmp_5);
                    final List<String> _tmpLabels;
                    final String _tmp_6;
                    if (cursor.isNull(_cursorIndexOfLabels)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = cursor.getString(_cursorIndexOfLabels);
                    }
                    _tmpLabels = converters.stringToList(_tmp_6);
                    // Arguments follow the column order of the table; swapping two String
                    // positions would still compile but fill the wrong fields.
                    _item = new Reply(_tmpId,_tmpCreatedAt,_tmpContent,_tmpCompany,_tmpAccount,_tmpOwnerId,_tmpIcon,_tmpEvent,_tmpHasReplied,_tmpReplyCount,_tmpInterestCount,_tmpIsInterested,_tmpReplyType,_tmpPermissions,_tmpLabels);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Emits the reply with this id, or null when no row matches, and emits again after any
     * committed write to replies, even one that touches another row.
     */
    @Override
    public Flow<Reply> observeReply(final String id) {
        // The bound query is kept for the whole life of the Flow, because the callable below
        // reruns it on each change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM replies WHERE id = ?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // false means each run is not wrapped in a transaction; the table array names what Room
        // watches to trigger a rerun.
        return CoroutinesRoom.createFlow(database, false, new String[] {"replies"}, new Callable<Reply>() {
            @Override
            public Reply call() throws Exception {
                // maybeCopy is false and no cancellation signal is passed, so the cursor reads
                // straight from the database.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
                    final int _cursorIndexOfHasReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "hasReplied");
                    final int _cursorIndexOfReplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "replyCount");
                    final int _cursorIndexOfInterestCount = CursorUtil.getColumnIndexOrThrow(_cursor, "interestCount");
                    final int _cursorIndexOfIsInterested = CursorUtil.getColumnIndexOrThrow(_cursor, "isInterested");
                    final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
                    final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions");
                    final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
                    final Reply _result;
                    // Only the first row is read; any further rows for the same id are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final Date _tmpCreatedAt;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _tmpCreatedAt = converters.timestampToDate(_tmp);
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final Company _tmpCompany;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCompany)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCompany);
                        }
                        _tmpCompany = converters.stringToCompany(_tmp_1);
                        final Account _tmpAccount;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfAccount);
                        }
                        _tmpAccount = converters.stringToAccount(_tmp_2);
                        final String _tmpOwnerId;
                        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
                            _tmpOwnerId = null;
                        } else {
                            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpEvent;
                        if (_cursor.isNull(_cursorIndexOfEvent)) {
                            _tmpEvent = null;
                        } else {
                            _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
                        }
                        final Boolean _tmpHasReplied;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfHasReplied)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfHasReplied);
                        }
                        if (_tmp_3 == null) {
                            _tmpHasReplied = null;
                        } else {
                            _tmpHasReplied = _tmp_3 != 0;
                        }
                        final Integer _tmpReplyCount;
                        if (_cursor.isNull(_cursorIndexOfReplyCount)) {
                            _tmpReplyCount = null;
                        } else {
                            _tmpReplyCount = _cursor.getInt(_cursorIndexOfReplyCount);
                        }
                        final Integer _tmpInterestCount;
                        if (_cursor.isNull(_cursorIndexOfInterestCount)) {
                            _tmpInterestCount = null;
                        } else {
                            _tmpInterestCount = _cursor.getInt(_cursorIndexOfInterestCount);
                        }
                        final Boolean _tmpIsInterested;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfIsInterested)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsInterested);
                        }
                        if (_tmp_4 == null) {
                            _tmpIsInterested = null;
                        } else {
                            _tmpIsInterested = _tmp_4 != 0;
                        }
                        final String _tmpReplyType;
                        if (_cursor.isNull(_cursorIndexOfReplyType)) {
                            _tmpReplyType = null;
                        } else {
                            _tmpReplyType = _cursor.getString(_cursorIndexOfReplyType);
                        }
                        final List<String> _tmpPermissions;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfPermissions)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfPermissions);
                        }
                        _tmpPermissions = converters.stringToList(_tmp_5);
                        final List<String> _tmpLabels;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfLabels)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfLabels);
                        }
                        _tmpLabels = converters.stringToList(_tmp_6);
                        _result = new Reply(_tmpId,_tmpCreatedAt,_tmpContent,_tmpCompany,_tmpAccount,_tmpOwnerId,_tmpIcon,_tmpEvent,_tmpHasReplied,_tmpReplyCount,_tmpInterestCount,_tmpIsInterested,_tmpReplyType,_tmpPermissions,_tmpLabels);
                    } else {
                        // With no matching row the Flow emits null, for example after deleteAll or
                        // before the reply is inserted.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a converter throws.
                    _cursor.close();
                }
            }

            // The query returns to the pool only when the callable is garbage collected, because
            // the Flow may rerun it until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds one to the stored replyCount of the reply with this id; an id with no row, or a null
     * id, changes nothing.
     */
    @Override
    public void incrementReplyCount(final String id) {
        database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = incrementReplyCountStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            incrementReplyCountStatement.release(_stmt);
        }
    }

    /**
     * Records interest in the reply with this id; a null or unknown id updates no row.
     */
    @Override
    public void markInterested(final String id) {
        database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = markInterestedStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markInterestedStatement.release(_stmt);
        }
    }

    /**
     * Withdraws interest from the reply with this id; a null or unknown id updates no row.
     */
    @Override
    public void unmarkInterested(final String id) {
        database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = unmarkInterestedStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            unmarkInterestedStatement.release(_stmt);
        }
    }

    /**
     * Returns an empty list: this DAO needs no converter objects from the database, since it
     * creates its own Converters in the field initializer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
