package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.QuickListDao;

import of.a_2;

import app.di2.b_2;

public final class QuickListDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for QuickListDao from the passed database.
     */
    public static QuickListDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideQuickListDao(database));
    }
}
