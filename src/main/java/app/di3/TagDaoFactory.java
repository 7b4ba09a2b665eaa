/*
 * Returns the TagDao that ServiceModule.INSTANCE.provideTagDao yields for the database, passed
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.TagDao;

import app.di2.Preconditions;

public final class TagDaoFactory {
    public static TagDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideTagDao(database));
    }
}
