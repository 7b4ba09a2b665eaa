package app.di3;

import com.ixretec.ixretec.api.services.ReplyApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class ReplyApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for ReplyApi using the given Retrofit.
     */
    public static ReplyApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideReplyApi(retrofit));
    }
}
