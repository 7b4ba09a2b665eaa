package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ServicesDao;

import of.a_2;

import app.di2.b_2;

public final class ServicesDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ServicesDao from the passed database.
     */
    public static ServicesDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideServicesDao(database));
    }
}
