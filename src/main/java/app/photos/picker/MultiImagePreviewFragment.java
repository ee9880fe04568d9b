/*
 * Ties the picked-photo preview to a PhotoPickerViewModel shared at activity scope. The thumbnail
 * bar and the pager both write the selected index into that view model. Observers built with this
 * fragment hear image and selection changes, and page changes refresh the counter. The add button
 * starts the launcher registered in onCreate; done goes to an ActionClickListener and edit to the
 * callbacks. The binding only exists between onCreateView and onDestroyView.
 */
package app.photos.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import app.casefragment.CaseObserver;
import app.dispatch.ForwardingListener;
import app.endpoint.ActionClickListener;
import app.model2.SelectionCallback;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.databinding.MultiImagePreviewFragmentBinding;

/**
 * Preview of the photos picked for a form field: a pager with the photos, a thumbnail bar, a
 * counter, and buttons to add more photos, edit the shown one and hand the batch back. The photos
 * live in the activity's PhotoPickerViewModel.
 */
public class MultiImagePreviewFragment extends ThemedFragment {
    public static final int START_INDEX = 0;

    public MultiImagePreviewFragmentBinding binding;
    public PhotoPickerViewModel viewModel;
    public ThumbBarAdapter thumbBarAdapter;
    public PhotoPreviewAdapter viewPagerAdapter;
    public SelectionCallback callbacks;

    private ActivityResultLauncher<android.content.Intent> pickerLauncher;

    /**
     * The launcher is registered here because the Activity Result API requires registration before
     * the fragment is started; a later call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picked or captured photos come back through the dispatcher, which imports them.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ForwardingListener(this, 8));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MultiImagePreviewFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope means every fragment of that activity sees the same photo list and
        // selection.
        viewModel = new ViewModelProvider(requireActivity()).get(PhotoPickerViewModel.class);

        thumbBarAdapter = new ThumbBarAdapter();
        // A thumbnail tap only writes the index to the view model.
        thumbBarAdapter.itemClickListener = (v, position) -> viewModel.setSelectedIndex(position);
        binding.thumbBar.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.thumbBar.setAdapter(thumbBarAdapter);

        viewPagerAdapter = new PhotoPreviewAdapter();
        binding.pager.setAdapter(viewPagerAdapter);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Only a differing position is written, so a page that already matches the view
                // model's index is not posted again.
                if (viewModel.getSelectedIndex() != position) {
                    viewModel.setSelectedIndex(position);
                }
                // The counter is refreshed on every page change, even when the index was already
                // current.
                updateCounter();
            }
        });

        binding.addButton.setOnClickListener(new PickerClickListener(pickerLauncher, this, 0));
        binding.doneButton.setOnClickListener(new ActionClickListener(this, 5));
        binding.editButton.setOnClickListener(v -> {
            // Without callbacks or without photos the edit button does nothing.
            if (callbacks != null && !viewModel.getImages().isEmpty()) {
                callbacks.onReset();
            }
        });

        // Both observers are tied to the view's lifecycle, so they stop when onDestroyView runs.
        viewModel.imagesLiveData.observe(getViewLifecycleOwner(), new CaseObserver(this, 1));
        viewModel.selectedIndexLiveData.observe(getViewLifecycleOwner(), new FragmentObserver(this, 0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding keeps no destroyed views alive; updateCounter checks for null for
        // this reason.
        binding = null;
    }

    /** Shows "selected / count" over the pager; hidden while there is at most one photo. */
    public void updateCounter() {
        // Returns early before onViewCreated has set the view model, or after the binding was
        // cleared.
        if (binding == null || viewModel == null) {
            return;
        }
        int count = viewModel.getImages().size();
        binding.counter.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // The index is shown one-based: index 0 of 3 photos formats the string with 1 and 3. With
        // a single photo the text is still set but the counter stays hidden.
        binding.counter.setText(getString(R.string.multi_image_counter, viewModel.getSelectedIndex() + 1, count));
    }
}
