package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import click.ViewUtils;

/**
 * Binds every item view. bottomLine is kept as a plain View, so it needs no cast.
 */
public class CaseNoteViewHolder_ViewBinding implements Unbinder {
  public CaseNoteViewHolder_ViewBinding(CaseNoteViewHolder target, View source) {
    target.title = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.title, "field 'title'"), R.ViewId.title, "field 'title'", TextView.class);
    target.date = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.date, "field 'date'"), R.ViewId.date, "field 'date'", TextView.class);
    target.message = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.message, "field 'message'"), R.ViewId.message, "field 'message'", TextView.class);
    target.bottomLine = ViewUtils.findRequiredView(source, R.ViewId.bottom_line, "field 'bottomLine'");
    target.initials = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.initials, "field 'initials'"), R.ViewId.initials, "field 'initials'", TextView.class);
    View view;
    // The preview container fills a field and also takes the click, which is why the lookup
    // message names both.
    view = ViewUtils.findRequiredView(source, R.ViewId.image_preview, "field 'imagePreviewContainer' and method 'onImagePreviewClick'");
    target.imagePreviewContainer = ViewUtils.castView(view, R.ViewId.image_preview, "field 'imagePreviewContainer'", LinearLayout.class);
    // Clicks go through a DebouncedClickListener rather than calling the holder directly.
    view.setOnClickListener(new ImagePreviewClickListener(target));
    target.preview1 = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.preview1, "field 'preview1'"), R.ViewId.preview1, "field 'preview1'", ImageView.class);
    target.preview2 = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.preview2, "field 'preview2'"), R.ViewId.preview2, "field 'preview2'", ImageView.class);
    target.preview3 = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.preview3, "field 'preview3'"), R.ViewId.preview3, "field 'preview3'", ImageView.class);
    target.previewOverlay = ViewUtils.castView(ViewUtils.findRequiredView(source, R.ViewId.preview_overlay, "field 'previewOverlay'"), R.ViewId.preview_overlay, "field 'previewOverlay'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
