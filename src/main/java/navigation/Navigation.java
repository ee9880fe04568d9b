package navigation;

import com.ixtadex.inspect4all.installed.main.MainActivity;

/** Screens the app returns to. */
public final class Navigation {
    private Navigation() {
    }

    /** The home screen (drawer with forms, drafts, documents …) that the editor goes back to. */
    public static Class<?> getHomeActivity() {
        return MainActivity.class;
    }
}
