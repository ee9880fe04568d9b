/*
 * Holds the views of one draft row, each set once in the constructor. All of them are required and
 * non-null except the sync icon.
 */
package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Views of one draft row (layout main_drawer_toolbar_draft_item).
 */
public final class DraftItemBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView draftItemCreatedDate;

  @NonNull
  public final TextView draftItemDescription;

  @NonNull
  public final TextView draftItemName;

  @NonNull
  public final ImageView draftItemOverflow;

  @NonNull
  public final TextView draftItemShared;

  /**
   * This is the only field that can be null, so code that fills a row checks it before use.
   */
  @Nullable
  public final ImageView draftItemSync;

  @NonNull
  public final TextView draftItemUpdatedDate;

  /**
   * The button row is only required to be present; the sync views may be missing.
   */
  public DraftItemBinding(@NonNull RelativeLayout root, @NonNull LinearLayout buttons,
      @NonNull TextView createdDate, @NonNull TextView description, @NonNull TextView name,
      @NonNull ImageView overflow, @NonNull TextView shared, @Nullable ImageView sync,
      @Nullable ImageView syncSecondary, @NonNull TextView updatedDate) {
    this.root = root;
    this.draftItemCreatedDate = createdDate;
    this.draftItemDescription = description;
    this.draftItemName = name;
    this.draftItemOverflow = overflow;
    this.draftItemShared = shared;
    // Stored as given, null included.
    this.draftItemSync = sync;
    this.draftItemUpdatedDate = updatedDate;
  }
}
