package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.MessageDao;

import of.a_2;

import app.di2.b_2;

public final class MessageDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for MessageDao from the passed database.
     */
    public static MessageDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideMessageDao(database));
    }
}
