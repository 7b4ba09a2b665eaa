/*
 * Returns the AlarmDao that ServiceModule.INSTANCE.provideAlarmDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.AlarmDao;

import app.di2.Preconditions;

public final class AlarmDaoFactory {
    public static AlarmDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideAlarmDao(database));
    }
}
