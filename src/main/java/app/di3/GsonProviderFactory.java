/*
 * Takes no inputs; returns ServiceModule.INSTANCE.provideGsonProvider() through
 * Preconditions.checkProvidesNonNull.
 */
package app.di3;

import json.GsonProvider;

import app.di2.Preconditions;

public final class GsonProviderFactory {
    public static GsonProvider provide() {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideGsonProvider());
    }
}
