/*
 * Tap-target listener that dismisses the view when its target is tapped and then calls the
 * tutorial callback, if one was given.
 */
package app.tutorial;

import com.getkeepsafe.taptargetview.TapTargetView;

public final class TutorialDismissListener extends TapTargetView.Listener {
    public final TutorialPrefs.Callback	listener;

    @Override
    public final
    void 	onTargetClick(TapTargetView view)
	{
		view.dismiss(true);
		if (listener != null)
			listener.onComplete();
	}

    public TutorialDismissListener(TutorialPrefs.Callback callback)
    {
		super();
		listener = callback;
    }
}
