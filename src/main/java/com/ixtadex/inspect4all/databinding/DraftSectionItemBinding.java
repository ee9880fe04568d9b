// View binding for R.layout.draft_section_item (written in the form of the generated binding).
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
 * Typed access to the icon and name views of one draft section list item. bind checks both views
 * before constructing, so a returned binding never holds a null view.
 */
public final class DraftSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView draftSectionItemIcon;

  @NonNull
  public final TextView draftSectionItemName;

  private DraftSectionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView draftSectionItemIcon, @NonNull TextView draftSectionItemName) {
    this.rootView = rootView;
    this.draftSectionItemIcon = draftSectionItemIcon;
    this.draftSectionItemName = draftSectionItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftSectionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout params from it
    // without adding the view. The view is added by hand only when asked, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.draft_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftSectionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves id naming the first view
    // not found. The icon is checked before the name.
    missingId: {
      id = R.id.draft_section_item_icon;
      ImageView draftSectionItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (draftSectionItemIcon == null) {
        break missingId;
      }
      id = R.id.draft_section_item_name;
      TextView draftSectionItemName = ViewBindings.findChildViewById(rootView, id);
      if (draftSectionItemName == null) {
        break missingId;
      }
      return new DraftSectionItemBinding((LinearLayout) rootView, draftSectionItemIcon, draftSectionItemName);
    }
    // getResourceName turns the numeric id into its full name, so the message ends in, for
    // example, id/draft_section_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
