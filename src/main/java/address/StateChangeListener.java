package address;

/** A lookup that the editor pauses and resumes with its screen. */
public interface StateChangeListener {
    /** Answers of running lookups are dropped from now on. */
    void cancel();

    /** Answers are delivered again. */
    void resume();
}
