/*
 * Dialog button listener that answers a page-side call in the editor by evaluating, in the
 * editor's web content, a call that ScriptBuilder builds from the stored script string.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.keys.DraftKey;
import script.ScriptBuilder;

import java.util.Objects;

public final class ScriptEvalClickListener implements DialogInterface.OnClickListener {
    public final DraftEditorFragment editor;
    public final String script;

    public ScriptEvalClickListener(DraftEditorFragment draftEditorFragment, String str) {
        this.editor = draftEditorFragment;
        this.script = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DraftEditorFragment draftEditorFragment = this.editor;
        String str = this.script;
        DraftKey logger = DraftEditorFragment.LOGGER;
        // A null editor throws a NullPointerException here, before any script is built.
        Objects.requireNonNull(draftEditorFragment);
        // The callback is answered with an empty JSON object.
        draftEditorFragment.evaluateJs(ScriptBuilder.buildCall(str, "{}", false));
    }
}
