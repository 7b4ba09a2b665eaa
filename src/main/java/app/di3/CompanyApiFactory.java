package app.di3;

import com.ixretec.ixretec.api.services.CompanyApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class CompanyApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for CompanyApi using the given Retrofit.
     */
    public static CompanyApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideCompanyApi(retrofit));
    }
}
