package app.di;

import app.di2.StateProvider;
import app.util.InjectedComponent;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Bundles the state, application-injection and retained-builder contracts of SingletonComponent.
 */
public abstract class SingletonComponentBase implements StateProvider, ApplicationInjector, ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint, InjectedComponent {

}
