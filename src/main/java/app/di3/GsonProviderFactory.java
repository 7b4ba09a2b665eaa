package app.di3;

import json.GsonProvider;

import of.a_2;

import app.di2.b_2;

public final class GsonProviderFactory implements a_2 {
    /**
     * Takes no arguments, so it can run before the Retrofit and Oauth factories.
     */
    public static GsonProvider provide() {
        return b_2.d(ServiceModule.INSTANCE.provideGson());
    }
}
