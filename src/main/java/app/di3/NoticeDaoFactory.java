package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.NoticeDao;

import of.a_2;

import app.di2.b_2;

public final class NoticeDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for NoticeDao from the passed database.
     */
    public static NoticeDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideNoticeDao(database));
    }
}
