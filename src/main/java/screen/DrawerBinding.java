/*
 * Holds the navigation drawer's items under a RelativeLayout root. These are plain NavigationItems
 * for about, dashboard, help, info, logout, reports, profile and settings, two
 * RegisterNavigationItems, and one SynchronizationItem. The constructor only stores references, so
 * the items must already exist when this binding is built.
 */
package screen;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationItem;
import com.ixtadex.inspect4all.installed.main.fragment.drawer.RegisterNavigationItem;
import com.ixtadex.inspect4all.installed.main.fragment.drawer.SynchronizationItem;

/**
 * {@link RelativeLayout} with the navigation drawer items.
 */
public final class DrawerBinding {

  @NonNull
  public final NavigationItem aboutItem;

  @NonNull
  public final NavigationItem dashboardItem;

  @NonNull
  public final NavigationItem helpItem;

  @NonNull
  public final NavigationItem infoItem;

  /**
   * Logout.
   */
  @NonNull
  public final NavigationItem logoutItem;

  @NonNull
  public final RegisterNavigationItem registerItem;

  @NonNull
  public final NavigationItem reportsItem;

  @NonNull
  public final NavigationItem profileItem;

  @NonNull
  public final RegisterNavigationItem secondRegisterItem;

  @NonNull
  public final NavigationItem settingsItem;

  /**
   * Sync.
   */
  @NonNull
  public final SynchronizationItem synchronizationItem;

  @NonNull
  public final RelativeLayout root;
  /**
   * Parameter order differs from field order: the two RegisterNavigationItems are the ninth and
   * twelfth arguments, and settings comes eleventh, after synchronization. Eight parameters share
   * the NavigationItem type, so a swap among them compiles and only changes which field each item
   * lands in.
   */
  public DrawerBinding(@NonNull RelativeLayout root, @NonNull NavigationItem aboutItem,
      @NonNull NavigationItem dashboardItem, @NonNull NavigationItem helpItem,
      @NonNull NavigationItem infoItem, @NonNull NavigationItem logoutItem,
      @NonNull NavigationItem reportsItem, @NonNull NavigationItem profileItem,
      @NonNull RegisterNavigationItem registerItem, @NonNull SynchronizationItem synchronizationItem,
      @NonNull NavigationItem settingsItem, @NonNull RegisterNavigationItem secondRegisterItem) {
    this.aboutItem = aboutItem;
    this.dashboardItem = dashboardItem;
    this.helpItem = helpItem;
    this.infoItem = infoItem;
    this.logoutItem = logoutItem;
    this.registerItem = registerItem;
    this.reportsItem = reportsItem;
    this.profileItem = profileItem;
    this.secondRegisterItem = secondRegisterItem;
    this.settingsItem = settingsItem;
    this.synchronizationItem = synchronizationItem;
    this.root = root;
  }


}
