/*
 * Returns the TargetingViewModel.Factory, not a view model itself, that
 * ServiceModule.INSTANCE.provideTargetingViewModelFactory builds from the application, passed
 * through Preconditions.checkProvidesNonNull.
 */
package app.di3;

import android.app.Application;

import com.ixretec.ixretec.ui.targeting.TargetingViewModel;

import app.di2.Preconditions;

public final class TargetingViewModelFactory {
    public static TargetingViewModel.Factory provide(Application application) {
        return Preconditions.checkProvidesNonNull(ServiceModule.INSTANCE.provideTargetingViewModelFactory(application));
    }
}
