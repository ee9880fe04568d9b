/*
 * Reached from ButterKnife.bind in the dialog: it looks up each view by id, assigns it to the
 * matching public field and attaches one listener per clickable view. The header icon and the
 * negative button are wired to cancel, the positive button to send, and the contact button to
 * pickContact. Every lookup is required, so a layout that lacks any of these ids fails during
 * binding. The local view is reused, so the same found view receives both its field and its
 * listener.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class FollowUpDialog_ViewBinding implements Unbinder {
    public FollowUpDialog_ViewBinding(final FollowUpDialog target, View source) {
        
        View view;
        view = Utils.findRequiredView(source, R.id.follow_up_icon, "field 'icon' and method 'cancel'");
        target.icon = Utils.castView(view, R.id.follow_up_icon, "field 'icon'", ImageView.class);
        view.setOnClickListener(new IconClickListener(target));
        target.header = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_header, "field 'header'"), R.id.follow_up_header, "field 'header'", RelativeLayout.class);
        target.email = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_email, "field 'email'"), R.id.follow_up_email, "field 'email'", EditText.class);
        target.body = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_text, "field 'body'"), R.id.follow_up_text, "field 'body'", EditText.class);
        target.content = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_content_container, "field 'content'"), R.id.follow_up_content_container, "field 'content'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.follow_up_footer_negative, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.follow_up_footer_negative, "field 'cancel'", Button.class);
        view.setOnClickListener(new CancelClickListener(target));
        view = Utils.findRequiredView(source, R.id.follow_up_footer_positive, "field 'send' and method 'send'");
        target.send = Utils.castView(view, R.id.follow_up_footer_positive, "field 'send'", Button.class);
        view.setOnClickListener(new SendClickListener(target));
        target.footer = Utils.castView(Utils.findRequiredView(source, R.id.follow_up_footer, "field 'footer'"), R.id.follow_up_footer, "field 'footer'", RelativeLayout.class);
        // The contact button has no field; only its listener holds a reference to the dialog.
        view = Utils.findRequiredView(source, R.id.follow_up_pick_contact, "method 'pickContact'");
        view.setOnClickListener(new PickContactClickListener(target));
    }

    /**
     * Nothing is released here, so the fields keep pointing at their views.
     */
    @Override
    public void unbind() {
        
    }
}
