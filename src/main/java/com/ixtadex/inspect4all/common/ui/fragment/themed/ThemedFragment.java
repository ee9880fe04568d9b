package com.ixtadex.inspect4all.common.ui.fragment.themed;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the themed screens: while it is resumed its title, when it has one, is the host
 * activity's title (the toolbar title of a ThemedActivity).
 */
public class ThemedFragment extends Fragment {

    /**
     * Title for the host's action bar; null keeps the current one.
     */
    public String getTitle() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getTitle();
        if (title != null && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
