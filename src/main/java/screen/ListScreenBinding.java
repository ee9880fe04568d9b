/*
 * Holds a list screen's root, action button, list, refresh layout, empty-state text and two icons,
 * and records in variant which constructor built it. Most fields are typed Object so either
 * constructor can store any widget, and callers cast them back. The typed constructor fixes
 * variant at 2; the generic one takes it as an argument.
 */
package screen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;

/**
 * {@link LinearLayout} with a swipe refresh layout, floating action button, text view, image
 * views and list RecyclerView.
 */
public final class ListScreenBinding {

  /** Layout this binding was created for. */
  public final int variant;

  @NonNull
  public final ViewGroup root;

  /**
   * Action.
   */
  @NonNull
  public final View fab;

  /**
   * List.
   */
  @NonNull
  public final Object list;

  @NonNull
  public final Object secondIconView;

  /**
   * Refresh.
   */
  @NonNull
  public final Object refreshLayout;

  /**
   * Text.
   */
  @NonNull
  public final Object emptyText;

  @NonNull
  public final Object iconView;

  public ListScreenBinding(ViewGroup root, View fab, Object list, Object refreshLayout,
      Object emptyText, Object iconView, Object secondIconView, int variant) {
    this.variant = variant;
    this.root = root;
    this.fab = fab;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.iconView = iconView;
    this.secondIconView = secondIconView;
  }

  /**
   * All branches cast root to LinearLayout in the same way, so a binding built by the generic
   * constructor with another ViewGroup as root throws ClassCastException here, whatever its
   * variant.
   */
  public LinearLayout getRoot() {
    switch (variant) {
      case 0:
        return (LinearLayout) root;
      case 2:
        return (LinearLayout) root;
      default:
        return (LinearLayout) root;
    }
  }

  /**
   * refreshLayout is the last argument here but the fourth in the generic constructor, so the two
   * orders must not be mixed up.
   */
  public ListScreenBinding(@NonNull LinearLayout root, @NonNull ThemedFloatingActionButton fab,
      @NonNull RecyclerView list, @NonNull TextView emptyText,
      @NonNull ImageView iconView, @NonNull ImageView secondIconView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.variant = 2;
    this.root = root;
    this.fab = fab;
    this.list = list;
    this.emptyText = emptyText;
    this.iconView = iconView;
    this.secondIconView = secondIconView;
    this.refreshLayout = refreshLayout;
  }
}
