/*
 * Holds a RelativeLayout row with its button and label; the constructor stores the title argument
 * as label and assigns every reference directly, without lookups or checks.
 */
package app.binding;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * {@link RelativeLayout} with a button and a label.
 */
public final class ButtonRowBinding {

  @NonNull
  public final Button button;

  @NonNull
  public final TextView label;

  @NonNull
  public final RelativeLayout root;

  public ButtonRowBinding(@NonNull RelativeLayout root, @NonNull Button button,
      @NonNull TextView title) {
    this.button = button;
    this.label = title;
    this.root = root;
  }

}
