/*
 * Gets a MessageDao from ServiceModule.INSTANCE.provideMessageDao for the given IxretecDatabase
 * and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.MessageDao;

import app.di2.Preconditions;

public final class MessageDaoFactory {
    public static MessageDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideMessageDao(database));
    }
}
