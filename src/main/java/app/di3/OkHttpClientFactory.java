package app.di3;

import okhttp3.OkHttpClient;

import of.a_2;

import app.di2.b_2;

public final class OkHttpClientFactory implements a_2 {
    /**
     * Takes no arguments, so no other provider here must run first.
     */
    public static OkHttpClient provide() {
        return b_2.d(ServiceModule.INSTANCE.provideOkHttpClient());
    }
}
