/*
 * Abstract base listing what the singleton graph exposes: account state, application injection and
 * the Hilt entry point for retained-graph builders.
 */
package app.di;

import app.di2.StateProvider;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

public abstract class SingletonComponentBase implements StateProvider, ApplicationInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {

}
