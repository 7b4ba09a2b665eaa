/*
 * Returns the FileDao that ServiceModule.INSTANCE.provideFileDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.FileDao;

import app.di2.Preconditions;

public final class FileDaoFactory {
    public static FileDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideFileDao(database));
    }
}
