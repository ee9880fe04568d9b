/*
 * Holds the four views of the draft list screen as final, non-null references set once in the
 * constructor. It looks nothing up itself, so the caller must pass views already found in the
 * inflated layout and must not pass null for any of them.
 */
package listbinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.MultiStateBinding;

/**
 * Views of the draft list screen (layout main_drawer_toolbar_draft); searchBar is the nested
 * search bar binding.
 */
public final class DraftListBinding {

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView draftList;

  @NonNull
  public final SwipeRefreshLayout draftRefresh;

  @NonNull
  public final MultiStateBinding searchBar;

  public DraftListBinding(@NonNull LinearLayout root, @NonNull RecyclerView draftList,
      @NonNull SwipeRefreshLayout draftRefresh, @NonNull MultiStateBinding searchBar) {
    this.root = root;
    this.draftList = draftList;
    this.draftRefresh = draftRefresh;
    this.searchBar = searchBar;
  }
}
