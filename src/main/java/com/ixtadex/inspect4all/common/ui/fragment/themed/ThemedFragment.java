package com.ixtadex.inspect4all.common.ui.fragment.themed;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

/**
 * Fragment of the themed screens: while it is resumed its title, when it has one, is the host
 * activity's title and, in a ThemedActivity, its toolbar title.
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
            // A themed toolbar keeps a title set on it (setActionBarTitle, or its own once set up
            // again) over the activity title, so it is given the title itself.
            if (getActivity() instanceof ThemedActivity) {
                ((ThemedActivity) getActivity()).setActionBarTitle(title);
            }
        }
    }
}
