/*
 * Groups the main screen's views: a BannerRatingBinding for the rating banner, a MultiStateBinding
 * for alternate states, and the back button, title, coordinator and content layouts, floating
 * action button, list and swipe refresh layout. The constructor only assigns references and does
 * not keep the LinearLayout root. The nested bindings must therefore be bound beforehand, for
 * example with BannerRatingBinding.bind and one of MultiStateBinding's bind methods.
 */
package screen;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.BannerRatingBinding;
import app.binding.MultiStateBinding;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;

/**
 * {@link LinearLayout} with multi state view, banner rating view, content layout, and back
 * button.
 */
public final class MainScreenBinding {

  @NonNull
  public final BannerRatingBinding bannerBinding;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ThemedFloatingActionButton actionButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MultiStateBinding stateBinding;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;
  /**
   * Each argument is stored unchanged in the field of the same name, so the caller decides which
   * inflated view each field refers to.
   */
  public MainScreenBinding(LinearLayout root_, BannerRatingBinding bannerBinding, ConstraintLayout contentLayout,
      ImageButton backButton, TextView titleText, CoordinatorLayout coordinatorLayout,
          ThemedFloatingActionButton actionButton, RecyclerView list, SwipeRefreshLayout  refreshLayout, MultiStateBinding stateBinding) {
    this.bannerBinding = bannerBinding;
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.titleText = titleText;
    this.coordinatorLayout = coordinatorLayout;
    this.actionButton = actionButton;
    this.list= list;
    this.refreshLayout = refreshLayout;
    this.stateBinding = stateBinding;
  }

}
