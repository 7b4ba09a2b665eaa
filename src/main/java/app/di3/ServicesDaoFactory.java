/*
 * Gets a ServicesDao from ServiceModule.INSTANCE.provideServicesDao for the given IxretecDatabase
 * and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ServicesDao;

import app.di2.Preconditions;

public final class ServicesDaoFactory {
    public static ServicesDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideServicesDao(database));
    }
}
