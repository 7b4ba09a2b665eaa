/*
 * Gets an AccountDao from ServiceModule.INSTANCE.provideAccountDao for the given IxretecDatabase
 * and returns it through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.AccountDao;

import app.di2.Preconditions;

public final class AccountDaoFactory {
    public static AccountDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideAccountDao(database));
    }
}
