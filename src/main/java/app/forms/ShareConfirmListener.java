/*
 * Dialog click handler that, for a non-null template id, starts a RemoveTemplatesTask for that id
 * with a callback holding the fragment, the id and the dialog; a null id makes the click do
 * nothing.
 */
package app.forms;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import app.task.RemoveTemplatesTask;

public final class ShareConfirmListener implements ThemedDialog.ThemedDialogListener {
    public final String templateId;
    public final FormsFragment fragment;

    public ShareConfirmListener(String str, FormsFragment formsFragment) {
        this.templateId = str;
        this.fragment = formsFragment;
    }

    @Override
    public final void onClick(ThemedDialog themedDialog) {
        String str = this.templateId;
        FormsFragment formsFragment = this.fragment;
        if (str != null) {
            new RemoveTemplatesTask(formsFragment.requireContext(), str, new RemoveTemplatesCallback(formsFragment, str, themedDialog)).execute();
        }
    }
}
