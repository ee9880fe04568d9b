/*
 * Handles taps on the rows of OptionsDialog's list by row position. Row 0 asks for the camera
 * permission and continues through ActivityCallback with code 4. Rows 1 and 2 call
 * showDraftRequest with codes 3 and 1. The dialog is closed after every tap.
 */
package app.ui.options;

import android.view.View;
import android.widget.AdapterView;

import base.ActivityCallback;

import app.helper.endpoints.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

public final class OptionsItemClickListener implements AdapterView.OnItemClickListener
{
    public final OptionsDialog dialog;

    public OptionsItemClickListener(OptionsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        OptionsDialog dialog = this.dialog;
        // The cast assumes the dialog's activity is a MainActivity. Any other type throws
        // ClassCastException.
        MainActivity activity = (MainActivity) dialog.requireActivity();

        switch(position)
        {
            case 0:
                PermissionFragment.requestPermission(activity, "android.permission.CAMERA", new ActivityCallback(activity, 4));
                break;
            case 1:
                activity.showDraftRequest(null, 3);
                break;
            case 2:
                activity.showDraftRequest(null, 1);
                break;
        }

        // This runs for every position, so a tap on a row past 2 only closes the dialog.
        dialog.dismiss();
    }
}
