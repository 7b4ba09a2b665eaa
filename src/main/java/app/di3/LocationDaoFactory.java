/*
 * Returns the LocationDao that ServiceModule.INSTANCE.provideLocationDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.LocationDao;

import app.di2.Preconditions;

public final class LocationDaoFactory {
    public static LocationDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideLocationDao(database));
    }
}
