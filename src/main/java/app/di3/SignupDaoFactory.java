package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SignupDao;

import of.a_2;

import app.di2.b_2;

public final class SignupDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SignupDao from the passed database.
     */
    public static SignupDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideSignupDao(database));
    }
}
