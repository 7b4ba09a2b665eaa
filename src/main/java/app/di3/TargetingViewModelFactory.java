package app.di3;

import android.app.Application;

import com.ixretec.ixretec.ui.targeting.TargetingViewModel;

import of.a_2;

import app.di2.b_2;

public final class TargetingViewModelFactory implements a_2 {
    /**
     * Supplies the view model's Factory rather than a TargetingViewModel; needs only the
     * Application.
     */
    public static TargetingViewModel.Factory provide(Application application) {
        return b_2.d(ServiceModule.INSTANCE.provideTargetingViewModelFactory(application));
    }
}
