/*
 * Returns the SearchDao that ServiceModule.INSTANCE.provideSearchDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SearchDao;

import app.di2.Preconditions;

public final class SearchDaoFactory {
    public static SearchDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSearchDao(database));
    }
}
