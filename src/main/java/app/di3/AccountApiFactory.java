package app.di3;

import com.ixretec.ixretec.api.services.AccountApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class AccountApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for AccountApi using the given Retrofit.
     */
    public static AccountApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideAccountApi(retrofit));
    }
}
