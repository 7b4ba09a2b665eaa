package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.FileDao;

import of.a_2;

import app.di2.b_2;

public final class FileDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for FileDao from the passed database.
     */
    public static FileDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideFileDao(database));
    }
}
