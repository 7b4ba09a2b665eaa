package app.issue.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.ixretec.ixretec.api.model.Account;
import com.ixretec.ixretec.api.model.Company;
import com.ixretec.ixretec.api.model.Reply;

import d2.h_2;
import d2.m_2;

import h2.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every statement here works on the replies table. Fields that are not plain columns go through
 * converters when written, and the read paths apply the reverse conversion.
 */
public final class ReplyDaoImpl extends ReplyDao {

    private final RoomDatabase database;
    private final h_2<Reply> insertionAdapter;
    private final d2.g_2<Reply> deletionAdapter;
    private final d2.g_2<Reply> updateAdapter;
    private final d2.n_2 deleteAllStatement;
    private final d2.n_2 deleteByOwnerStatement;
    private final d2.n_2 incrementReplyCountStatement;
    private final d2.n_2 markInterestedStatement;
    private final d2.n_2 unmarkInterestedStatement;

    private final Converters converters = new Converters();

    public ReplyDaoImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: a row that breaks a uniqueness constraint replaces the conflicting
        // row instead of failing.
        this.insertionAdapter = new h_2<Reply>(database) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `replies` (`id`,`createdAt`,`content`,`company`,`account`,`ownerId`,`icon`,`event`,`hasReplied`,`replyCount`,`interestCount`,`isInterested`,`replyType`,`permissions`,`labels`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(k_2 statement,
                                         Reply entity) {
                // Parameter numbers follow the column list in the SQL, from 1 to 15. Adding,
                // removing or reordering a column means renumbering every later bind, both here
                // and in updateAdapter.
                if (entity.getId() == null) {
                    statement.d0(1);
                } else {
                    statement.p(1, entity.getId());
                }
                // createdAt is bound as the Long from dateToTimestamp, and the read paths turn it
                // back with timestampToDate, so the two must stay inverse.
                final Long _tmp = converters.dateToTimestamp(entity.getCreatedAt());
                if (_tmp == null) {
                    statement.d0(2);
                } else {
                    statement.J(2, _tmp);
                }
                if (entity.getContent() == null) {
                    statement.d0(3);
                } else {
                    statement.p(3, entity.getContent());
                }
                // Company and Account are stored as their converter strings and read back with
                // stringToCompany and stringToAccount.
                final String _tmp_1 = converters.companyToString(entity.getCompany());
                if (_tmp_1 == null) {
                    statement.d0(4);
                } else {
                    statement.p(4, _tmp_1);
                }
                final String _tmp_2 = converters.accountToString(entity.getAccount());
                if (_tmp_2 == null) {
                    statement.d0(5);
                } else {
                    statement.p(5, _tmp_2);
                }
                if (entity.getOwnerId() == null) {
                    statement.d0(6);
                } else {
                    statement.p(6, entity.getOwnerId());
                }
                if (entity.getIcon() == null) {
                    statement.d0(7);
                } else {
                    statement.p(7, entity.getIcon());
                }
                if (entity.getEvent() == null) {
                    statement.d0(8);
                } else {
                    statement.p(8, entity.getEvent());
                }
                // Booleans are encoded as 1 or 0, and a null Boolean stays null instead of
                // becoming false, so all three states survive a round trip.
                final Integer _tmp_3;
                if (entity.getHasReplied() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getHasReplied() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.d0(9);
                } else {
                    statement.J(9, _tmp_3);
                }
                if (entity.getReplyCount() == null) {
                    statement.d0(10);
                } else {
                    statement.J(10, entity.getReplyCount());
                }
                if (entity.getInterestCount() == null) {
                    statement.d0(11);
                } else {
                    statement.J(11, entity.getInterestCount());
                }
                final Integer _tmp_4;
                if (entity.isInterested() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.isInterested() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.d0(12);
                } else {
                    statement.J(12, _tmp_4);
                }
                if (entity.getReplyType() == null) {
                    statement.d0(13);
                } else {
                    statement.p(13, entity.getReplyType());
                }
                // Permissions and labels share listToString, and both are read back with
                // stringToList.
                final String _tmp_5 = converters.listToString(entity.getPermissions());
                if (_tmp_5 == null) {
                    statement.d0(14);
                } else {
                    statement.p(14, _tmp_5);
                }
                final String _tmp_6 = converters.listToString(entity.getLabels());
                if (_tmp_6 == null) {
                    statement.d0(15);
                } else {
                    statement.p(15, _tmp_6);
                }
            }
        };
        // Deletes match on id only. A reply whose id is null matches no row, since id = NULL is
        // never true in SQL.
        this.deletionAdapter = new d2.g_2<Reply>(database) {
            @Override
            public String d() {
                return "DELETE FROM `replies` WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement,
                                         Reply entity) {
                if (entity.getId() == null) {
                    statement.d0(1);
                } else {
                    statement.p(1, entity.getId());
                }
            }
        };
        // UPDATE OR ABORT: a constraint conflict aborts the statement rather than replacing rows.
        this.updateAdapter = new d2.g_2<Reply>(database) {
            @Override
            public String d() {
                return "UPDATE OR ABORT `replies` SET `id` = ?,`createdAt` = ?,`content` = ?,`company` = ?,`account` = ?,`ownerId` = ?,`icon` = ?,`event` = ?,`hasReplied` = ?,`replyCount` = ?,`interestCount` = ?,`isInterested` = ?,`replyType` = ?,`permissions` = ?,`labels` = ? WHERE `id` = ?";
            }

            @Override
            public void g(k_2 statement,
                                         Reply entity) {
                if (entity.getId() == null) {
                    statement.d0(1);
                } else {
                    statement.p(1, entity.getId());
                }
                final Long _tmp = converters.dateToTimestamp(entity.getCreatedAt());
                if (_tmp == null) {
                    statement.d0(2);
                } else {
                    statement.J(2, _tmp);
                }
                if (entity.getContent() == null) {
                    statement.d0(3);
                } else {
                    statement.p(3, entity.getContent());
                }
                final String _tmp_1 = converters.companyToString(entity.getCompany());
                if (_tmp_1 == null) {
                    statement.d0(4);
                } else {
                    statement.p(4, _tmp_1);
                }
                final String _tmp_2 = converters.accountToString(entity.getAccount());
                if (_tmp_2 == null) {
                    statement.d0(5);
                } else {
                    statement.p(5, _tmp_2);
                }
                if (entity.getOwnerId() == null) {
                    statement.d0(6);
                } else {
                    statement.p(6, entity.getOwnerId());
                }
                if (entity.getIcon() == null) {
                    statement.d0(7);
                } else {
                    statement.p(7, entity.getIcon());
                }
                if (entity.getEvent() == null) {
                    statement.d0(8);
                } else {
                    statement.p(8, entity.getEvent());
                }
                final Integer _tmp_3;
                if (entity.getHasReplied() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = entity.getHasReplied() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    statement.d0(9);
                } else {
                    statement.J(9, _tmp_3);
                }
                if (entity.getReplyCount() == null) {
                    statement.d0(10);
                } else {
                    statement.J(10, entity.getReplyCount());
                }
                if (entity.getInterestCount() == null) {
                    statement.d0(11);
                } else {
                    statement.J(11, entity.getInterestCount());
                }
                final Integer _tmp_4;
                if (entity.isInterested() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = entity.isInterested() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    statement.d0(12);
                } else {
                    statement.J(12, _tmp_4);
                }
                if (entity.getReplyType() == null) {
                    statement.d0(13);
                } else {
                    statement.p(13, entity.getReplyType());
                }
                final String _tmp_5 = converters.listToString(entity.getPermissions());
                if (_tmp_5 == null) {
                    statement.d0(14);
                } else {
                    statement.p(14, _tmp_5);
                }
                final String _tmp_6 = converters.listToString(entity.getLabels());
                if (_tmp_6 == null) {
                    statement.d0(15);
                } else {
                    statement.p(15, _tmp_6);
                }
                // Position 16 is the WHERE id. The same id is written at position 1, so the row
                // keeps its key.
                if (entity.getId() == null) {
                    statement.d0(16);
                } else {
                    statement.p(16, entity.getId());
                }
            }
        };
        // There is no placeholder, so every row in replies is removed.
        this.deleteAllStatement = new d2.n_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM replies";
                return _query;
            }
        };
        this.deleteByOwnerStatement = new d2.n_2(database) {
            @Override
            public String d() {
                final String _query = "DELETE FROM replies WHERE ownerId = ?";
                return _query;
            }
        };
        // The count changes in SQL without reading the row first. A NULL replyCount stays NULL,
        // because NULL + 1 is NULL.
        this.incrementReplyCountStatement = new d2.n_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE replies SET replyCount = replyCount + 1 WHERE id = ?";
                return _query;
            }
        };
        // Each call adds one to interestCount whatever isInterested already holds, and a NULL
        // count stays NULL.
        this.markInterestedStatement = new d2.n_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE replies SET interestCount = interestCount + 1, isInterested = 1 WHERE id =?";
                return _query;
            }
        };
        // Subtracts one on every call, independent of the current isInterested value, mirroring
        // markInterested.
        this.unmarkInterestedStatement = new d2.n_2(database) {
            @Override
            public String d() {
                final String _query = "UPDATE replies SET interestCount = interestCount - 1, isInterested = 0 WHERE id =?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Reply... replies) {
        database.d();
        // The batch runs between database.e() and database.i(). database.E() is reached only if
        // the adapter call returns without throwing, and database.i() runs in finally regardless.
        database.e();
        try {
            insertionAdapter.j(replies);
            database.E();
        } finally {
            database.i();
        }
    }

    @Override
    public void deleteAll() {
        database.d();
        // The statement is taken and bound before the transaction opens. It is passed back to
        // deleteAllStatement in finally after database.i(), so that happens even when executing it
        // throws.
        final k_2 _stmt = deleteAllStatement.a();
        database.e();
        try {
            _stmt.s();
            database.E();
        } finally {
            database.i();
            deleteAllStatement.f(_stmt);
        }
    }

    @Override
    public void insertAll(final List<? extends Reply> replies) {
        database.d();
        // This is the same sequence as insert, but for a List instead of varargs.
        database.e();
        try {
            insertionAdapter.h(replies);
            database.E();
        } finally {
            database.i();
        }
    }

    @Override
    public void deleteByOwner(final String ownerId) {
        database.d();
        final k_2 _stmt = deleteByOwnerStatement.a();
        // A null ownerId matches no row, so this call never deletes rows whose ownerId is null.
        if (ownerId == null) {
            _stmt.d0(1);
        } else {
            _stmt.p(1, ownerId);
        }
        database.e();
        try {
            _stmt.s();
            database.E();
        } finally {
            database.i();
            deleteByOwnerStatement.f(_stmt);
        }
    }

    @Override
    public a2.g1_2<Integer, Reply> getRepliesByOwner(
            final String ownerId) {
        // Rows come back oldest first by stored timestamp, and SQLite sorts NULL createdAt values
        // ahead of all others. A null ownerId returns no rows.
        final m_2 _statement = m_2.n("SELECT * FROM replies WHERE ownerId = ? ORDER BY createdAt ASC", 1);
        if (ownerId == null) {
            _statement.d0(1);
        } else {
            _statement.p(1, ownerId);
        }
        return new f2.b_2<Reply>(_statement, database, "replies") {
            @Override
            protected List<Reply> n(final Cursor cursor) {
                // Column indices are looked up by name once per load, not per row, so SELECT * may
                // return columns in any order.
                final int _cursorIndexOfId = g2.b_2.e(cursor, "id");
                final int _cursorIndexOfCreatedAt = g2.b_2.e(cursor, "createdAt");
                final int _cursorIndexOfContent = g2.b_2.e(cursor, "content");
                final int _cursorIndexOfCompany = g2.b_2.e(cursor, "company");
                final int _cursorIndexOfAccount = g2.b_2.e(cursor, "account");
                final int _cursorIndexOfOwnerId = g2.b_2.e(cursor, "ownerId");
                final int _cursorIndexOfIcon = g2.b_2.e(cursor, "icon");
                final int _cursorIndexOfEvent = g2.b_2.e(cursor, "event");
                final int _cursorIndexOfHasReplied = g2.b_2.e(cursor, "hasReplied");
                final int _cursorIndexOfReplyCount = g2.b_2.e(cursor, "replyCount");
                final int _cursorIndexOfInterestCount = g2.b_2.e(cursor, "interestCount");
                final int _cursorIndexOfIsInterested = g2.b_2.e(cursor, "isInterested");
                final int _cursorIndexOfReplyType = g2.b_2.e(cursor, "replyType");
                final int _cursorIndexOfPermissions = g2.b_2.e(cursor, "permissions");
                final int _cursorIndexOfLabels = g2.b_2.e(cursor, "labels");
                final List<Reply> _result = new ArrayList<Reply>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final Reply _item;
                    final String _tmpId;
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
                        // Any nonzero stored value reads as true, not only 1.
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
                    // Argument order must match the Reply constructor. Swapping two fields of the
                    // same type would still compile and would exchange their values silently.
                    _item = new Reply(_tmpId,_tmpCreatedAt,_tmpContent,_tmpCompany,_tmpAccount,_tmpOwnerId,_tmpIcon,_tmpEvent,_tmpHasReplied,_tmpReplyCount,_tmpInterestCount,_tmpIsInterested,_tmpReplyType,_tmpPermissions,_tmpLabels);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    @Override
    public Flow<Reply> observeReply(final String id) {
        // The id is bound once, outside the Callable, so every invocation of call() reuses it.
        final m_2 _statement = m_2.n("SELECT * FROM replies WHERE id = ?", 1);
        if (id == null) {
            _statement.d0(1);
        } else {
            _statement.p(1, id);
        }
        return d2.f_2.a(database, false, new String[] {"replies"}, new Callable<Reply>() {
            @Override
            public Reply call() throws Exception {
                // The cursor is closed in finally, so an exception during mapping does not leave
                // it open.
                final Cursor _cursor = g2.c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = g2.b_2.e(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = g2.b_2.e(_cursor, "createdAt");
                    final int _cursorIndexOfContent = g2.b_2.e(_cursor, "content");
                    final int _cursorIndexOfCompany = g2.b_2.e(_cursor, "company");
                    final int _cursorIndexOfAccount = g2.b_2.e(_cursor, "account");
                    final int _cursorIndexOfOwnerId = g2.b_2.e(_cursor, "ownerId");
                    final int _cursorIndexOfIcon = g2.b_2.e(_cursor, "icon");
                    final int _cursorIndexOfEvent = g2.b_2.e(_cursor, "event");
                    final int _cursorIndexOfHasReplied = g2.b_2.e(_cursor, "hasReplied");
                    final int _cursorIndexOfReplyCount = g2.b_2.e(_cursor, "replyCount");
                    final int _cursorIndexOfInterestCount = g2.b_2.e(_cursor, "interestCount");
                    final int _cursorIndexOfIsInterested = g2.b_2.e(_cursor, "isInterested");
                    final int _cursorIndexOfReplyType = g2.b_2.e(_cursor, "replyType");
                    final int _cursorIndexOfPermissions = g2.b_2.e(_cursor, "permissions");
                    final int _cursorIndexOfLabels = g2.b_2.e(_cursor, "labels");
                    final Reply _result;
                    // Only the first row is read. When no row matches, the result is null rather
                    // than an exception.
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
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.T();
            }
        });
    }

    @Override
    public void incrementReplyCount(final String id) {
        database.d();
        final k_2 _stmt = incrementReplyCountStatement.a();
        // A null id matches no row, so the update changes nothing. The same holds for
        // markInterested and unmarkInterested.
        if (id == null) {
            _stmt.d0(1);
        } else {
            _stmt.p(1, id);
        }
        database.e();
        try {
            _stmt.s();
            database.E();
        } finally {
            database.i();
            incrementReplyCountStatement.f(_stmt);
        }
    }

    @Override
    public void markInterested(final String id) {
        database.d();
        final k_2 _stmt = markInterestedStatement.a();
        if (id == null) {
            _stmt.d0(1);
        } else {
            _stmt.p(1, id);
        }
        database.e();
        try {
            _stmt.s();
            database.E();
        } finally {
            database.i();
            markInterestedStatement.f(_stmt);
        }
    }

    @Override
    public void unmarkInterested(final String id) {
        database.d();
        final k_2 _stmt = unmarkInterestedStatement.a();
        if (id == null) {
            _stmt.d0(1);
        } else {
            _stmt.p(1, id);
        }
        database.e();
        try {
            _stmt.s();
            database.E();
        } finally {
            database.i();
            unmarkInterestedStatement.f(_stmt);
        }
    }

    /**
     * Converters is constructed in a field rather than supplied, so nothing has to be provided
     * from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
