/*
 * Abstract base that gathers the injector and Hilt entry-point interfaces the activity graph must
 * satisfy. It declares no members, so ActivityComponent supplies every implementation.
 */
package app.di;

import app.auth.ActivityInjector;
import app.inject.DeepLinkInjector;
import app.inject.SplashInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements ActivityComponent, ActivityInjector, DeepLinkInjector, SplashInjector, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {

}
