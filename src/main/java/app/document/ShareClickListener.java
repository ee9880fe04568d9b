/*
 * Handles two buttons of the document share dialog, chosen by mode. Mode 0 reads the receiver and
 * message fields and checks that the receiver contains "@". If it does, it calls updateUi(true)
 * and starts a DocumentShareTask with the document's uuid, the PDF and DOCX checkbox states, and a
 * ShareResultHandler tied to the dialog. Any other mode asks for contacts read permission through
 * PermissionFragment, with a FragmentLauncher in mode 3.
 */
package app.document;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks2.FragmentLauncher;
import app.helper.endpoints.PermissionFragment;
import app.model.Entity;
import app.task.DocumentShareTask;
import base.BaseActivity;

import com.ixtadex.inspect4all.R;

import kotlin.text.StringsKt;

public final class ShareClickListener implements View.OnClickListener {

  public final int mode;

  public final DocumentShareDialog owner;

  public ShareClickListener(DocumentShareDialog owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  public final void onClick(final View v) {
    switch (this.mode) {
      case 0: {
        DocumentShareDialog dialog = this.owner;
        // While documentInfo is still null, the click is ignored and no error is shown.
        if (dialog.documentInfo != null) {
          EditText field = dialog.receiver;
          String receiver = field.getText().toString();
          field = dialog.message;
          String message = field.getText().toString();
          boolean receiverEmpty = receiver.length() == 0;
          TextView errorView;
          View focusView;
          // An empty receiver and a receiver without "@" get the same invalid-email error
          // and focus on the receiver field. No task starts in either case.
          if (receiverEmpty) {
            errorView = dialog.receiver;
            errorView.setError(dialog.getString(R.string.error_email_invalid));
            focusView = dialog.receiver;
            focusView.requestFocus();
          } else if (!StringsKt.contains(receiver, "@", false)) {
            errorView = dialog.receiver;
            errorView.setError(dialog.getString(R.string.error_email_invalid));
            focusView = dialog.receiver;
            focusView.requestFocus();
          } else {
            // Reached only on the valid path, before the task is built.
            dialog.updateUi(true);
            CompoundButton checkBox = dialog.pdf;
            boolean pdf = checkBox.isChecked();
            checkBox = dialog.docx;
            boolean docx = checkBox.isChecked();
            Context context = dialog.requireContext();
            Entity document = dialog.document;
            // document is dereferenced without a null check, so it must be set whenever
            // documentInfo is.
            String uuid = document.uuid;
            ShareResultHandler handler = new ShareResultHandler(dialog);
            (new DocumentShareTask(context, uuid, receiver, message, pdf, docx, handler)).execute();
          }
        }
        break;
      }

      default: {
        Fragment fragment = this.owner;
        // The cast throws ClassCastException unless getActivity() returns a BaseActivity.
        PermissionFragment.requestPermission((BaseActivity) fragment.getActivity(), "android.permission.READ_CONTACTS", new FragmentLauncher(fragment, 3));
      }
    }

  }
}
