/*
 * Returns the ProfileDao that ServiceModule.INSTANCE.provideProfileDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.ProfileDao;

import app.di2.Preconditions;

public final class ProfileDaoFactory {
    public static ProfileDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideProfileDao(database));
    }
}
