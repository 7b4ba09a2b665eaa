/*
 * Takes no inputs; returns ServiceModule.INSTANCE.provideOkHttpClient() through
 * Preconditions.checkProvidesNonNull.
 */
package app.di3;

import okhttp3.OkHttpClient;

import app.di2.Preconditions;

public final class OkHttpClientFactory {
    public static OkHttpClient provide() {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideOkHttpClient());
    }
}
