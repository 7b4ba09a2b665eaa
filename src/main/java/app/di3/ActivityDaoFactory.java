package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.ActivityDao;

import of.a_2;

import app.di2.b_2;

public final class ActivityDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ActivityDao from the passed database.
     */
    public static ActivityDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideActivityDao(database));
    }
}
