package screen;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.MultiStateBinding;

import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;

/**
 * {@link LinearLayout} with a button, five multi state views and a text view.
 */
public final class ActionBarBinding {

  @NonNull
  public final MultiStateBinding firstStateBinding;

  @NonNull
  public final ThemedButton primaryButton;

  @NonNull
  public final MultiStateBinding secondStateBinding;

  @NonNull
  public final MultiStateBinding thirdStateBinding;

  @NonNull
  public final MultiStateBinding fourthStateBinding;

  @NonNull
  public final MultiStateBinding fifthStateBinding;

  @NonNull
  public final TextView statusText;

  /**
   * The root argument is not stored. The five MultiStateBinding arguments share a type, so their
   * order must match the fields without help from the compiler.
   */
  public ActionBarBinding(LinearLayout root, ThemedButton primaryButton, MultiStateBinding firstStateBinding,
      MultiStateBinding secondStateBinding, MultiStateBinding thirdStateBinding,
      MultiStateBinding fourthStateBinding,
      MultiStateBinding fifthStateBinding,
      TextView statusText) {
    this.primaryButton = primaryButton;
    this.firstStateBinding = firstStateBinding;
    this.secondStateBinding = secondStateBinding;
    this.thirdStateBinding = thirdStateBinding;
    this.fourthStateBinding = fourthStateBinding;
    this.fifthStateBinding = fifthStateBinding;
    this.statusText = statusText;
  }

}
