package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.AlarmDao;

import of.a_2;

import app.di2.b_2;

public final class AlarmDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for AlarmDao from the passed database.
     */
    public static AlarmDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideAlarmDao(database));
    }
}
