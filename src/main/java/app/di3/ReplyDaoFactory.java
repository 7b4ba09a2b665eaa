package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.ReplyDao;

import of.a_2;

import app.di2.b_2;

public final class ReplyDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ReplyDao from the passed database.
     */
    public static ReplyDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideReplyDao(database));
    }
}
