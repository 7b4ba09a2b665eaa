/*
 * Returns the IssueDao that ServiceModule.INSTANCE.provideIssueDao yields for the given database,
 * passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.IssueDao;

import app.di2.Preconditions;

public final class IssueDaoFactory {
    public static IssueDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideIssueDao(database));
    }
}
