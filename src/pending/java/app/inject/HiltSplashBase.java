package app.inject;

import androidx.lifecycle.h0_2;

import app.endpoint.EndpointSyncActivity;
import app.util.Provider;

public abstract class HiltSplashBase extends EndpointSyncActivity implements Provider {

  /**
   * Volatile, so a thread skipping the lock still sees a fully built component.
   */
  public volatile dagger.hilt.android.internal.managers.a_2 component;
  public final Object lock;
  public boolean injected;

  public HiltSplashBase() {
    this.lock = new Object();
    this.injected = false;
    // Registered in the constructor so injection happens when the context first becomes available.
    addOnContextAvailableListener(new SplashInjectorCallback(this));
  }

  @Override public final Object get() {
    // Double-checked locking creates the component at most once across threads.
    if (component == null) {
      synchronized (lock) {
        if (component == null) {
          component = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return component.h();
  }

  @Override
  public final h0_2.b_2 getDefaultViewModelFactory() {
    return viewmodel.ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelFactory());
  }
}
