package app.di3;

import android.app.Application;

import download.FileDownloader;

import of.a_2;

import app.di2.b_2;

public final class DatabaseBindingFactory implements a_2 {
    /**
     * Returns a FileDownloader via provideFileDownloader, whatever the class name suggests.
     */
    public static FileDownloader provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideFileDownloader(application));
    }
}
