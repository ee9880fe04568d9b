package app.di;

import app.retained.RetainedComponent;
import app.util.InjectedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Bundles the entry points ActivityRetainedComponent must satisfy, including the Hilt retained
 * lifecycle.
 */
public abstract class ActivityRetainedComponentBase implements RetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, InjectedComponent  {

}
