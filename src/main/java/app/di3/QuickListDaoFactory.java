/*
 * Gets a QuickListDao from ServiceModule.INSTANCE.provideQuickListDao for the given
 * IxretecDatabase and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.QuickListDao;

import app.di2.Preconditions;

public final class QuickListDaoFactory {
    public static QuickListDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideQuickListDao(database));
    }
}
