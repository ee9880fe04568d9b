/*
 * Shows a signature pad in a dialog and reports the result to a listener: the close button sends a
 * null bitmap, the confirm button sends the pad's bitmap, and both then dismiss the dialog.
 * onViewCreated wires up the views, so the click and touch handlers rely on it having run first. A
 * hint text is hidden once the user draws and shown again when the pad is cleared.
 */
package app.finalize;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.account.ColorScheme;
import app.account.Configuration2;
import app.dispatch.SignatureCallback;
import app.helper.endpoints.ViewTintHelper;

import com.ixtadex.inspect4all.R;
import com.simplify.ink.InkView;

public class SignatureDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set by the host. onClick casts it to SignatureCallback, and when it is null the dialog still
     * dismisses without reporting anything.
     */
    public SignatureListener listener;
    public InkView signatureView;
    public TextView hintView;

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.signature_close) {
            if (SignatureDialog.this.listener != null) {
                ((SignatureCallback) SignatureDialog.this.listener).onSignature((Bitmap) null);
            }
            SignatureDialog.this.dismiss();
        } else if (id == R.id.signature_confirm) {
            if (SignatureDialog.this.listener != null) {
                // The bitmap is taken only when a listener exists, at the moment of confirming.
                Bitmap bitmap = signatureView.getBitmap();
                ((SignatureCallback) SignatureDialog.this.listener).onSignature(bitmap);
            }
            SignatureDialog.this.dismiss();
        } else if (id == R.id.signature_delete) {
            signatureView.clear();
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Hide the hint as soon as the user starts drawing
        if (event.getAction() != 2) {
            return false;
        }
        hintView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_signature, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own backgrounds show
            // around the dialog.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // Read from the shared Configuration2 instance, which must already hold colors before this
        // runs.
        ColorScheme colors = Configuration2.instance.colors;
        signatureView = (InkView) view.findViewById(R.id.signature_pad);
        signatureView.setOnTouchListener(this);
        signatureView.setMaxStrokeWidth(6.5F);
        signatureView.setSmoothingRatio(1.0F);
        hintView = (TextView) view.findViewById(R.id.signature_hint);
        ViewTintHelper.tintBackground(view.findViewById(R.id.signature_title_container), colors.primaryColor);
        ViewTintHelper.tintBackground(view.findViewById(R.id.signature_button_container), colors.borderLightColor);
        view.findViewById(R.id.signature_close).setOnClickListener(this);
        ((Button) view.findViewById(R.id.signature_delete)).setOnClickListener(this);
        View confirmButton = (Button) view.findViewById(R.id.signature_confirm);
        ViewTintHelper.tintBackground(confirmButton, colors.secondaryColor);
        confirmButton.setOnClickListener(this);
    }

    public interface SignatureListener {
    }
}
