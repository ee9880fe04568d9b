package pipeline;

/**
 * Roles a merged dispatcher (app.dispatch) takes in a result pipeline; each one only marks the
 * dispatcher, the work is done by its other interfaces.
 */
public interface ResultPipeline {

    /** A step of the pipeline (ModelFunctions). */
    interface Step {
    }

    /** A callback of the pipeline (CallbackDispatcher). */
    interface Callback {
    }
}
