package app.di3;

import com.ixretec.ixretec.api.services.RequestFormsApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class RequestFormsApiFactory implements a_2 {
    /**
     * Goes through RequestFormsApiProvider, not ServiceModule, though it still takes the Retrofit.
     */
    public static RequestFormsApi provide(Retrofit retrofit) {
        return b_2.d(RequestFormsApiProvider.INSTANCE.provideRequestFormsApi(retrofit));
    }
}
