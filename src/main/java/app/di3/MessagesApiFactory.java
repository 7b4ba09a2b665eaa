/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideMessagesApi and returns the
 * MessagesApi through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.MessagesApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class MessagesApiFactory {
    public static MessagesApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideMessagesApi(retrofit));
    }
}
