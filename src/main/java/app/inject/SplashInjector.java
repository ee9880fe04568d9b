/*
 * Declares the method a generated component exposes to inject a SplashActivity.
 */
package app.inject;

import com.ixtadex.inspect4all.installed.launcher.SplashActivity;

public interface SplashInjector {

  void injectSplashActivity(final SplashActivity activity);
}
