package app.callbacks2;

/** The activity that hosts the draft editor and finalize fragments (DraftEditorActivity). */
public interface DraftEditorHost {
}
