/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideSurveyApi and returns the SurveyApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.SurveyApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class SurveyApiFactory {
    public static SurveyApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideSurveyApi(retrofit));
    }
}
