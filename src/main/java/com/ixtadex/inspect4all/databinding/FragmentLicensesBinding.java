/*
 * Holds the licenses fragment's root frame and its web view. inflate builds the layout, attaches
 * it only when asked, and fails at once if the web view is missing.
 */
package com.ixtadex.inspect4all.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtadex.inspect4all.R;

/**
 * View binding of layout fragment_licenses.
 */
public final class FragmentLicensesBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final WebView licencesWebview;

    private FragmentLicensesBinding(FrameLayout rootView, WebView licencesWebview) {
        this.rootView = rootView;
        this.licencesWebview = licencesWebview;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentLicensesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, which may be null, only supplies layout params here; attachment waits for
        // the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_licenses, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Only this one child is checked, and the message carries its full resource name. The root
        // must be a FrameLayout, or the cast below throws ClassCastException.
        WebView licencesWebview = ViewBindings.findChildViewById(root, R.id.licences_webview);
        if (licencesWebview == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.licences_webview));
        }
        return new FragmentLicensesBinding((FrameLayout) root, licencesWebview);
    }
}
