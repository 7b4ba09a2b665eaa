package app.di3;

import com.ixretec.ixretec.api.services.CommunityApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class CommunityApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for CommunityApi using the given Retrofit.
     */
    public static CommunityApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideCommunityApi(retrofit));
    }
}
