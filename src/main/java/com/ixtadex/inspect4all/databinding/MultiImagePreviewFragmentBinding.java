// View binding for R.layout.multi_image_preview_fragment (written in the form of the generated binding).
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ixtadex.inspect4all.R;

/**
 * Gives typed access to the seven views of the multi-image preview layout. The fields are named
 * for their role rather than their ids: for example, thumbBar is found by multi_image_thumbs and
 * counter by multi_image_counter.
 */
public final class MultiImagePreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final TextView counter;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView thumbBar;

  /**
   * Only bind calls this, and only after every view has been found, so no field of an instance is
   * null.
   */
  private MultiImagePreviewFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Button addButton, @NonNull TextView counter, @NonNull Button doneButton, @NonNull ImageButton editButton, @NonNull ViewPager2 pager, @NonNull ProgressBar progressBar, @NonNull RecyclerView thumbBar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.counter = counter;
    this.doneButton = doneButton;
    this.editButton = editButton;
    this.pager = pager;
    this.progressBar = progressBar;
    this.thumbBar = thumbBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters. The root's layout_ sizes
    // from the XML are dropped, and a container that adds the root later gives it that container's
    // default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here. When attachToParent is set, addView below attaches the root itself,
    // so inflate still has the root view to pass to bind.
    View root = inflater.inflate(R.layout.multi_image_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiImagePreviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in a fixed order and stop at the first view that is not found. When
    // several views are absent, only the first one in this order is named in the exception.
    missingId: {
      id = R.id.multi_image_add;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = R.id.multi_image_counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }
      id = R.id.multi_image_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.multi_image_edit;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }
      id = R.id.multi_image_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.multi_image_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.multi_image_thumbs;
      RecyclerView thumbBar = ViewBindings.findChildViewById(rootView, id);
      if (thumbBar == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a RelativeLayout. Any other root makes bind
      // throw ClassCastException instead of the missing-view exception.
      return new MultiImagePreviewFragmentBinding((RelativeLayout) rootView, addButton, counter, doneButton, editButton, pager, progressBar, thumbBar);
    }
    // getResourceName turns the failed id into its package:type/name form. For example, an absent
    // counter is reported under the name multi_image_counter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
