package app.di3;

import com.ixretec.ixretec.api.services.IssueReportingApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class IssueReportingApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for IssueReportingApi using the given Retrofit.
     */
    public static IssueReportingApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideIssueReportingApi(retrofit));
    }
}
