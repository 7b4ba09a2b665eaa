/*
 * Returns the DraftDao that ServiceModule.INSTANCE.provideDraftDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.DraftDao;

import app.di2.Preconditions;

public final class DraftDaoFactory {
    public static DraftDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideDraftDao(database));
    }
}
