/*
 * Hands the given Retrofit to ServiceModule.INSTANCE.provideFilesApi and returns the FilesApi
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import com.ixretec.ixretec.api.services.FilesApi;

import app.di2.Preconditions;

import retrofit2.Retrofit;

public final class FilesApiFactory {
    public static FilesApi provide(Retrofit retrofit) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideFilesApi(retrofit));
    }
}
