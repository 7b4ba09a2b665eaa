package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.IssueDao;

import of.a_2;

import app.di2.b_2;

public final class IssueDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for IssueDao from the passed database.
     */
    public static IssueDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideIssueDao(database));
    }
}
