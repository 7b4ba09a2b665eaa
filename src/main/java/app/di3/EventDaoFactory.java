package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.EventDao;

import of.a_2;

import app.di2.b_2;

public final class EventDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for EventDao from the passed database.
     */
    public static EventDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideEventDao(database));
    }
}
