/*
 * Gives Hilt the table of view model providers for one view model's component, built through its
 * Builder once a SavedStateHandle has been set. Each provider in the table calls a factory from
 * ViewModels with this component, so the view model it builds gets this component's handle and the
 * app component's providers.
 */
package com.ixretec.ixretec.di;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.internal.LazyClassKeyMap;

/**
 * One per view model: holds the SavedStateHandle of that view model and gives Hilt's factory the
 * view models of {@link ViewModels}, keyed by class.
 */
public final class ViewModelComponentImpl implements ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  final AppComponent app;

  final SavedStateHandle savedStateHandle;

  ViewModelComponentImpl(AppComponent app, SavedStateHandle savedStateHandle) {
    this.app = app;
    this.savedStateHandle = savedStateHandle;
  }

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // Builds the map anew on every call; nothing is built until a provider's get runs, and each
    // get builds a new view model.
    Map<String, Provider<ViewModel>> providers = new HashMap<>();
    for (Map.Entry<String, ViewModels.ViewModelFactory> entry : ViewModels.FACTORIES.entrySet()) {
      ViewModels.ViewModelFactory factory = entry.getValue();
      providers.put(entry.getKey(), () -> factory.create(this));
    }
    // LazyClassKeyMap lets the caller look up by Class while the entries stay keyed by name
    // strings.
    return LazyClassKeyMap.of(providers);
  }

  /**
   * No view model here takes assisted arguments.
   */
  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }

  static final class Builder implements ViewModelComponentBuilder {
    private final AppComponent app;

    private SavedStateHandle savedStateHandle;

    Builder(AppComponent app) {
      this.app = app;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * No view model here listens for its own clearing, so the lifecycle is not kept.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponentImpl build() {
      // The setter already rejects null, so this check catches only a build before
      // savedStateHandle was ever called.
      Preconditions.checkNotNull(savedStateHandle, "savedStateHandle must be set");
      return new ViewModelComponentImpl(app, savedStateHandle);
    }
  }
}
