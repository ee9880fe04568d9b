/*
 * Graph that survives activity recreation. It keeps the singleton graph and creates activity-level
 * builders that share it along with this component. Its retained lifecycle comes from
 * managerProvider, which wraps a ManagerProvider whose get creates a RetainedLifecycleImpl.
 */
package app.di;

import app.di3.ScopedProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class ActivityRetainedComponent extends ActivityRetainedComponentBase {

    public final SingletonComponent singletonComponent;
    /**
     * Lets activityComponentBuilder pass this component to child builders.
     */
    public final ActivityRetainedComponent self = this;

    public Provider managerProvider;

    public ActivityRetainedComponent(SingletonComponent singletonComponent) {

        this.singletonComponent = singletonComponent;

        // Wrapped by ScopedProvider.of, in the same way as the singleton bindings.
        this.managerProvider = ScopedProvider.of(new ManagerProvider<>());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        return new app.di.ActivityComponentBuilder(singletonComponent, self);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Throws ClassCastException if the provided Lifecycle is not an ActivityRetainedLifecycle.
        return (ActivityRetainedLifecycle) managerProvider.get();
    }

    public static final class ManagerProvider<T> implements Provider<T> {

        @Override
        public final T get() {
            // Unchecked cast. The caller's target type decides whether the result fits.
            return (T) new RetainedLifecycleImpl();
        }
    }
}
