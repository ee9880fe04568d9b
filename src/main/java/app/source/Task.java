package app.source;

/** A unit of work that a posted loader notification runs (b) before the state box is told. */
public interface Task {
    void b();
}
