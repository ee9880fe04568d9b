/*
 * Checked exception whose message joins a reason with the toString output of the draft editor or
 * finalizer fragment involved; a null fragment throws NullPointerException while the message is
 * built.
 */
package com.ixtadex.inspect4all.editor.draft;

import app.finalize.DraftFinalizeFragment;

public class IllegalEditorStateException extends Exception {

	public IllegalEditorStateException(String reason, DraftEditorFragment editor) {
		super("Illegal state for draft editor: "+reason+". Dumping: "+editor.toString());
	}

	public IllegalEditorStateException(String reason, DraftFinalizeFragment finalizer) {
		super("Illegal state for finalizer: "+reason+". Dumping: "+finalizer.toString());
	}
}
