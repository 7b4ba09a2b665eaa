/*
 * Returns the BrandDao that ServiceModule.INSTANCE.provideBrandDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.BrandDao;

import app.di2.Preconditions;

public final class BrandDaoFactory {
    public static BrandDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideBrandDao(database));
    }
}
