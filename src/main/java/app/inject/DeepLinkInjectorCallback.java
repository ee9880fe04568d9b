/*
 * Listener that injects a HiltDeepLinkBase once, by casting its generated component to
 * DeepLinkInjector and passing the host as a DeepLinkActivity.
 */
package app.inject;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;

public final class DeepLinkInjectorCallback implements OnContextAvailableListener {

  public final HiltDeepLinkBase host;

  public DeepLinkInjectorCallback(final HiltDeepLinkBase host) {
    this.host = host;
  }

  @Override public final void onContextAvailable(Context context) {
    // The flag is set before injecting, so any later context-available dispatch on the same host
    // skips injection.
    if (!host.injected) {
      host.injected = true;
      final DeepLinkInjector injector = (DeepLinkInjector) host.generatedComponent();
      injector.injectDeepLinkActivity((DeepLinkActivity) host);
    }
  }
}
