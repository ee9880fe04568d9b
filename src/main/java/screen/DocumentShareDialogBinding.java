/*
 * Holds the views of the document share dialog as final fields. The constructor only stores its
 * arguments and performs no lookup, so whoever builds it must already have found every view under
 * root. The views are the header and footer layouts, a scrollable content container, receiver and
 * message fields, a contact image and an icon, PDF and DOCX checkboxes, confirm and cancel
 * buttons, and a loading bar.
 */
package screen;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

/**
 * Views of the document share dialog (layout document_share_dialog).
 */
public final class DocumentShareDialogBinding {

  /**
   * Typed as a plain View, so any layout root type can be stored.
   */
  @NonNull
  public final View root;

  @NonNull
  public final Button documentShareDialogCancel;

  @NonNull
  public final Button documentShareDialogConfirm;

  @NonNull
  public final ImageView documentShareDialogContact;

  @NonNull
  public final ScrollView documentShareDialogContentContainer;

  @NonNull
  public final CheckBox documentShareDialogDocx;

  @NonNull
  public final RelativeLayout documentShareDialogFooter;

  @NonNull
  public final RelativeLayout documentShareDialogHeader;

  @NonNull
  public final ImageView documentShareDialogIcon;

  @NonNull
  public final ProgressBar documentShareDialogLoading;

  @NonNull
  public final EditText documentShareDialogMessage;

  @NonNull
  public final CheckBox documentShareDialogPdf;

  @NonNull
  public final EditText documentShareDialogReceiver;

  public DocumentShareDialogBinding(@NonNull View root, @NonNull Button cancel,
      @NonNull Button confirm, @NonNull ImageView contact, @NonNull ScrollView contentContainer,
      @NonNull CheckBox docx, @NonNull RelativeLayout footer, @NonNull RelativeLayout header,
      @NonNull ImageView icon, @NonNull ProgressBar loading, @NonNull EditText message,
      @NonNull CheckBox pdf, @NonNull EditText receiver) {
    this.root = root;
    this.documentShareDialogCancel = cancel;
    this.documentShareDialogConfirm = confirm;
    this.documentShareDialogContact = contact;
    this.documentShareDialogContentContainer = contentContainer;
    this.documentShareDialogDocx = docx;
    this.documentShareDialogFooter = footer;
    this.documentShareDialogHeader = header;
    this.documentShareDialogIcon = icon;
    this.documentShareDialogLoading = loading;
    this.documentShareDialogMessage = message;
    this.documentShareDialogPdf = pdf;
    this.documentShareDialogReceiver = receiver;
  }
}
