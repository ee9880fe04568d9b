/*
 * Groups a detail screen's views under a LinearLayout root, so callers reach each button, layout,
 * image and text through a field instead of repeated lookups. The constructor only assigns
 * references. Its parameter order differs from the field order, so arguments must follow the
 * constructor's sequence: for example the fifth argument is bodyLayout and the twelfth is
 * contentLayout.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * {@link LinearLayout} with buttons, layouts, images and text views.
 */
public final class DetailScreenBinding {

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button tertiaryButton;

  /**
   * Several parameters share a type (four Buttons, two ImageViews, two RelativeLayouts), so
   * swapped arguments still compile; only their position decides which field each view lands in.
   */
  public DetailScreenBinding(@NonNull LinearLayout root, @NonNull Button actionButton,
      @NonNull ImageView iconView, @NonNull Button primaryButton,
      @NonNull LinearLayout bodyLayout, @NonNull Button secondaryButton,
      @NonNull RelativeLayout footerLayout, @NonNull RelativeLayout headerLayout,
      @NonNull ImageView logoView, @NonNull TextView subtitleText,
      @NonNull Button tertiaryButton, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText) {
    this.actionButton = actionButton;
    this.bodyLayout = bodyLayout;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.logoView = logoView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tertiaryButton = tertiaryButton;
    this.root = root;
  }

  @NonNull
  public final LinearLayout root;

}
