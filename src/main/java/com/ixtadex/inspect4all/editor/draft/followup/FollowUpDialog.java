/*
 * Dialog fragment that collects an e-mail address and message text and hands them to a
 * FollowUpSender, together with the json and formVersionId strings read from its arguments in
 * onCreate. onCreateView inflates the layout and binds the views. onViewCreated makes the window
 * background transparent and tints the header, footer and buttons from the shared color scheme.
 * The contact button requests the contacts permission, and a result with request code 11901 fills
 * the address field. Send hides the keyboard and then sends; the header icon and the cancel button
 * dismiss the dialog.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.ixtadex.inspect4all.R;

import app.helper.endpoints.IntentDataReader;
import app.helper.endpoints.PermissionFragment;
import app.helper.endpoints.ViewTintHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import base.ActivityCallback;
import base.BaseActivity;

import ui.followup.FollowUpSendCallback;
import ui.followup.FollowUpSender;

import app.account.ColorScheme;
import app.account.Configuration2;

public class FollowUpDialog extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.follow_up_email) public EditText email;
    @BindView(R.id.follow_up_text) public EditText body;

    @BindView(R.id.follow_up_header) public RelativeLayout header;
    @BindView(R.id.follow_up_content_container) public ScrollView content;
    @BindView(R.id.follow_up_footer) public RelativeLayout footer;
    @BindView(R.id.follow_up_icon) public ImageView icon;
    @BindView(R.id.follow_up_footer_negative) public Button cancel;
    @BindView(R.id.follow_up_footer_positive) public Button send;

    /**
     * Set in onCreate from the arguments and passed unchanged to FollowUpSender; null when the
     * matching key is absent.
     */
    public String json;
    public String formVersionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follow_up_dialog, container, false );
        // Binding happens here so the fields exist before onViewCreated tints them and before any
        // click handler reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The window can be null, so the background change is guarded.
        if (null != window) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ColorScheme scheme = Configuration2.instance.colors;

        ViewTintHelper.tintBackground(header, scheme.secondaryColor);
        ViewTintHelper.tintBackground(footer, scheme.borderLightColor);
        ViewTintHelper.tintBackground(send, scheme.secondaryColor);
        ViewTintHelper.tintBackground(cancel, scheme.borderColor);

    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        // getArguments must not be null here, or reading the keys throws; a dialog created without
        // arguments fails in onCreate.
        Bundle args = getArguments();
        json = args.getString("json");
        formVersionId = args.getString("form_version_id");
    }

    @OnClick(R.id.follow_up_pick_contact)
    public void pickContact() {
        // The cast requires the host activity to be a BaseActivity, otherwise a ClassCastException
        // is thrown.
        PermissionFragment.requestPermission((BaseActivity) getActivity(), Manifest.permission.READ_CONTACTS, new ActivityCallback(this, 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11901 is handled; any other code is ignored.
        switch (requestCode) {
            case 11901:
                // Fills the e-mail field from the returned data
                if (resultCode == Activity.RESULT_OK) {
                    String address = IntentDataReader.queryDataColumn(getContext(), data);
                    // An empty or null address leaves the field unchanged; otherwise the cursor is
                    // placed after the last character.
                    if (!TextUtils.isEmpty(address)) {
                        email.setText(address);
                        email.setSelection(address.length());
                    }
                }
                break;
        }
    }

    @OnClick(R.id.follow_up_footer_positive)
    public void send() {
        // Hiding the keyboard needs both a context and the view's window token; if either is
        // missing the step is skipped, but sending still runs.
        if (null != getContext() && null != getView()) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }

        // Sending goes ahead even when both fields are empty; requireActivity throws
        // IllegalStateException if the dialog is detached.
        new FollowUpSender(
                requireActivity(),
                email.getText().toString(),
                body.getText().toString(),
                json,
                formVersionId,
                new FollowUpSendCallback(this)
        ).send();
    }

    /**
     * Both the header icon and the negative footer button lead here.
     */
    @OnClick({R.id.follow_up_icon, R.id.follow_up_footer_negative})
    public void cancel() {
        dismiss();
    }
}
