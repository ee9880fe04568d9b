/*
 * Holds a RelativeLayout row with an inner RelativeLayout container, an icon and a title. The
 * constructor maps icon to iconView and title to titleText, assigns the rest by name, and does no
 * lookups or checks.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * {@link RelativeLayout} with an icon view, title text view, and container layout.
 */
public final class RelativeRowBinding {

  @NonNull
  public final RelativeLayout container;

  /**
   * Icon.
   */
  @NonNull
  public final ImageView iconView;

  /**
   * Title.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout root;

  public RelativeRowBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.container = container;
    this.iconView = icon;
    this.titleText = title;
    this.root = root;
  }

}
