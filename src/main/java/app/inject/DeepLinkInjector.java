/*
 * Declares the method a generated component exposes to inject a DeepLinkActivity.
 */
package app.inject;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;

public interface DeepLinkInjector {

  void injectDeepLinkActivity(final DeepLinkActivity activity);
}
