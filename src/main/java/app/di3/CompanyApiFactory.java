/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideCompanyApi and returns the CompanyApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.CompanyApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class CompanyApiFactory {
    public static CompanyApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideCompanyApi(retrofit));
    }
}
