/*
 * Returns the ReplyDao that ServiceModule.INSTANCE.provideReplyDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ReplyDao;

import app.di2.Preconditions;

public final class ReplyDaoFactory {
    public static ReplyDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideReplyDao(database));
    }
}
