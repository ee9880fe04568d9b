/*
 * Fills the holder's image view field from the inflated row, throwing if R.id.image_view is
 * missing or is not an ImageView.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class CaseNoteImageViewHolder_ViewBinding implements Unbinder {
  public CaseNoteImageViewHolder_ViewBinding(CaseNoteImageViewHolder target, View source) {
    target.imageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'imageView'"), R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
