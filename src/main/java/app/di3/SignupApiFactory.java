package app.di3;

import com.ixretec.ixretec.api.services.SignupApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class SignupApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SignupApi using the given Retrofit.
     */
    public static SignupApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideSignupApi(retrofit));
    }
}
