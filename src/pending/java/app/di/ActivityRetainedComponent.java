package app.di;

import app.builders.ActivityBuilder;
import app.di3.ScopedProvider;
import app.lifecycle.RetainedLifecycle;
import app.provider.Provider;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

public final class ActivityRetainedComponent extends ActivityRetainedComponentBase {

    public final SingletonComponent singletonComponent;
    public final ActivityRetainedComponent self = this;

    public Provider managerProvider;

    public ActivityRetainedComponent(SingletonComponent singletonComponent) {

        this.singletonComponent = singletonComponent;

        // ManagerProvider itself builds a new Lifecycle on every get(); it is reached only through
        // ScopedProvider.
        this.managerProvider = ScopedProvider.of(new ManagerProvider<>());
    }

    @Override
    public final ActivityBuilder activityComponentBuilder() {
        // Each call returns a new builder sharing this component and the singleton component.
        return new ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    public final RetainedLifecycle getActivityRetainedLifecycle() {
        // Throws ClassCastException if the provided Lifecycle is not a RetainedLifecycle.
        return (RetainedLifecycle) managerProvider.get();
    }

    public static final class ManagerProvider<T> implements Provider<T> {

        @Override
        public final T get() {
            return (T) new ActivityRetainedComponentManager.Lifecycle();
        }
    }
}
