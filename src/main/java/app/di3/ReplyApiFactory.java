/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideReplyApi and returns the ReplyApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.ReplyApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class ReplyApiFactory {
    public static ReplyApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideReplyApi(retrofit));
    }
}
