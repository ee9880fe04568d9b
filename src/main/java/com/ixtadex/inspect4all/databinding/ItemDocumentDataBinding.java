// View binding for R.layout.item_document_data (written in the form of the generated binding).
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixtadex.inspect4all.R;

/**
 * Holds the inflated root and its one required text view. The constructor is private, so bind is
 * the only way to get an instance, and bind throws rather than return a binding with a missing
 * view.
 */
public final class ItemDocumentDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTextView;

  private ItemDocumentDataBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters built for it. Attaching is done
    // separately below, because inflating with attach set to true would return the parent instead
    // of the root.
    View root = inflater.inflate(R.layout.item_document_data, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentDataBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before it searches. A break therefore leaves id holding the view
    // that was not found, and the exception message reports that view by its resource name.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }
      return new ItemDocumentDataBinding((LinearLayout) rootView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
