package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import dao.AccountDao;

import of.a_2;

import app.di2.b_2;

public final class AccountDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for AccountDao from the passed database.
     */
    public static AccountDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideAccountDao(database));
    }
}
