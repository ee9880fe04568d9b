/*
 * Runs one of four actions chosen by an int code, casting the stored target to the type that
 * action needs. A code paired with the wrong target type fails with ClassCastException only when
 * run.
 */
package ui;

import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

import dispatch.ChangeTracker;
import dispatch.Registry;
import app.dispatch.StateHolder;

import java.util.Arrays;
import java.util.Collections;

public final class DispatchRunnable implements Runnable
{
    public final Object target;
    public final int type;

    public DispatchRunnable(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    // The type selects which action is run on the target
    @Override
    public void run()
    {
        switch (type)
        {
            case 0:
            // Code 0 hands the target to ScheduledTask.execute.
            ScheduledTask.execute((ScheduledTask) target);
            return;

            case 1:
            {
                AndroidComposeView view = (AndroidComposeView) target;
                // The flag is cleared before the check, so it is already false if the exception
                // below fires.
                view.A0 = false;
                MotionEvent lastEvent = view.u0_3;
                // The stored event must be a hover exit; anything else throws instead of being
                // passed on.
                if (lastEvent.getActionMasked() != MotionEvent.ACTION_HOVER_EXIT)
                    throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
                view.Q(lastEvent);
                return;
            }

            case 2:
            {
                ChangeTracker tracker = (ChangeTracker) target;
                // Takes the tracker's lock and then the flags' lock, in that nested order, before
                // resetting every state and requesting a sync.
                synchronized (tracker)
                {
                    tracker.active = false;
                    ChangeTracker.TriggerFlags flags = tracker.flags;
                    synchronized (flags)
                    {
                        Arrays.fill(flags.states, false);
                        flags.needsSync = true;
                    }
                    return;
                }
            }

            default:
            {
                // Any code other than 0, 1 or 2 treats the target as a StateHolder and invokes its
                // callback.
                Registry.Callback callback = ((StateHolder) target).callback;
                Collections.emptyList();
                callback.invoke();
                return;
            }
        }
    }
}
