package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.ProfileDao;

import of.a_2;

import app.di2.b_2;

public final class ProfileDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ProfileDao from the passed database.
     */
    public static ProfileDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideProfileDao(database));
    }
}
