package com.ixtadex.inspect4all.installed.feature.caze.view;

import app.click.DebouncedClickListener;

/**
 * Klasse AddClickListener.java
 *
 *
 */

public final class AddClickListener extends DebouncedClickListener {

    /**
     * CaseTabsFragment deklarieren
     */
    public final CaseTabsFragment fragment;

    /**
     * Konstruktor
     * 
     * @param fragment CaseTabsFragment
     */
    public AddClickListener(CaseTabsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Bei onDebouncedClick gehe on add click
     */
    @Override
    public final void onDebouncedClick() {
        // Forwards the click to the fragment. The listener holds the fragment for as long as the
        // button holds the listener.
        fragment.onAddClicked();
    }
}
