// View binding for R.layout.item_data_source (written in the form of the generated binding).
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixtadex.inspect4all.R;

/**
 * Typed access to one data source row: its title, subtitle and next-arrow image. bind checks all
 * three before building, so no field of a returned binding is null.
 */
public final class ItemDataSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nextImageView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already confirmed every view.
   */
  private ItemDataSourceBinding(@NonNull LinearLayout rootView, @NonNull ImageView nextImageView, @NonNull TextView subTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.nextImageView = nextImageView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // No-parent shortcut: the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the row its layout params; it is
    // added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_data_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataSourceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup: next image, then subtitle, then title. A break
    // therefore leaves id on the first view that is missing.
    missingId: {
      id = R.id.nextImageView;
      ImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }
      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }
      // Reached only when all three views were found. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ItemDataSourceBinding((LinearLayout) rootView, nextImageView, subTitleTextView, titleTextView);
    }
    // Turns the missing id into its full resource name, for example one ending in
    // id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
