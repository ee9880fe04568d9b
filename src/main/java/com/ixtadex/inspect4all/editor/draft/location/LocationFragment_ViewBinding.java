/*
 * Binds the map select button to the fragment's select field and attaches a listener that calls
 * selectLocation. A missing id fails binding, and unbind releases nothing, so the field keeps its
 * view.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class LocationFragment_ViewBinding implements Unbinder {
    public LocationFragment_ViewBinding(final LocationFragment target, View source) {
        
        View view;
        view = Utils.findRequiredView(source, R.id.map_select_button, "field 'select' and method 'selectLocation'");
        target.select = Utils.castView(view, R.id.map_select_button, "field 'select'", Button.class);
        view.setOnClickListener(new SelectClickListener(target));
    }

    @Override
    public void unbind() {
        
    }
}
