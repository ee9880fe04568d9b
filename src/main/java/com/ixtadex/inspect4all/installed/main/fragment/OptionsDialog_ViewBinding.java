/*
 * Wires an OptionsDialog to its inflated layout: the constructor finds each required view by id,
 * casts it to the field's type and stores it on the dialog. The negative button is both a field
 * and a click target, while the close view is only a click target; both listeners forward to
 * cancel(). unbind() does nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class OptionsDialog_ViewBinding implements Unbinder {
  public OptionsDialog_ViewBinding (OptionsDialog target, View source) {
    // The one local holds the negative button, so the cancel listener goes on the same view that
    // is stored in the cancel field.
    View view;
    view = Utils.findRequiredView (source, R.id.options_dialog_footer_negative,
        "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView (view, R.id.options_dialog_footer_negative,
        "field 'cancel'", Button.class);
    view.setOnClickListener (new OptionsDialog_ViewBinding$CancelClick (target));
    target.header = Utils.castView (
        Utils.findRequiredView (source, R.id.options_dialog_header,
            "field 'header'"),
        R.id.options_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView (
        Utils.findRequiredView (source, R.id.options_dialog_footer,
            "field 'footer'"),
        R.id.options_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.listView = Utils.castView (
        Utils.findRequiredView (source, R.id.options_dialog_menu,
            "field 'listView'"),
        R.id.options_dialog_menu, "field 'listView'", ListView.class);
    view = Utils.findRequiredView (source, R.id.options_dialog_close,
        "method 'cancel'");
    view.setOnClickListener (new OptionsDialog_ViewBinding$CloseClick (target));
  }

  @Override
  public void unbind () {
  }
}
