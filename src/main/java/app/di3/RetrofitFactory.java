/*
 * Builds the Retrofit type that every Api factory here takes as its only argument, by passing the
 * application, GsonProvider, OkHttpClient and AuthInterceptor to
 * ServiceModule.INSTANCE.provideRetrofit and returning the result through
 * Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;

import json.GsonProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.ixretec.ixretec.auth.AuthInterceptor;

import app.di2.Preconditions;

public final class RetrofitFactory {
    public static Retrofit provide(Application application, GsonProvider gsonProvider, OkHttpClient okHttpClient, AuthInterceptor authInterceptor) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideRetrofit(application, gsonProvider, okHttpClient, authInterceptor));
    }
}
