package app.di3;

import com.ixretec.ixretec.api.services.IssuesApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class IssuesApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for IssuesApi using the given Retrofit.
     */
    public static IssuesApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideIssuesApi(retrofit));
    }
}
