package app.di3;

import com.ixretec.ixretec.api.services.AlarmApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class AlarmApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for AlarmApi using the given Retrofit.
     */
    public static AlarmApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideAlarmApi(retrofit));
    }
}
