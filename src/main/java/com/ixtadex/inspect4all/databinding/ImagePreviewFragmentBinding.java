// View binding for R.layout.image_preview_fragment (written in the form of the generated binding).
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixtadex.inspect4all.R;

/**
 * Typed access to the single image view of the image preview layout. bind confirms the view exists
 * before constructing, so previewImage is never null in a returned binding.
 */
public final class ImagePreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewImage;

  private ImagePreviewFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: no container layout params, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the view is added just when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.image_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, a break can only mean preview_image is absent, and id already holds
    // it.
    missingId: {
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }
      return new ImagePreviewFragmentBinding((FrameLayout) rootView, previewImage);
    }
    // Produces a message ending in id/preview_image, so a layout that lost the view is named
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
