/*
 * Returns the EventDao that ServiceModule.INSTANCE.provideEventDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.EventDao;

import app.di2.Preconditions;

public final class EventDaoFactory {
    public static EventDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideEventDao(database));
    }
}
