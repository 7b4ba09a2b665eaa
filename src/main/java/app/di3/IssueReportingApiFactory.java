/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideIssueReportingApi and returns the
 * resulting IssueReportingApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.IssueReportingApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class IssueReportingApiFactory {
    public static IssueReportingApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideIssueReportingApi(retrofit));
    }
}
