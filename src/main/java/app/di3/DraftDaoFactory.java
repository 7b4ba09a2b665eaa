package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.DraftDao;

import of.a_2;

import app.di2.b_2;

public final class DraftDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for DraftDao from the passed database.
     */
    public static DraftDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideDraftDao(database));
    }
}
