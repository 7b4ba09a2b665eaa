/*
 * Returns the SurveyDao that ServiceModule.INSTANCE.provideSurveyDao yields for the given
 * database, passed through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SurveyDao;

import app.di2.Preconditions;

public final class SurveyDaoFactory {
    public static SurveyDao provide(IxretecDatabase database) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSurveyDao(database));
    }
}
