/*
 * Returns the ActivityDao that ServiceModule.INSTANCE.provideActivityDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.ActivityDao;

import app.di2.Preconditions;

public final class ActivityDaoFactory {
    public static ActivityDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideActivityDao(database));
    }
}
