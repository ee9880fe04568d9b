/*
 * Holds one thumbnail view for the strip of pending note images. The constructor has ButterKnife
 * fill the thumbnail field from the item view, so the field is set once the holder is built.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.R;

public class CaseNewImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.thumbnail)
    public ImageView thumbnail;

    public CaseNewImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
