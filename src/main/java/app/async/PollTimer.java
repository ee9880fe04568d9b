package app.async;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer whose task hands its work over to a {@link Handler}.
 */
public final class PollTimer {

    public interface Listener {
        /** Runs on the handler's thread once per period. */
        void onTick();
    }

    /**
     * Handler() binds to the looper of the thread that builds the PollTimer, so that thread must
     * have a looper.
     */
    public Handler handler = new Handler();
    public Timer timer = new Timer();
    public int period;
    public Listener listener;

    /**
     * Inside run, this is the anonymous TimerTask, not the PollTimer.
     */
    public TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread; the work itself is posted to the handler.
            handler.post(() -> listener.onTick());
        }
    };

    /**
     * Only stores the values; nothing here schedules tickTask on the timer.
     */
    public PollTimer(int ms, Listener listener) {
        this.period = ms;
        this.listener = listener;
    }

}
