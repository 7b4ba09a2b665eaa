package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.TagDao;

import of.a_2;

import app.di2.b_2;

public final class TagDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for TagDao from the passed database.
     */
    public static TagDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideTagDao(database));
    }
}
