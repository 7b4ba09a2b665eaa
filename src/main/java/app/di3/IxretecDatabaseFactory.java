package app.di3;

import android.app.Application;

import com.ixretec.ixretec.db.IxretecDatabase;

import app.di2.Preconditions;

public final class IxretecDatabaseFactory {
    /**
     * Supplies the IxretecDatabase type that every dao factory here takes.
     */
    public static IxretecDatabase provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideIxretecDatabase(application));
    }
}
