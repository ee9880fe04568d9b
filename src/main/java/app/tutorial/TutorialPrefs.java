/*
 * Shows each tutorial step at most once. A step's shown flag lives in the default shared
 * preferences under tutorial_step_ plus the step's name, and showTutorial marks it before showing
 * a themed tap target over the activity's window. The Callback interface and its variants let a
 * caller run code once the target is tapped.
 */
package app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import app.account.ColorScheme;
import app.account.Configuration2;

import steps.TutorialStep;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public final class TutorialPrefs {
    public Context    context;

    public TutorialPrefs(Context context) {
        super();
        this.context = context;
    }

    public final void    markStepShown(int stepId) {
        // Two step ids with the same name share one flag.
        String    s = TutorialStep.nameOf(stepId);

        StringBuilder  key = new StringBuilder("tutorial_step_");
        key.append(s);
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(key.toString(), true).apply();
    }

    public final boolean    isStepShown(int stepId) {
        String    s = TutorialStep.nameOf(stepId);

        StringBuilder  key = new StringBuilder("tutorial_step_");
        key.append(s);
        return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key.toString(), false);
    }

    public final
    void 	showTutorial(int stepId, Activity activity, TapTarget targetInfo, Callback callback) {
        if (isStepShown(stepId))
            return;
        // The step is marked before the view is built, so a failure below, such as a null
        // activity, still leaves it marked and it won't be offered again.
        markStepShown(stepId);
        ColorScheme colors = Configuration2.INSTANCE.colors;
        targetInfo.outerCircleColorInt(colors.secondaryDarkColor);
        targetInfo.targetCircleColorInt(colors.whiteColor);
        targetInfo.textColorInt(colors.whiteColor);
        targetInfo.targetRadius(60);
        TutorialDismissListener l = new TutorialDismissListener(callback);

        if (activity == null)
            throw new IllegalArgumentException("Activity is null");
        // The tap target view covers the whole window, on top of the content view.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
        // The decor view is passed as the parent the target view is added to, and the content view
        // as its bounding area.
        decorView.addView(new TapTargetView(activity, decorView, content, targetInfo, l), params);
    }

    /**
     * Called after the target is tapped, once dismissal has started.
     */
    public static interface Callback {
        public void    onComplete();
    }

    /** A callback of a tutorial step. */
    public static interface Listener extends Callback {
    }

    /** A callback that runs onEvent when the tutorial step is done. */
    public static interface TutorialCallback extends Callback {
        public void    onEvent();

        @Override
        default void    onComplete() {
            onEvent();
        }
    }

    /** A callback that runs onRetry when the tutorial step is done. */
    public static interface RetryListener extends Callback {
        public void    onRetry();

        @Override
        default void    onComplete() {
            onRetry();
        }
    }
}
