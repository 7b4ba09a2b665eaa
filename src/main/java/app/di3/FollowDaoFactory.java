/*
 * Returns the FollowDao that ServiceModule.INSTANCE.provideFollowDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.FollowDao;

import app.di2.Preconditions;

public final class FollowDaoFactory {
    public static FollowDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideFollowDao(database));
    }
}
