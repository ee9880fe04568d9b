/*
 * Wires a DraftRequestDialog to its inflated layout: the constructor looks up each required view
 * by id, casts it to the field's widget type and stores it on the dialog's public fields. The
 * positive and negative footer buttons and the close view also get click listeners that forward to
 * the dialog's open() and cancel() methods. The close view is bound only for its click, with no
 * field. unbind() leaves the fields and listeners in place.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class DraftRequestDialog_ViewBinding implements Unbinder {
  public DraftRequestDialog_ViewBinding (DraftRequestDialog target, View source) {
    // Each description string names the field or method, so a failed lookup or cast can report
    // which binding broke.
    target.loader = Utils.castView (
        Utils.findRequiredView (source, R.id.draftrequest_draft_loading,
            "field 'loader'"),
        R.id.draftrequest_draft_loading, "field 'loader'", ProgressBar.class);
    target.message = Utils.castView (
        Utils.findRequiredView (source, R.id.draftrequest_dialog_message,
            "field 'message'"),
        R.id.draftrequest_dialog_message, "field 'message'", TextView.class);
    // This one local is reused for each view that needs both a field and a listener, so the
    // listener is set on the same object that the field holds.
    View view;
    view = Utils.findRequiredView (source, R.id.draftrequest_dialog_footer_positive,
        "field 'open' and method 'open'");
    target.open = Utils.castView (view, R.id.draftrequest_dialog_footer_positive,
        "field 'open'", Button.class);
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$OpenClick (target));
    view = Utils.findRequiredView (source, R.id.draftrequest_dialog_footer_negative,
        "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView (view, R.id.draftrequest_dialog_footer_negative,
        "field 'cancel'", Button.class);
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$CancelClick (target));
    target.header = Utils.castView (
        Utils.findRequiredView (source, R.id.draftrequest_dialog_header,
            "field 'header'"),
        R.id.draftrequest_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView (
        Utils.findRequiredView (source, R.id.draftrequest_dialog_footer,
            "field 'footer'"),
        R.id.draftrequest_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.manualInput = Utils.castView (
        Utils.findRequiredView (source, R.id.draftrequest_manual_input,
            "field 'manualInput'"),
        R.id.draftrequest_manual_input, "field 'manualInput'", EditText.class);
    view = Utils.findRequiredView (source, R.id.draftrequest_dialog_close,
        "method 'cancel'");
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$CloseClick (target));
  }

  @Override
  public void unbind () {
  }
}
