/*
 * Listener that injects a HiltSplashBase once, casting its generated component to SplashInjector
 * and passing the host as a SplashActivity.
 */
package app.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ixtadex.inspect4all.installed.launcher.SplashActivity;

public final class SplashInjectorCallback implements OnContextAvailableListener {

  public final HiltSplashBase host;

  public SplashInjectorCallback(final HiltSplashBase host) {
    this.host = host;
  }

  @Override public final void onContextAvailable(Context context) {
    // The flag is set before injecting, so any later dispatch on the same host does nothing.
    if (!host.injected) {
      host.injected = true;
      final SplashInjector injector = (SplashInjector) host.generatedComponent();
      injector.injectSplashActivity((SplashActivity) host);
    }
  }
}
