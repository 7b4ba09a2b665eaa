package app.di3;

import android.app.Application;

import com.ixretec.ixretec.db.IxretecDatabase;

import of.a_2;

import app.di2.b_2;

public final class IxretecDatabaseFactory implements a_2 {
    /**
     * Supplies the IxretecDatabase type that every dao factory here takes.
     */
    public static IxretecDatabase provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideIxretecDatabase(application));
    }
}
