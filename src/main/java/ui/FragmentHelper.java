package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions shared by the activities.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Replaces the container's content by fragment under tag; with addToBackStack the transaction
     * goes on the back stack under backStackName.
     */
    public static void replace(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String backStackName, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        replace(fragmentManager, containerId, fragment, tag, null, false);
    }
}
