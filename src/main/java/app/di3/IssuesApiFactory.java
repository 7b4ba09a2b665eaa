/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideIssuesApi and returns the IssuesApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.IssuesApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class IssuesApiFactory {
    public static IssuesApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideIssuesApi(retrofit));
    }
}
