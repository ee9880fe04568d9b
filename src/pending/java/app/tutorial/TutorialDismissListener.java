package app.tutorial;

import u5.c_2;

public final class TutorialDismissListener extends c_2.l_2 {
    public final TutorialPrefs.Callback	listener;

    public final
    void 	a(c_2 view)
	{
		view.b(true);
		// The callback is optional; null only skips the notification.
		if (listener != null)
			listener.onComplete();
	}

    public TutorialDismissListener(TutorialPrefs.Callback callback)
    {
		super();
		listener = callback;
    }
}
