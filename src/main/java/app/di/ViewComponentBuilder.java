/*
 * Builder Hilt uses for each view model's graph. It holds the activity's two parent graphs,
 * accepts the SavedStateHandle and lifecycle that Hilt supplies, and its build returns a
 * ViewModelFactoryMap over the same parents. ActivityComponent hands out a fresh builder on each
 * request.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewComponentBuilder implements ViewModelComponentBuilder {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public SavedStateHandle viewModelStore;

    public ViewComponentBuilder(SingletonComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // Returns this so Hilt can chain the setters before build.
        this.viewModelStore = handle;
        return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // Returns this so the chain continues to build.
        return this;
    }

    @Override
    public final ViewModelComponent build() {
        return new ViewModelFactoryMap(singletonComponent, activityRetainedComponent);
    }
}
