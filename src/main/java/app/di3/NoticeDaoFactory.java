/*
 * Returns the NoticeDao that ServiceModule.INSTANCE.provideNoticeDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.NoticeDao;

import app.di2.Preconditions;

public final class NoticeDaoFactory {
    public static NoticeDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideNoticeDao(database));
    }
}
