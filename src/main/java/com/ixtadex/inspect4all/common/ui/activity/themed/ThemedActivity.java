/*
 * Base activity that inflates a layout holding a toolbar and a tab bar, binds both with
 * ButterKnife, installs the toolbar as the action bar and colors the window, action bar, tab bar
 * and menu icons from Configuration2.instance.colors. onCreate runs setContentView, binding and
 * setupDrawer, which runs setupToolbar2, applyTheme and setupTabBar in that order. The order
 * matters because applyTheme and setActionBarTitle use the actionBar field, and only setupToolbar2
 * assigns it. Fragments are swapped into themed_container, and errors reported through
 * ErrorCallback become the action bar title.
 */
package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.R;

import base.BaseActivity;
import app.ui.callback.ErrorCallback;
import app.account.Configuration2;
import ui.FragmentHelper;

import java.util.Objects;

public abstract class ThemedActivity extends BaseActivity implements ErrorCallback {
    @BindView(R.id.themed_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.themed_tab_bar)
    public TabLayout tabBar;
    public ActionBar actionBar;

    /**
     * The span runs from 0 to the text length, so the whole title is whiteColor; calling this
     * before setupToolbar2 fails because actionBar is still null.
     */
    public final void setActionBarTitle(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Configuration2.instance.colors.whiteColor), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.actionBar.setTitle(spannableString);
    }

    public final void setTitleRes(int titleRes) {
        setActionBarTitle(getResources().getString(titleRes));
    }

    public final void showFragment(Fragment fragment) {
        showFragment(fragment, null, false, false);
    }

    /**
     * When show_tab is false the tab bar is GONE rather than INVISIBLE, so it frees its space in
     * the layout.
     */
    public final void showFragment(Fragment fragment, String tag, boolean accepts_back, boolean show_tab) {
        tabBar.setVisibility(show_tab ? View.VISIBLE : View.GONE);
        FragmentHelper.replace(getSupportFragmentManager(), R.id.themed_container, fragment, tag, null, accepts_back);
    }

    public final void replaceFragment(Fragment fragment) {
        // The tag is the fragment's fully qualified class name, so all instances of one class
        // share a tag; accepts_back is true and the tab bar is hidden.
        showFragment(fragment, fragment.getClass().getName(), true, false);
    }

    /**
     * Decodes the launcher icon on every call and pairs it with the app name and the given color
     * for the task's entry in the recents screen.
     */
    public final void updateTaskDescription(int tintedColor) {
        String appName = getResources().getString(R.string.appName);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        setTaskDescription(new ActivityManager.TaskDescription(appName, icon, tintedColor));
    }

    public final void setupToolbar2() throws InstantiationException {
        Toolbar toolbar = this.toolbar;
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        Objects.requireNonNull(this.actionBar, "Unable to get actionbar, make sure to call setupToolbar()?");
        // Home-as-up makes the toolbar arrow deliver android.R.id.home to onOptionsItemSelected,
        // which routes it to onBackPressed.
        this.actionBar.setHomeButtonEnabled(true);
        this.actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A null toolbar raises a NullPointerException that escapes this method, because the catch
     * handles only InstantiationException and just logs it.
     */
    public void setupDrawer() {
        try {
            if (toolbar != null) {
                setupToolbar2();
                this.applyTheme();
                this.setupTabBar();
            } else {
                throw new NullPointerException("Toolbar is null. Make sure that the view is inflated and the XML has a toolbar defined.");
            }
        } catch (InstantiationException e_20) {
            Log.e("ThemedActivity", e_20.getMessage(), e_20);
        }
    }

    /**
     * Status bar and recents color use secondaryLightColor, the navigation bar primaryLightColor,
     * the action bar secondaryColor and the decor view bodyBackgroundColor; SRC_ATOP tints only
     * the back arrow's opaque pixels with whiteColor.
     */
    public void applyTheme() {
        Drawable backButtonResource;
        Configuration2 configuration_instance = Configuration2.instance;
        if (this.actionBar != null) {
            getWindow().setStatusBarColor(configuration_instance.colors.secondaryLightColor);
            getWindow().setNavigationBarColor(configuration_instance.colors.primaryLightColor);
            this.updateTaskDescription(configuration_instance.colors.secondaryLightColor);
            this.actionBar.setBackgroundDrawable(new ColorDrawable(configuration_instance.colors.secondaryColor));
            getWindow().getDecorView().setBackgroundColor(configuration_instance.colors.bodyBackgroundColor);
            backButtonResource = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
            backButtonResource.setColorFilter(configuration_instance.colors.whiteColor, PorterDuff.Mode.SRC_ATOP);
            this.actionBar.setHomeAsUpIndicator(backButtonResource);
            return;
        } else {
            throw new NullPointerException("Actionbar is null, make sure to call setupActionBar().");
        }
    }

    /**
     * Normal and selected tab text both get whiteColor, and so does the indicator, so the selected
     * tab stands out only by its indicator line.
     */
    public final void setupTabBar() {
        Configuration2 configuration_instance = Configuration2.instance;
        this.tabBar.setBackgroundColor(configuration_instance.colors.secondaryColor);
        TabLayout tabLayout = this.tabBar;
        int colorStateList = configuration_instance.colors.whiteColor;
        tabLayout.setTabTextColors(colorStateList, colorStateList);
        this.tabBar.setSelectedTabIndicatorColor(configuration_instance.colors.whiteColor);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the back stack count is zero or less.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment manager queues the pop instead of running it at once, so the previous
            // fragment appears after this call returns.
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override getLayoutId, but their layout must contain themed_toolbar and
        // themed_tab_bar, because the generated binding requires both views.
        this.setContentView(this.getLayoutId());
        ButterKnife.bind(this, getWindow().getDecorView());
        this.setupDrawer();
    }

    /**
     * Sets the themed layout again, binds toolbar and tab bar to the new views and sets them up.
     */
    public final void setThemedContentView() {
        this.setContentView(this.getLayoutId());
        ButterKnife.bind(this, getWindow().getDecorView());
        this.setupDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Configuration2 configuration_instance = Configuration2.instance;
        int body_text_color = configuration_instance.colors.whiteColor;

        int i = 0;
        // Each icon is mutated before tinting, so the whiteColor filter stays on this item's
        // drawable and not on state it shares; items without an icon are skipped.
        while (i < menu.size()) {
            MenuItem item = menu.getItem(i);
            Drawable tmp_icon1 = item.getIcon();
            Drawable tmp_icon2;
            if (tmp_icon1 != null) {
                tmp_icon2 = tmp_icon1.mutate();
                tmp_icon2.setColorFilter(body_text_color, PorterDuff.Mode.SRC_ATOP);
            }
            ++i;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, which pops one fragment or finishes; the superclass
            // result is still returned afterwards.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public int getLayoutId() {
        return R.layout.activity_themed;
    }

    @Override
    public void onError(String message) {
        // The message becomes the white action bar title, so this needs setupToolbar2 to have run
        // first.
        setActionBarTitle(message);
    }
}
