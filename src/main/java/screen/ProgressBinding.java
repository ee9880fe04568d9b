/*
 * Holds a progress screen's title and message texts plus two progress indicators: a platform
 * ProgressBar stored as loadingBar and an I4AProgressBar stored as progressBar. No root view is
 * kept. The constructor takes the four views in title, loading, progress, message order.
 */
package screen;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

/**
 * Title text view, two progress bars and message text view.
 */
public final class ProgressBinding {

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * Message.
   */
  @NonNull
  public final TextView messageText;

  @NonNull
  public final I4AProgressBar progressBar;

  /**
   * Title.
   */
  @NonNull
  public final TextView titleText;

  public ProgressBinding(@NonNull TextView titleText,
      @NonNull ProgressBar loadingBar, @NonNull I4AProgressBar progressBar,
      @NonNull TextView messageText) {
    this.titleText = titleText;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

}
