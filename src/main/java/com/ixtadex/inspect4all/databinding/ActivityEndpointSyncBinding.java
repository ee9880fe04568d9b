/*
 * Holds the root and three children of the endpoint sync screen's layout, so callers reach them as
 * typed fields. inflate builds the layout with no parent and fills the fields in one step.
 */
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.inspect4all.R;

/**
 * View binding of layout activity_endpoint_sync.
 */
public final class ActivityEndpointSyncBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button endpointSyncRetryButton;
    public final ProgressBar endpointSyncSpinner;
    public final TextView endpointSyncStatusLabel;

    private ActivityEndpointSyncBinding(LinearLayout rootView, Button endpointSyncRetryButton,
            ProgressBar endpointSyncSpinner, TextView endpointSyncStatusLabel) {
        this.rootView = rootView;
        this.endpointSyncRetryButton = endpointSyncRetryButton;
        this.endpointSyncSpinner = endpointSyncSpinner;
        this.endpointSyncStatusLabel = endpointSyncStatusLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityEndpointSyncBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and is not attached.
        // The caller must still place it, for example through setContentView.
        View root = inflater.inflate(R.layout.activity_endpoint_sync, null, false);
        // The root is cast to LinearLayout, so any other root type throws ClassCastException. Each
        // child is passed on as found, so a child the layout lacks becomes a null field and no
        // exception is raised here.
        return new ActivityEndpointSyncBinding((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.endpoint_sync_retry_button),
                ViewBindings.findChildViewById(root, R.id.endpoint_sync_spinner),
                ViewBindings.findChildViewById(root, R.id.endpoint_sync_status_label));
    }
}
