package tutorial;

import app.tutorial.TutorialPrefs;

/**
 * Tutorial callbacks under the name the dashboard uses.
 */
public final class Tutorial {

    private Tutorial() {
    }

    /** A callback that runs onTutorialFinished when the tutorial step is done. */
    public interface TutorialListener extends TutorialPrefs.Callback {
        void onTutorialFinished();

        @Override
        default void onComplete() {
            onTutorialFinished();
        }
    }
}
