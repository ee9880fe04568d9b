/*
 * DashboardViewModel subclass that reports type 3 and passes the application straight to its
 * parent.
 */
package app.document;

import android.app.Application;

import app.forms.DashboardViewModel;

public final class AppViewModelFactory extends DashboardViewModel {

  @Override
  public final int getType() {
    return 3;
  }

  public AppViewModelFactory(final Application application) {
    super(application);
  }
}
