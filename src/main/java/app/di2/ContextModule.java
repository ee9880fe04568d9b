/*
 * Supplies the application Context for injection by delegating to Hilt's ApplicationContextModule
 * factory, and it throws a NullPointerException with the provider message if that returns null.
 */
package app.di2;

import android.content.Context;

import java.util.Objects;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

public final class ContextModule {
  public static Context provideContext(ApplicationContextModule contextHolder) {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(contextHolder);
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
