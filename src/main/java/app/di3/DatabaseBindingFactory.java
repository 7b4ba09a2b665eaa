package app.di3;

import android.app.Application;

import download.FileDownloader;

import app.di2.Preconditions;

public final class DatabaseBindingFactory {
    /**
     * Returns a FileDownloader via provideFileDownloader, whatever the class name suggests.
     */
    public static FileDownloader provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideFileDownloader(application));
    }
}
