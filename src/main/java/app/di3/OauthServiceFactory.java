/*
 * Passes the application, GsonProvider and OkHttpClient, in that order, to
 * ServiceModule.INSTANCE.provideOauthService and returns the OauthService through
 * Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;

import com.ixretec.ixretec.auth.oauth.OauthService;

import json.GsonProvider;

import okhttp3.OkHttpClient;

import app.di2.Preconditions;

public final class OauthServiceFactory {
    public static OauthService provide(Application application, GsonProvider gsonProvider, OkHttpClient okHttpClient) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideOauthService(application, gsonProvider, okHttpClient));
    }
}
