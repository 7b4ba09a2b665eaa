/*
 * Gets a ChannelDao from ServiceModule.INSTANCE.provideChannelDao for the given IxretecDatabase
 * and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ChannelDao;

import app.di2.Preconditions;

public final class ChannelDaoFactory {
    public static ChannelDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideChannelDao(database));
    }
}
