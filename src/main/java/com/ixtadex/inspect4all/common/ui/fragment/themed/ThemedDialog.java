/*
 * Dialog fragment that reads an optional title, message, button labels and positive-button icon
 * from its arguments, inflates themed_dialog and hides each part with nothing to show.
 * Integer.MIN_VALUE marks a missing resource id, and a resource id wins over plain text. The
 * listener fields and the two boolean flags are not read from the arguments, so they have to be
 * assigned on the instance. Icon and footer clicks reach the listeners through the generated
 * binding, and colors come from Configuration2.instance.colors when the view is created.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.R;

import app.account.ColorScheme;
import app.account.Configuration2;
import app.helper.endpoints.ViewTintHelper;

/**
 * Themed Dialog Fragment
 */
public class ThemedDialog extends DialogFragment {
    /**
     * Integer.MIN_VALUE in any of the int fields means the argument was absent.
     */
    public int titleRes;
    public String titleText;
    public int messageRes;
    public String messageText;
    public int positiveRes;
    public int negativeRes;
    public int positiveIconRes;
    /**
     * When set, the positive button background uses purpleColor instead of secondaryColor.
     */
    public boolean useAccentPositive = false;
    /**
     * When set, the dialog closes itself after the positive listener ran.
     */
    public boolean dismissOnPositive = false;
    public ThemedDialogListener positiveListener;
    public ThemedDialogListener negativeListener;

    @BindView(R.id.themed_dialog_icon)
    public ImageView icon;
    @BindView(R.id.themed_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.themed_dialog_title)
    public TextView title;
    @BindView(R.id.themed_dialog_content_container)
    public ScrollView scrollContent;
    @BindView(R.id.themed_dialog_text)
    public TextView text;
    @BindView(R.id.themed_dialog_footer_negative)
    public Button negative;
    @BindView(R.id.themed_dialog_footer_positive)
    public Button positive;
    @BindView(R.id.themed_dialog_footer)
    public RelativeLayout footer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments must not be null here. Text keys are read only when the resource key is
        // missing: with "title" set to a string id and "title_text" set to "Hi", titleText stays
        // null and the resource is shown.
        titleRes = arguments.getInt("title", Integer.MIN_VALUE);

        if (titleRes == Integer.MIN_VALUE) {
            titleText = arguments.getString("title_text");
        }

        messageRes = arguments.getInt("message", Integer.MIN_VALUE);

        if (messageRes == Integer.MIN_VALUE) {
            messageText = arguments.getString("message_text");
        }

        positiveRes = arguments.getInt("positive", Integer.MIN_VALUE);
        negativeRes = arguments.getInt("negative", Integer.MIN_VALUE);
        positiveIconRes = arguments.getInt("positive_icon", Integer.MIN_VALUE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflaterID, ViewGroup view, Bundle object) {
        // Passing the parent with attachToRoot false resolves layout params without adding the
        // view; binding here fills the view fields before onViewCreated reads them.
        View fragmentView = inflaterID.inflate(R.layout.themed_dialog, view, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The header is hidden only when neither a title id nor title text exists; the message
        // area follows the same rule.
        if (this.titleRes == Integer.MIN_VALUE && this.titleText == null) {
            this.header.setVisibility(View.GONE);
        } else if (this.titleRes != Integer.MIN_VALUE) {
            this.title.setText(this.titleRes);
        } else {
            this.title.setText(this.titleText);
        }
        if (this.messageRes == Integer.MIN_VALUE && this.messageText == null) {
            this.scrollContent.setVisibility(View.GONE);
        } else if (this.messageRes != Integer.MIN_VALUE) {
            this.text.setText(this.messageRes);
        } else {
            this.text.setText(this.messageText);
        }
        // A button is hidden only when both its label and its listener are absent; with a listener
        // but no label it stays visible with whatever text the layout gives it.
        if (this.positiveRes == Integer.MIN_VALUE && this.positiveListener == null) {
            this.positive.setVisibility(View.GONE);
        } else if (this.positiveRes != Integer.MIN_VALUE) {
            this.positive.setText(this.positiveRes);
        }
        if (this.negativeRes == Integer.MIN_VALUE && this.negativeListener == null) {
            this.negative.setVisibility(View.GONE);
        } else if (this.negativeRes != Integer.MIN_VALUE) {
            this.negative.setText(this.negativeRes);
        }
        if (this.positiveIconRes != Integer.MIN_VALUE) {
            // Relative drawables put the icon at the start edge, which is the right side in
            // right-to-left layouts.
            this.positive.setCompoundDrawablesRelativeWithIntrinsicBounds(this.positiveIconRes, 0, 0, 0);
        }

        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(null);
            // The final window background is a fully transparent color, so the inflated layout's
            // own backgrounds form the dialog's visible surface.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        Configuration2 instance = Configuration2.instance;
        ColorScheme colors = instance.colors;
        ViewTintHelper.tintBackground(header, colors.accentColor);
        ViewTintHelper.tintBackground(footer, colors.lightGrayColor);
        if (this.useAccentPositive) {
            ViewTintHelper.tintBackground(positive, instance.colors.purpleColor);
        } else {
            ViewTintHelper.tintBackground(positive, colors.secondaryColor);
        }
        ViewTintHelper.tintBackground(negative, colors.borderColor);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Close click
     */
    @OnClick(R.id.themed_dialog_icon)
    public void onCloseClick() {
        // Close first notifies the negative listener, then dismisses.
        this.onNegativeClick();
        dismiss();
    }

    /**
     * Negative click
     */
    @OnClick(R.id.themed_dialog_footer_negative)
    public void onNegativeClick() {
        // Without a listener this does nothing; unlike onCloseClick it never dismisses.
        if (this.negativeListener != null) {
            this.negativeListener.onClick(this);
        }
    }

    /**
     * Positive click
     */
    @OnClick(R.id.themed_dialog_footer_positive)
    public void onPositiveClick() {
        // The listener runs before any dismiss, so it can still read the dialog's fields and
        // views; without dismissOnPositive the dialog stays open unless the listener closes it.
        if (this.positiveListener != null) {
            this.positiveListener.onClick(this);
        }
        if (this.dismissOnPositive) {
            dismiss();
        }
    }

    /**
     * Dialog listener interface
     */
    public interface ThemedDialogListener {
        /**
         * Receives the dialog itself, so a handler can dismiss it or read its fields.
         */
        void onClick(ThemedDialog dialog);
    }
}
