/*
 * Supplies a FileDownloader for the Application through ServiceModule.provideFileDownloader,
 * returning it after Preconditions.checkProvidesNonNull; nothing else is needed.
 */
package app.di3;

import android.app.Application;

import download.FileDownloader;

import app.di2.Preconditions;

public final class FileDownloaderFactory {
    /**
     * Returns the FileDownloader of provideFileDownloader.
     */
    public static FileDownloader provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideFileDownloader(application));
    }
}
