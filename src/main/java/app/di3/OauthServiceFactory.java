package app.di3;

import android.app.Application;

import com.ixretec.ixretec.auth.oauth.OauthService;

import json.GsonProvider;

import okhttp3.OkHttpClient;

import of.a_2;

import app.di2.b_2;

public final class OauthServiceFactory implements a_2 {
    /**
     * Uses the OkHttpClient and GsonProvider passed in; this factory builds neither of them.
     */
    public static OauthService provide(Application application, GsonProvider gsonProvider, OkHttpClient okHttpClient) {
        return b_2.d(ServiceModule.INSTANCE.provideOauthService(application, gsonProvider, okHttpClient));
    }
}
