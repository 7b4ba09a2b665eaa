package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.FollowDao;

import of.a_2;

import app.di2.b_2;

public final class FollowDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for FollowDao from the passed database.
     */
    public static FollowDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideFollowDao(database));
    }
}
