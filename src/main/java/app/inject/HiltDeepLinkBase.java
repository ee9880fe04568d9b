/*
 * Base activity that builds its Hilt activity component lazily and injects itself once a context
 * is available. The constructor registers a DeepLinkInjectorCallback, which sets the shared
 * `injected` flag and casts generatedComponent() to run injection.
 */
package app.inject;

import androidx.lifecycle.ViewModelProvider;

import app.endpoint.EndpointSyncActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltDeepLinkBase extends EndpointSyncActivity implements GeneratedComponentManager<Object> {

  public volatile ActivityComponentManager component;
  public final Object lock;
  public boolean injected;

  public HiltDeepLinkBase() {
    this.lock = new Object();
    this.injected = false;
    // Registered in the constructor so the listener is in place before the activity's creation
    // dispatches context availability.
    addOnContextAvailableListener(new DeepLinkInjectorCallback(this));
  }

  @Override public final Object generatedComponent() {
    if (component == null) {
      synchronized (lock) {
        // The second check under the lock stops two threads that both saw null from creating two
        // managers; the volatile field lets other threads see the finished manager.
        if (component == null) {
          component = new ActivityComponentManager(this);
        }
      }
    }
    return component.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the inherited factory with Hilt's activity factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
