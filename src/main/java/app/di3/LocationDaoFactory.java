package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.LocationDao;

import of.a_2;

import app.di2.b_2;

public final class LocationDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for LocationDao from the passed database.
     */
    public static LocationDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideLocationDao(database));
    }
}
