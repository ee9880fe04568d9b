/*
 * Holds a search form's views under a LinearLayout root; the constructor only stores references.
 * Argument order differs from field order, so position matters: the second argument is
 * secondEditText, the fourth (named second) becomes saveButton, the fifth cancelButton, and the
 * last EditText becomes editText.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * {@link LinearLayout} with two edit text views, two buttons, two image views and two
 * relative layouts.
 */
public final class SearchFormBinding {

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final LinearLayout root;

  /**
   * The parameters come in same-typed pairs of EditTexts, Buttons, ImageViews and RelativeLayouts,
   * so swapping a pair compiles and only changes which field receives which view.
   */
  public SearchFormBinding(@NonNull LinearLayout root, @NonNull EditText secondEditText,
      @NonNull RelativeLayout container, @NonNull Button second,
      @NonNull Button cancelButton, @NonNull RelativeLayout footerLayout,
      @NonNull ImageView iconView, @NonNull ImageView clearIcon, @NonNull EditText editText) {
    this.cancelButton = cancelButton;
    this.container = container;
    this.secondEditText = secondEditText;
    this.footerLayout = footerLayout;
    this.iconView = iconView;
    this.saveButton = second;
    this.clearIcon = clearIcon;
    this.editText = editText;
    this.root = root;
  }

}
