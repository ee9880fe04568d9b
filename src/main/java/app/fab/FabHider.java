/*
 * Listener for a FloatingActionButton hide: when hiding finishes, the button becomes INVISIBLE, so
 * it keeps its layout space.
 */
package app.fab;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHider extends FloatingActionButton.OnVisibilityChangedListener
{
    @Override
    public final void onHidden(FloatingActionButton fab)
    {
        fab.setVisibility(View.INVISIBLE);
    }
}
