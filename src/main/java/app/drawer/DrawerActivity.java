/*
 * Hosts a navigation drawer on the start edge of a themed activity. On a fresh start, onCreate
 * runs setupDrawer, which checks the toolbar, sets it up, builds the DrawerToggle through
 * initDrawer, then applies the theme colours and sets up the tab bar. applyTheme calls syncState
 * on drawerToggle, so initDrawer must run before it. A back press closes an open drawer first,
 * then pops the fragment back stack, and only then falls back to the default.
 */
package app.drawer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import app.account.Configuration2;

import java.util.Objects;

public abstract class DrawerActivity extends ThemedActivity {
    public DrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press before any fragment is popped, so the press closes
        // the drawer without leaving the screen.
        if (this.isDrawerOpen()) {
            closeDrawer();
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore from saved state, setupDrawer and the focus settings are skipped, so this
        // method assigns neither drawerLayout nor drawerToggle.
        if (savedInstanceState != null) {
            return;
        }
        this.setupDrawer();
        final View viewById = this.findViewById(android.R.id.content);
        viewById.setFocusable(true);
        viewById.setFocusableInTouchMode(true);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_themed_drawer;
    }

    public final void closeDrawer() {
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public final boolean isDrawerOpen() {
        return this.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public final void openDrawer() {
        this.drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public final void setupDrawer() {
        try {
            // toolbar is inherited and must be non-null, because setupToolbar2 and the
            // DrawerToggle both use it.
            Objects.requireNonNull(toolbar,
                    "Toolbar is null. Make sure that the view is inflated and the XML has a toolbar defined.");
            setupToolbar2();
            this.initDrawer();
            this.applyTheme();
            this.setupTabBar();
        } catch (InstantiationException e) {
            Log.e("ThemedActivityDrawer", e.getMessage(), e);
        }
    }

    @Override
    public final void applyTheme() {
        // The colours come from the shared Configuration2.instance: the status bar and task
        // description take primaryDark, the navigation bar takes primaryLightColor, and the action
        // bar takes primaryColor.
        Objects.requireNonNull(actionBar, "ActionBar is null, call SetupActionBar() to setup.");
        this.getWindow().setStatusBarColor(Configuration2.instance.colors.primaryDark);
        this.getWindow().setNavigationBarColor(Configuration2.instance.colors.primaryLightColor);
        this.updateTaskDescription(Configuration2.instance.colors.primaryDark);
        actionBar.setBackgroundDrawable(new ColorDrawable(Configuration2.instance.colors.primaryColor));
        this.getWindow().getDecorView().setBackgroundColor(Configuration2.instance.colors.bodyBackgroundColor);
        this.drawerToggle.syncState();
    }

    public final void initDrawer() {
        // The container must be defined in the layout that getLayoutId returns.
        final DrawerLayout drawerLayout = (DrawerLayout)this.findViewById(R.id.themed_drawer_container);
        this.drawerLayout = drawerLayout;
        Objects.requireNonNull(drawerLayout, "DrawerLayout is null, make sure that a drawerLayout has been defined in XML.");
        // The activity is passed both as the host, for focus and input handling, and as the
        // Activity the base toggle needs.
        this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout, this.toolbar);
        final DrawerLayout drawerLayout2 = this.drawerLayout;
        Objects.requireNonNull(drawerLayout2);
        drawerLayout2.addDrawerListener(this.drawerToggle);
        final DrawerToggle drawerToggle = this.drawerToggle;
        // With the slide animation off and the progress at 0, the toggle keeps showing the
        // hamburger form rather than morphing into an arrow while the drawer moves.
        drawerToggle.setDrawerSlideAnimationEnabled(false);
        drawerToggle.getDrawerArrowDrawable().setProgress(0.0f);
        this.drawerToggle.syncState();
    }
}
