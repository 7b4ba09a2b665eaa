package app.di3;

import com.ixretec.ixretec.api.services.SurveyApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class SurveyApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for SurveyApi using the given Retrofit.
     */
    public static SurveyApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideSurveyApi(retrofit));
    }
}
