package app.di;

import app.auth.ActivityInjector;
import app.inject.DeepLinkInjector;
import app.inject.SplashInjector;
import app.util.InjectedComponent;
import app.viewmodel.ViewModelEntryPoint;
import app.viewmodel.ViewModelFactories;

/**
 * Gathers the injector and entry-point interfaces that ActivityComponent implements.
 */
public abstract class ActivityComponentBase implements ActivityInjector, DeepLinkInjector, SplashInjector, ViewModelFactories.ActivityEntryPoint, ViewModelEntryPoint, InjectedComponent {

}
