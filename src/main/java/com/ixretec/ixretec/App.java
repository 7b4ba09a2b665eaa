package com.ixretec.ixretec;

import android.app.Application;

import com.ixretec.ixretec.di.AppComponent;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application. It holds the one application-wide component, made on first use; the Hilt
 * activities and fragments reach it through {@link #generatedComponent()}.
 */
public class App extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new AppComponent(App.this));

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
