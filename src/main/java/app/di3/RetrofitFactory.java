package app.di3;

import android.app.Application;

import json.GsonProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.ixretec.ixretec.auth.AuthInterceptor;

import of.a_2;

import app.di2.b_2;

public final class RetrofitFactory implements a_2 {
    /**
     * Needs the Gson, OkHttpClient and AuthInterceptor first; every Api factory here takes its
     * Retrofit.
     */
    public static Retrofit provide(Application application, GsonProvider gson, OkHttpClient okHttpClient, AuthInterceptor authInterceptor) {
        return b_2.d(ServiceModule.INSTANCE.provideRetrofit(application, gson, okHttpClient, authInterceptor));
    }
}
