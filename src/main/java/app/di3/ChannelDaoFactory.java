package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ChannelDao;

import of.a_2;

import app.di2.b_2;

public final class ChannelDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ChannelDao from the passed database.
     */
    public static ChannelDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideChannelDao(database));
    }
}
