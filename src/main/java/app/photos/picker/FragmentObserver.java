/*
 * Observes LiveData for one of three fragments, chosen by the mode passed in with the fragment.
 * Mode 0 takes a selected image index and moves the thumbnail highlight, the thumbnail scroll and
 * the preview pager to it. Mode 1 takes a list of tab descriptors, rebuilds the case pager
 * adapter's tabs and gives each title a position code. Any other mode takes a visibility flag,
 * refreshes the case detail images and shows or hides the floating button. The fragment is cast
 * according to the mode, so each observer must be registered on LiveData of the matching value
 * type.
 */
package app.photos.picker;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.databinding.MultiImagePreviewFragmentBinding;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.tabs.TabDescriptor;
import pager.CasePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer<Object> {
    public final int mode;
    public final ThemedFragment fragment2;

    public FragmentObserver(ThemedFragment multiImagePreviewFragment, int mode) {
        this.mode = mode;
        this.fragment2 = multiImagePreviewFragment;
    }

    /**
     * Handles a LiveData update for the fragment selected by the mode.
     */
    @Override
    public final void onChanged(Object selectedIndex) {
        switch (mode) {
            case 0: {
                MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) fragment2;
                int index = (Integer) selectedIndex;
                int START_INDEX = MultiImagePreviewFragment.START_INDEX;
                // A null fragment throws here. A null viewModel throws through the Kotlin
                // uninitialized-property helper, and so does a null thumbBarAdapter once the index
                // check passes.
                Objects.requireNonNull(fragment, "this$0");
                PhotoPickerViewModel vm = fragment.viewModel;
                if (vm != null) {
                    // An index past the end, or a null getContext(), leaves every view unchanged.
                    if (vm.getImages().size() > index && fragment.getContext() != null) {
                        ThumbBarAdapter thumbBarAdapter = fragment.thumbBarAdapter;
                        if (thumbBarAdapter != null) {

                            // Setting selectedPosition and then rebinding every row lets
                            // ThumbBarAdapter mark only the row at the new index as selected.
                            thumbBarAdapter.selectedPosition = index;
                            thumbBarAdapter.notifyDataSetChanged();

                            MultiImagePreviewFragmentBinding binding = fragment.binding;
                            Objects.requireNonNull(binding);
                            ((RecyclerView) binding.thumbBar).scrollToPosition(index);

                            binding = fragment.binding;
                            Objects.requireNonNull(binding);
                            ((ViewPager2) binding.pager).setCurrentItem(index);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("thumbBarAdapter");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                break;
            }
            case 1: {
                CaseTabsFragment caseTabsFragment = (CaseTabsFragment) fragment2;
                List<TabDescriptor> list = (List<TabDescriptor>) selectedIndex;
                CasePagerAdapter tabsAdapter = caseTabsFragment.pagerAdapter;
                Objects.requireNonNull(tabsAdapter);

                // oldItems keeps the titles in the iteration order of tabPositions, so a title's
                // index here is its previous tab position.
                List<String> oldItems = new ArrayList<>();
                for (Map.Entry<String, Integer> stringIntegerEntry : tabsAdapter.tabPositions.entrySet()) {
                    oldItems.add(stringIntegerEntry.getKey());
                }
                Map<String, Integer> newItemsPositions = new LinkedHashMap<>();
                if (list != null) {
                    for (TabDescriptor tabDescriptor : list) {
                        String title = tabDescriptor.getTitle();
                        // If we already have the tab with the same title at the same position,
                        // set its key as POSITION_UNCHANGED
                        if (!tabsAdapter.tabPositions.containsKey(title) || oldItems.indexOf(title) != list.indexOf(tabDescriptor)) {
                            // Otherwise, set it as POSITION_NONE
                            newItemsPositions.put(title, -2);
                        } else {
                            newItemsPositions.put(title, -1);
                        }
                    }
                }
                // The collections are cleared and refilled in place rather than replaced. A title
                // that appears twice keeps a single map entry, holding the code of its last
                // occurrence.
                tabsAdapter.tabPositions.clear();
                tabsAdapter.tabs.clear();
                tabsAdapter.tabPositions.putAll(newItemsPositions);
                tabsAdapter.tabs.addAll(list);
                PagerAdapter pagerAdapter = caseTabsFragment.pagerAdapter;
                // The view pager and the other observers are told that the tabs changed.
                pagerAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                CaseDetailFragment caseDetailFragment = (CaseDetailFragment) fragment2;
                Boolean visible = (Boolean) selectedIndex;
                int ANIMATION_DURATION = CaseDetailFragment.ANIMATION_DURATION;
                Objects.requireNonNull(caseDetailFragment);
                // The case's stored images may arrive after onResume filled the strip.
                caseDetailFragment.updateImageViews();
                // visible is unboxed here, so the LiveData value must not be null.
                if (visible) {
                    caseDetailFragment.fab.show();
                } else {
                    caseDetailFragment.fab.hide();
                }
            }
        }
    }
}
