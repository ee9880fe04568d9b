package app.di2;

import android.content.Context;

import java.util.Objects;

import inject.Provider;

import appcontext.ContextHolder;

public final class ContextModule implements Provider {
  public static Context provideContext(ContextHolder contextHolder) {
    Context context = contextHolder.context;
    // A missing context fails here with an exception instead of being returned as null.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
