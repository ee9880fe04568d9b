/*
 * Typed holder for the setup screen's root and its five children, which include two guidelines and
 * a themed progress bar. It has no inflate or bind method, so whoever builds it must look up the
 * views.
 */
package com.ixtadex.inspect4all.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

/**
 * View binding of layout activity_setup.
 */
public final class ActivitySetupBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView setupCurrentProgressText;
    public final Guideline setupLeftProgressGuide;
    public final ThemedProgressBar setupProgressBar;
    public final TextView setupProgressText;
    public final Guideline setupRightProgressGuide;

    /**
     * Public and unchecked: every argument is stored as given. The caller must pass views from one
     * inflated layout, and a null argument becomes a null field.
     */
    public ActivitySetupBinding(ConstraintLayout rootView, TextView setupCurrentProgressText,
            Guideline setupLeftProgressGuide, ThemedProgressBar setupProgressBar, TextView setupProgressText,
            Guideline setupRightProgressGuide) {
        this.rootView = rootView;
        this.setupCurrentProgressText = setupCurrentProgressText;
        this.setupLeftProgressGuide = setupLeftProgressGuide;
        this.setupProgressBar = setupProgressBar;
        this.setupProgressText = setupProgressText;
        this.setupRightProgressGuide = setupRightProgressGuide;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
