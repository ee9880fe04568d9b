/*
 * ButterKnife finds this class by name when ThemedDialog.onCreateView binds the inflated view. It
 * fills every view field of the dialog and attaches click listeners to the close icon, the
 * negative button and the positive button. Each listener holds the dialog and forwards to its
 * matching click method, so the fields are set before onViewCreated runs.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class ThemedDialog_ViewBinding implements Unbinder {
    /**
     * Keeps no reference to the dialog, so there is nothing to clear.
     */
    @Override
    public void unbind() {
    }

    public ThemedDialog_ViewBinding(ThemedDialog themedDialog, View view) {
        // The description strings go into the exception message thrown when an id is missing or
        // its view has the wrong type.
        View view2 = Utils.findRequiredView(view, R.id.themed_dialog_icon, "field 'icon' and method 'onCloseClick'");
        themedDialog.icon = Utils.castView(view2, R.id.themed_dialog_icon, "field 'icon'", ImageView.class);
        view2.setOnClickListener(new ThemedDialog_ViewBinding$a(themedDialog));
        themedDialog.header = Utils.castView(Utils.findRequiredView(view, R.id.themed_dialog_header, "field 'header'"), R.id.themed_dialog_header, "field 'header'", RelativeLayout.class);
        themedDialog.title = Utils.castView(Utils.findRequiredView(view, R.id.themed_dialog_title, "field 'title'"), R.id.themed_dialog_title, "field 'title'", TextView.class);
        themedDialog.scrollContent = Utils.castView(Utils.findRequiredView(view, R.id.themed_dialog_content_container, "field 'scrollContent'"), R.id.themed_dialog_content_container, "field 'scrollContent'", ScrollView.class);
        themedDialog.text = Utils.castView(Utils.findRequiredView(view, R.id.themed_dialog_text, "field 'text'"), R.id.themed_dialog_text, "field 'text'", TextView.class);
        View view3 = Utils.findRequiredView(view, R.id.themed_dialog_footer_negative, "field 'negative' and method 'onNegativeClick'");
        themedDialog.negative = Utils.castView(view3, R.id.themed_dialog_footer_negative, "field 'negative'", Button.class);
        // Each of the three clickable views gets its own listener instance, bound to the same
        // dialog.
        view3.setOnClickListener(new ThemedDialog_ViewBinding$b(themedDialog));
        view3 = Utils.findRequiredView(view, R.id.themed_dialog_footer_positive, "field 'positive' and method 'onPositiveClick'");
        themedDialog.positive = Utils.castView(view3, R.id.themed_dialog_footer_positive, "field 'positive'", Button.class);
        view3.setOnClickListener(new ThemedDialog_ViewBinding$c(themedDialog));
        themedDialog.footer = Utils.castView(Utils.findRequiredView(view, R.id.themed_dialog_footer, "field 'footer'"), R.id.themed_dialog_footer, "field 'footer'", RelativeLayout.class);
    }
}
