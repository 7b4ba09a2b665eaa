package app.di3;

import com.ixretec.ixretec.api.services.MessagesApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class MessagesApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for MessagesApi using the given Retrofit.
     */
    public static MessagesApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideMessagesApi(retrofit));
    }
}
