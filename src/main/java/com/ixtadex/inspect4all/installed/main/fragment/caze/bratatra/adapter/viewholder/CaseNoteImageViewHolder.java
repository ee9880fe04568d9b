/*
 * Holds one RecyclerView row that inflates the case note image layout and binds its single image
 * view through ButterKnife.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.R;

public class CaseNoteImageViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.image_view)
  public ImageView imageView;

  public CaseNoteImageViewHolder(ViewGroup parent) {
    // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while parent
    // still supplies the layout params.
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.case_note_image_item, parent, false));
    ButterKnife.bind(this, itemView);
  }
}
