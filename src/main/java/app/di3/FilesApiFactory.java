package app.di3;

import com.ixretec.ixretec.api.services.FilesApi;

import of.a_2;

import app.di2.b_2;

import retrofit2.Retrofit;

public final class FilesApiFactory implements a_2 {
    /**
     * Stateless; each call asks ServiceModule for FilesApi using the given Retrofit.
     */
    public static FilesApi provide(Retrofit retrofit) {
        return b_2.d(ServiceModule.INSTANCE.provideFilesApi(retrofit));
    }
}
