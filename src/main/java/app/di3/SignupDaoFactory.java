/*
 * Returns the SignupDao that ServiceModule.INSTANCE.provideSignupDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SignupDao;

import app.di2.Preconditions;

public final class SignupDaoFactory {
    public static SignupDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSignupDao(database));
    }
}
