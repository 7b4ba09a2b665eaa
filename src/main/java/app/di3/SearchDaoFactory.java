package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SearchDao;

import of.a_2;

import app.di2.b_2;

public final class SearchDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SearchDao from the passed database.
     */
    public static SearchDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideSearchDao(database));
    }
}
