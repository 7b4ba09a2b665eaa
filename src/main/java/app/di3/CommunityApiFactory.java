/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideCommunityApi and returns the resulting
 * CommunityApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.CommunityApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class CommunityApiFactory {
    public static CommunityApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideCommunityApi(retrofit));
    }
}
