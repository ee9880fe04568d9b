/*
 * The constructor's kind fixes how target and each emitted value are cast and handled. Kind 0
 * copies values into a Compose MutableState. Kind 1 refreshes the multi-image preview adapters,
 * controls and selection. Kind 2 refills the case overview list. Kind 3 reacts only to finished
 * case statuses. Every other kind drives the rating banner of the document list. Exactly one
 * branch runs per update.
 */
package app.casefragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.casenew.StatusCode;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.databinding.MultiImagePreviewFragmentBinding;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import app.document.DocumentListFragment;

import collection.EntityList;

import app.forms.DashboardViewModel;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import overview.CaseOverviewAdapter;

import app.photos.picker.MultiImagePreviewFragment;
import app.photos.picker.PhotoPickerViewModel;
import app.photos.picker.PhotoPreviewAdapter;
import app.photos.picker.ThumbBarAdapter;

// Shared observer; kind selects which target and handler are used
public final class CaseObserver implements Observer {
    /**
     * Must match the runtime type of target; a mismatch throws ClassCastException on the first
     * update.
     */
    public final int kind;
    public final Object target;

    public CaseObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        // 8 is View.GONE and 0 is View.VISIBLE, the raw values passed to setVisibility below.
        int gone = 8;
        switch (kind) {
            case 0:
                MutableState state = (MutableState) this.target;
                state.setValue(obj);
                break;
            case 1:
                MultiImagePreviewFragment fragment = (MultiImagePreviewFragment) this.target;
                List editorImages = (List) obj;
                ThumbBarAdapter thumbBarAdapter = fragment.thumbBarAdapter;
                // Each adapter gets its own copy, so later changes to the emitted list or to one
                // adapter's items do not reach the other.
                thumbBarAdapter.items = new ArrayList<>(editorImages);
                thumbBarAdapter.notifyDataSetChanged();
                PhotoPreviewAdapter viewPagerAdapter = fragment.viewPagerAdapter;
                viewPagerAdapter.items = new ArrayList<>(editorImages);
                viewPagerAdapter.notifyDataSetChanged();
                fragment.updateCounter();
                MultiImagePreviewFragmentBinding binding = fragment.binding;
                // A null binding, such as after the view is gone, throws NullPointerException here
                // before any view is touched.
                Objects.requireNonNull(binding);
                ((ProgressBar) binding.progressBar).setVisibility(8);
                Objects.requireNonNull(binding);
                ((Button) binding.doneButton).setEnabled(true);
                // Below, the thumbnail strip is shown only for two or more images and hidden for
                // one.
                Objects.requireNonNull(binding);
                ((RecyclerView) binding.thumbBar).setVisibility(editorImages.size() > 1 ? 0 : gone);
                PhotoPickerViewModel viewModel = fragment.viewModel;
                // Keeps the selection in range: one image selects index 0, no images close the
                // activity, and otherwise an index at or past the end moves to the last image, for
                // example index 4 with 3 images.
                if (editorImages.size() == 1) {
                    viewModel.setSelectedIndex(0);
                } else if (editorImages.isEmpty()) {
                    Activity activity = fragment.getActivity();
                    // getActivity returns null when the fragment is not attached, and then finish
                    // is skipped.
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    int size = editorImages.size();
                    if (size <= viewModel.getSelectedIndex()) {
                        viewModel.selectLast();
                    }
                }
                break;
            case 2:
                CaseOverviewFragment fragment2 = (CaseOverviewFragment) this.target;
                EntityList entities = (EntityList) obj;
                Objects.requireNonNull(fragment2);
                // A null list leaves the refresh indicator, the list and the empty state
                // untouched.
                if (entities != null) {
                    fragment2.swipeRefresh.setRefreshing(false);
                    CaseOverviewAdapter adapter = fragment2.adapter;
                    if (adapter != null) {
                        // Items are replaced inside the adapter's existing list instance rather
                        // than by assigning a new list.
                        adapter.items.clear();
                        adapter.items.addAll(entities);
                        fragment2.adapter.notifyDataSetChanged();
                    }
                    fragment2.updateEmptyState();
                    break;
                } else {
                    break;
                }
            case 3:
                CaseDetailFragment fragment3 = (CaseDetailFragment) this.target;
                StatusCode status = (StatusCode) obj;
                Objects.requireNonNull(fragment3);
                // Non-finished statuses are ignored.
                if (status.isFinished()) {
                    fragment3.onStatusFinished();
                    break;
                } else {
                    break;
                }
            default:
                // Reached for every kind other than 0 to 3.
                DocumentListFragment fragment4 = (DocumentListFragment) this.target;
                DashboardViewModel.RatingBannerState state2 = (DashboardViewModel.RatingBannerState) obj;
                // Behaviour follows the declaration order of DashboardViewModel.RatingBannerState: 0 hides the
                // banner, 1 shows the initial question, 2 the feedback question, 3 the rate
                // question, 4 opens feedback, 5 requests a review. Reordering the constants
                // changes what each state does.
                int ordinal = state2.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    // Ordinals above 5 do nothing.
                                    if (ordinal == 5) {
                                        fragment4.getViewModel().requestReview(fragment4.getActivity());
                                        break;
                                    } else {
                                        break;
                                    }
                                } else {
                                    fragment4.getViewModel().openFeedback(fragment4.getActivity());
                                    break;
                                }
                            } else {
                                View view = fragment4.ratingBanner;
                                view.setVisibility(0);
                                TextView textView = fragment4.ratingBannerQuestionTextView;
                                textView.setText(R.string.view_main_rating_rate_title);
                                TextView textView2 = fragment4.ratingBannerPositiveButton;
                                textView2.setText(R.string.view_main_rating_rate_positive);
                                TextView textView3 = fragment4.ratingBannerNegativeTextView;
                                textView3.setText(R.string.view_main_rating_rate_negative);
                                break;
                            }
                        } else {
                            View view2 = fragment4.ratingBanner;
                            view2.setVisibility(0);
                            TextView textView4 = fragment4.ratingBannerQuestionTextView;
                            textView4.setText(R.string.view_main_rating_feedback_title);
                            TextView textView5 = fragment4.ratingBannerPositiveButton;
                            textView5.setText(R.string.view_main_rating_feedback_postive);
                            TextView textView6 = fragment4.ratingBannerNegativeTextView;
                            textView6.setText(R.string.view_main_rating_feedback_negative);
                            break;
                        }
                    } else {
                        View view3 = fragment4.ratingBanner;
                        view3.setVisibility(0);
                        // Only this state makes the dismiss button visible; states 2 and 3 leave
                        // it as it was, so it stays visible if state 1 came before.
                        View view4 = fragment4.ratingBannerDismissButton;
                        view4.setVisibility(0);
                        TextView textView7 = fragment4.ratingBannerQuestionTextView;
                        textView7.setText(R.string.view_main_rating_initial_title);
                        TextView textView8 = fragment4.ratingBannerPositiveButton;
                        textView8.setText(R.string.view_main_rating_initial_positive);
                        TextView textView9 = fragment4.ratingBannerNegativeTextView;
                        textView9.setText(R.string.view_main_rating_initial_negative);
                        break;
                    }
                } else {
                    View view5 = fragment4.ratingBanner;
                    // Only the container is hidden; the texts from the previous state stay set
                    // until another state replaces them.
                    view5.setVisibility(8);
                    break;
                }
        }
    }
}
