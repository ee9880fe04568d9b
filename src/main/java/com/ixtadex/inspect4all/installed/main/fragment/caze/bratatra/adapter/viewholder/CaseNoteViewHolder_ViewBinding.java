/*
 * Fills every view field of a CaseNoteViewHolder from its inflated row and attaches the debounced
 * listener that calls onImagePreviewClick. Each lookup throws if its id is missing from the row or
 * the view has the wrong class, so the layout and the holder must change together. The holder's
 * bind method uses these fields without null checks.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class CaseNoteViewHolder_ViewBinding implements Unbinder {
  public CaseNoteViewHolder_ViewBinding(CaseNoteViewHolder target, View source) {
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'", TextView.class);
    target.date = Utils.castView(Utils.findRequiredView(source, R.id.date, "field 'date'"), R.id.date, "field 'date'", TextView.class);
    target.message = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'message'"), R.id.message, "field 'message'", TextView.class);
    // No cast is needed because the field is a plain View.
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.initials = Utils.castView(Utils.findRequiredView(source, R.id.initials, "field 'initials'"), R.id.initials, "field 'initials'", TextView.class);
    View view;
    // One lookup serves both the container field and the click listener; the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.image_preview, "field 'imagePreviewContainer' and method 'onImagePreviewClick'");
    target.imagePreviewContainer = Utils.castView(view, R.id.image_preview, "field 'imagePreviewContainer'", LinearLayout.class);
    // The listener keeps the holder itself, so a click acts on whatever item and owner the holder
    // has at that moment.
    view.setOnClickListener(new ImagePreviewClickListener(target));
    target.preview1 = Utils.castView(Utils.findRequiredView(source, R.id.preview1, "field 'preview1'"), R.id.preview1, "field 'preview1'", ImageView.class);
    target.preview2 = Utils.castView(Utils.findRequiredView(source, R.id.preview2, "field 'preview2'"), R.id.preview2, "field 'preview2'", ImageView.class);
    target.preview3 = Utils.castView(Utils.findRequiredView(source, R.id.preview3, "field 'preview3'"), R.id.preview3, "field 'preview3'", ImageView.class);
    target.previewOverlay = Utils.castView(Utils.findRequiredView(source, R.id.preview_overlay, "field 'previewOverlay'"), R.id.preview_overlay, "field 'previewOverlay'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
