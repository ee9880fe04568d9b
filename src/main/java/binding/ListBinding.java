package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.inspect4all.R;

/**
 * View binding of layout list: a plain list filling its parent.
 */
public final class ListBinding {

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  private ListBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  /**
   * The view is not attached to the parent; the fragment host attaches the returned root.
   */
  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.list, parent, false);
    RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.recycler_view));
    }
    return new ListBinding((FrameLayout) root, recyclerView);
  }
}
