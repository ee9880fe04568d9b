/*
 * Handles two buttons of UserSettingsDialogFragment, with the constructor's action code choosing
 * which. Code 0 opens LicensesActivity. Any other code starts a ContentRedirectTask for the
 * AccountDeletion alias, and its result goes to a UrlClickCallback bound to the same fragment.
 */
package app.ui.options;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.model.OrganizationRecord;

import app.task.ContentRedirectTask;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;

public final class ActionClickListener implements View.OnClickListener
{
    public final int action;
    public final UserSettingsDialogFragment fragment;

    public ActionClickListener(UserSettingsDialogFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.action)
        {
            case 0:
                Fragment dialogFragment = this.fragment;
                Context context = dialogFragment.getContext();
                // Passing null as the options bundle launches with default options.
                dialogFragment.startActivity(new Intent(context, LicensesActivity.class), null);
                break;
            default:
                UserSettingsDialogFragment dialogFragment1 = this.fragment;
                OrganizationRecord helpInfo = dialogFragment1.helpInfo;
                // The task is never given helpInfo itself; the check only blocks the request until
                // the fragment holds a record, and until then the click does nothing.
                if(helpInfo != null)
                {
                    ContentRedirectTask contentRedirectTask = new ContentRedirectTask(dialogFragment1.requireContext(), ContentRedirectRequest.ContentRedirectAlias.AccountDeletion, new UrlClickCallback(dialogFragment1));
                    contentRedirectTask.execute();
                }
                break;
        }
    }
}
