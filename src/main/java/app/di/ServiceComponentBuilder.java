/*
 * Builder for the retained graph, created by SingletonComponent.retainedComponentBuilder. Its
 * build wraps the stored singleton graph in a new ActivityRetainedComponent.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ServiceComponentBuilder implements ActivityRetainedComponentBuilder {

    public final SingletonComponent singletonComponent;

    public ServiceComponentBuilder(SingletonComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public final ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public final ActivityRetainedComponent build() {
        // Each build returns a separate retained graph, and all of them share one singleton graph.
        return new app.di.ActivityRetainedComponent(singletonComponent);
    }
}
