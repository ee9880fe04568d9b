package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import app.click.c_2;

/**
 * Binds DraftRequestDialog's views by id and wires its three clickable views to open() and
 * cancel().
 */
public class DraftRequestDialog_ViewBinding implements Unbinder {
  public DraftRequestDialog_ViewBinding (DraftRequestDialog target, View source) {
    target.loader = c_2.b (
        c_2.c (source, R.id.draftrequest_draft_loading,
            "field 'loader'"),
        R.id.draftrequest_draft_loading, "field 'loader'", ProgressBar.class);
    target.message = c_2.b (
        c_2.c (source, R.id.draftrequest_dialog_message,
            "field 'message'"),
        R.id.draftrequest_dialog_message, "field 'message'", TextView.class);
    // For a button that has a click method, the looked-up view is reused for both the field and
    // the listener.
    View view;
    view = c_2.c (source, R.id.draftrequest_dialog_footer_positive,
        "field 'open' and method 'open'");
    target.open = c_2.b (view, R.id.draftrequest_dialog_footer_positive,
        "field 'open'", Button.class);
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$OpenClick (target));
    view = c_2.c (source, R.id.draftrequest_dialog_footer_negative,
        "field 'cancel' and method 'cancel'");
    target.cancel = c_2.b (view, R.id.draftrequest_dialog_footer_negative,
        "field 'cancel'", Button.class);
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$CancelClick (target));
    target.header = c_2.b (
        c_2.c (source, R.id.draftrequest_dialog_header,
            "field 'header'"),
        R.id.draftrequest_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = c_2.b (
        c_2.c (source, R.id.draftrequest_dialog_footer,
            "field 'footer'"),
        R.id.draftrequest_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.manualInput = c_2.b (
        c_2.c (source, R.id.draftrequest_manual_input,
            "field 'manualInput'"),
        R.id.draftrequest_manual_input, "field 'manualInput'", EditText.class);
    // The close view has no field; it only calls cancel(), just like the negative footer button.
    view = c_2.c (source, R.id.draftrequest_dialog_close,
        "method 'cancel'");
    view.setOnClickListener (new DraftRequestDialog_ViewBinding$CloseClick (target));
  }

  /**
   * unbind does nothing, so the bound fields and listeners stay in place after it is called.
   */
  @Override
  public void unbind () {
  }
}
