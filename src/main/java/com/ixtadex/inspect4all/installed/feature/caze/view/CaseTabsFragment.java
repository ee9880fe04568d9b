/*
 * Hosts the case tabs: a ViewPager filled by CasePagerAdapter, its tab bar in the hosting drawer
 * activity, and a CaseTabsViewModel held in presenter. onCreate builds the presenter once per
 * fragment instance; onCreateView inflates and binds the layout and connects pager and tab bar;
 * onViewCreated starts observing the tabs LiveData and handles a pending deep link to one case.
 * onStart and onStop register and unregister the presenter on the default EventBus and cancel its
 * running child jobs. The add button opens the new-case screen through onAddClicked, wired by
 * CaseTabsFragment_ViewBinding.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import app.photos.picker.FragmentObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import app.casenew.CaseTabsViewModel;

import app.drawer.DrawerActivity;
import app.menu.MainDrawerFragment;

import app.database.ProfileDao;
import app.database.RecordListLoader;
import app.database.TaskDao;
import app.database.VariantListingDao;
import app.database.VariantListingDao2;

import org.greenrobot.eventbus.EventBus;

import kotlinx.coroutines.JobKt;

import deeplink.DeepLinkArgs;

import app.model.CaseEntity;

import pager.CasePagerAdapter;

/**
 * Klasse CaseTabsFragment
 *
 *
 */


public class CaseTabsFragment extends ThemedFragment {

    /**
     * The tab index used as the default; no code in this class reads it.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * CaseTabsViewModel deklarieren
     */
    public CaseTabsViewModel presenter;

    /**
     * CasePagerAdapter deklarieren
     */
    public CasePagerAdapter pagerAdapter;

    /**
     * The hosting MainActivity, set by it on every create.
     */
    public MainDrawerFragment.MainDrawerHost listener;

    /**
     * ViewPager deklarieren
     */
    @BindView(R.id.case_viewpager)
    public ViewPager viewPager;

    /**
     * Titel des Caseview
     *
     * @return {String} - Titel des Caseviews
     */
    @Override
    public final String getTitle() {
        // A detached fragment has no context to read the string resource from, so an empty title
        // is returned instead.
        if (getContext() == null) {
            return "";
        }
        return getContext()
                .getString(R.string.view_main_case_title);
    }


    /**
     * Erstellt den ViewModel
     *
     * @param savedInstanceState {Bundle} Bundle
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built here rather than in onCreateView, so it lives as long as the
        // fragment instance and outlasts any rebuilding of the view.
        presenter = new CaseTabsViewModel(
                new ProfileDao(getContext()),
                new TaskDao(getContext()),
                new RecordListLoader(getContext()),
                new VariantListingDao(getContext(),1)
        );
    }

    /**
     * CaseTabsFragment darstellen
     *
     * @param inflater           {LayoutInflater}
     * @param container          {ViewGroup}
     * @param savedInstanceState {Bundle}
     * @return {View}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_case_tabs, container, false);
        ButterKnife.bind(this, view);

        // The child fragment manager is used so that the page fragments belong to this fragment
        // and are removed together with it.
        pagerAdapter = new CasePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Every page change hides the soft keyboard; getView can be null while the view is
            // being torn down, and then nothing is hidden.
            @Override
            public void onPageSelected(int position) {
                // Tastatur beim Seitenwechsel ausblenden
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                View currentView = getView();
                if (currentView != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The activity check runs after the layout has been bound, so an illegal host fails only
        // once the view is already built; the cast below relies on it.
        if (!(getActivity() instanceof DrawerActivity)) {
            throw new IllegalStateException("Can only be added under ThemedActivityDrawer");
        }
        ThemedActivity activity = (DrawerActivity) getActivity();
        activity.tabBar.setVisibility(View.VISIBLE);
        // 0 = scrollbare Tabs
        activity.tabBar.setTabMode(0);
        // The adapter is set on the pager before this call, so the tab bar takes its tabs from the
        // pages the adapter provides.
        activity.tabBar.setupWithViewPager(this.viewPager);

        return view;
    }

    /**
     * onViewCreated
     *
     * @param view               {View}
     * @param savedInstanceState {Bundle}
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Observing with the view lifecycle owner ends the observation when the view is destroyed,
        // so a recreated view does not get a second observer.
        presenter.tabsLiveData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 1));


        // Without an intent or extras there can be no deep link, and only the observer above is
        // set up.
        if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
            return;
        }
        DeepLinkArgs args = (DeepLinkArgs) getActivity().getIntent().getExtras().getParcelable("DEEP_LINK_ARGS");
        // Deep-Link auf einen Fall
        if (args == null || args.type != 1) {
            return;
        }
        // The case is looked up by the deep link's caseId; if no case is found, no screen is
        // opened, but the extra is still removed below.
        CaseEntity case2 = (CaseEntity) new VariantListingDao2(getContext(), 2).findById(args.caseId);
        if (case2 != null) {
            Intent intent = new Intent(getContext(), CaseDetailActivity.class);
            intent.putExtra("case", case2);
            startActivity(intent, null);
        }

        // Removing the extra makes the deep link open the detail screen only once, even when this
        // view is created again for the same intent. Links of another type return earlier and
        // leave the extra in place.
        getActivity().getIntent().removeExtra("DEEP_LINK_ARGS");
    }


    /**
     * Wenn Start: ViewModel am EventHub anmelden
     */
    @Override
    public final void onStart() {
        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().register(presenter);
        }
    }

    /**
     * Wenn Stop: laufende Arbeit abbrechen und ViewModel abmelden
     */
    @Override
    public final void onStop() {
        // Only the children of presenter.job are cancelled, so the job itself stays usable for
        // work started after the next onStart.
        JobKt.cancelChildren(presenter.job, null);
        if (EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().unregister(presenter);
        }
        super.onStop();
    }

    /**
     * Wenn destroy view
     */
    @Override
    public final void onDestroyView() {
        // The presenter outlives the view, so it is told here after the view is gone.
        super.onDestroyView();
        presenter.notifyUI();
    }

    /**
     * Annotated without an id; the click on R.id.case_add is routed here by
     * CaseTabsFragment_ViewBinding through the debounced AddClickListener.
     */
    @OnClick
    public void onAddClicked() {
        Intent intent = new Intent(getContext(), CaseNewCaseActivity.class);
        startActivity(intent, null);
    }
}
