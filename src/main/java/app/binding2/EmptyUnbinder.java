/*
 * Shared no-op Butter Knife unbinder whose unbind releases nothing.
 */
package app.binding2;

import butterknife.Unbinder;

public final class EmptyUnbinder implements Unbinder {

  public static final EmptyUnbinder INSTANCE = new EmptyUnbinder();

  @Override
  public void unbind() {
  }
}
