/*
 * Holds the views of one document row: the row itself, its texts, its icons, its download progress
 * bar and its button containers. Every view is required and non-null and is set once in the
 * constructor, so the code that fills a row reads the final fields directly.
 */
package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;

/**
 * Views of one document row (layout main_drawer_toolbar_document_item).
 */
public final class DocumentItemBinding {

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout documentItemButtons;

  @NonNull
  public final TextView documentItemCreated;

  @NonNull
  public final ImageView documentItemDownload;

  @NonNull
  public final I4AProgressBar documentItemDownloadProgress;

  @NonNull
  public final LinearLayout documentItemFormContainer;

  @NonNull
  public final TextView documentItemFormName;

  @NonNull
  public final ImageView documentItemIcon;

  @NonNull
  public final TextView documentItemName;

  @NonNull
  public final ImageView documentItemOverflow;

  @NonNull
  public final ImageView documentItemShare;

  @NonNull
  public final TextView documentItemShared;

  /**
   * Arguments follow the field order, root first. Swapping two views of the same type, such as
   * name and formName, still compiles but fills the wrong view.
   */
  public DocumentItemBinding(@NonNull RelativeLayout root, @NonNull LinearLayout buttons,
      @NonNull TextView created, @NonNull ImageView download,
      @NonNull I4AProgressBar downloadProgress, @NonNull LinearLayout formContainer,
      @NonNull TextView formName, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull ImageView overflow, @NonNull ImageView share, @NonNull TextView shared) {
    this.root = root;
    this.documentItemButtons = buttons;
    this.documentItemCreated = created;
    this.documentItemDownload = download;
    this.documentItemDownloadProgress = downloadProgress;
    this.documentItemFormContainer = formContainer;
    this.documentItemFormName = formName;
    this.documentItemIcon = icon;
    this.documentItemName = name;
    this.documentItemOverflow = overflow;
    this.documentItemShare = share;
    this.documentItemShared = shared;
  }
}
