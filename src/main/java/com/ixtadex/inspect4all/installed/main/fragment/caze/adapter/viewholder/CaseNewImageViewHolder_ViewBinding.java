/*
 * ButterKnife finds this binding through the holder's class name. Its constructor looks up the
 * thumbnail and fails if that view is missing or is not an ImageView; unbind releases nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.R;

public class CaseNewImageViewHolder_ViewBinding implements Unbinder {

    public CaseNewImageViewHolder_ViewBinding(CaseNewImageViewHolder holder, View source) {
        holder.thumbnail = Utils.castView(Utils.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'"), R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
