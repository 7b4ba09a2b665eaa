package app.di3;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.issue.db.SurveyDao;

import of.a_2;

import app.di2.b_2;

public final class SurveyDaoFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SurveyDao from the passed database.
     */
    public static SurveyDao provide(IxretecDatabase database) {
        return b_2.d(ServiceModule.INSTANCE.provideSurveyDao(database));
    }
}
