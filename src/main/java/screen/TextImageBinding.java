/*
 * Holds an icon and three text views for one item. The constructor takes subtitle, title, icon and
 * value in that order; since three parameters are TextViews, swapping them compiles but puts the
 * text in a different field.
 */
package screen;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * An icon view with title, subtitle and value text views.
 */
public final class TextImageBinding {

  /**
   * Icon.
   */
  @NonNull
  public final ImageView iconView;

  /**
   * Subtitle.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Title.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Value
   */
  @NonNull
  public final TextView valueText;

  public TextImageBinding(@NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull ImageView iconView, @NonNull TextView valueText) {
    this.iconView = iconView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }
}
