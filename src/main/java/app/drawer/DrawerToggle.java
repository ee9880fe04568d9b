/*
 * Extends the AppCompat drawer toggle so that opening the drawer hides the soft keyboard for
 * whichever view in the host activity has focus. The open and close strings are passed to the base
 * class.
 */
package app.drawer;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtadex.inspect4all.R;

public final class DrawerToggle extends ActionBarDrawerToggle {
    public final DrawerActivity host;

    @Override
    public final void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);
        final DrawerActivity host = this.host;
        final View currentFocus = host.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (currentFocus != null) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE, and the flag 0 asks for
            // a plain hide.
            final InputMethodManager inputMethodManager = (InputMethodManager)host.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public DrawerToggle(final DrawerActivity host, final Activity activity, final DrawerLayout drawerLayout, final Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.host = host;
    }
}
