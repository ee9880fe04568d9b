/*
 * Groups an action bar's themed button, task name text and five already-bound MultiStateBinding
 * groups (completion, date, description, form and owner) so callers reach each part through a
 * field. The constructor accepts a LinearLayout root but does not store it. Each group's own
 * variant tells which layout it wraps.
 */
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
  public final MultiStateBinding groupCompletion;

  @NonNull
  public final ThemedButton actionButton;

  @NonNull
  public final MultiStateBinding groupDate;

  @NonNull
  public final MultiStateBinding groupDescription;

  @NonNull
  public final MultiStateBinding groupForm;

  @NonNull
  public final MultiStateBinding groupOwner;

  @NonNull
  public final TextView taskName;

  public ActionBarBinding(LinearLayout root, ThemedButton actionButton, MultiStateBinding groupCompletion,
      MultiStateBinding groupDate, MultiStateBinding groupDescription,
      MultiStateBinding groupForm,
      MultiStateBinding groupOwner,
      TextView taskName) {
    this.actionButton = actionButton;
    this.groupCompletion = groupCompletion;
    this.groupDate = groupDate;
    this.groupDescription = groupDescription;
    this.groupForm = groupForm;
    this.groupOwner = groupOwner;
    this.taskName = taskName;
  }

}
