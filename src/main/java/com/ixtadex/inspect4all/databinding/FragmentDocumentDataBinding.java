// View binding for R.layout.fragment_document_data (written in the form of the generated binding).
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import binding.ViewNoNetworkBinding;
import com.ixtadex.inspect4all.R;

/**
 * Typed access to the document data screen: a list, a search field, a progress bar, an error area
 * and two nested state views. A binding exists only once bind has found all of them.
 */
public final class FragmentDocumentDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView documentDataRecyclerView;

  @NonNull
  public final LinearLayout errorView;

  /**
   * Wraps the included no-data layout, so its children are reached through this nested binding.
   */
  @NonNull
  public final ViewNoDataBinding noDataView;

  @NonNull
  public final TextView noItemsFoundTextView;

  @NonNull
  public final ViewNoNetworkBinding noNetworkView;

  @NonNull
  public final ProgressBar progressBarView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ConstraintLayout searchLayout;

  private FragmentDocumentDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentDataRecyclerView, @NonNull LinearLayout errorView,
      @NonNull ViewNoDataBinding noDataView, @NonNull TextView noItemsFoundTextView,
      @NonNull ViewNoNetworkBinding noNetworkView, @NonNull ProgressBar progressBarView,
      @NonNull EditText searchEditText, @NonNull ConstraintLayout searchLayout) {
    this.rootView = rootView;
    this.documentDataRecyclerView = documentDataRecyclerView;
    this.errorView = errorView;
    this.noDataView = noDataView;
    this.noItemsFoundTextView = noItemsFoundTextView;
    this.noNetworkView = noNetworkView;
    this.progressBarView = progressBarView;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only provides layout params; attachToParent true adds
    // the view by hand and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_document_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentDataBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still holds the id whose view was not
    // found. Later views are not searched.
    missingId: {
      id = R.id.documentDataRecyclerView;
      RecyclerView documentDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (documentDataRecyclerView == null) {
        break missingId;
      }
      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.noDataView;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The nested binding is made right after its root is found, so its own checks run before the
      // views listed after it.
      ViewNoDataBinding binding_noDataView = ViewNoDataBinding.bind(noDataView);
      id = R.id.noItemsFoundTextView;
      TextView noItemsFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noItemsFoundTextView == null) {
        break missingId;
      }
      id = R.id.noNetworkView;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      // Same pattern for the no-network view.
      ViewNoNetworkBinding binding_noNetworkView = ViewNoNetworkBinding.bind(noNetworkView);
      id = R.id.progressBarView;
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }
      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }
      // The search layout is the last requirement; once it is found, no path leads to the
      // exception.
      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Both the root cast and the nested bindings are fixed here. A root that is not a
      // ConstraintLayout throws ClassCastException.
      return new FragmentDocumentDataBinding((ConstraintLayout) rootView, documentDataRecyclerView,
          errorView, binding_noDataView, noItemsFoundTextView, binding_noNetworkView,
          progressBarView, searchEditText, searchLayout);
    }
    // The message gives the full resource name of the first missing view, for example one ending
    // in id/progressBarView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
