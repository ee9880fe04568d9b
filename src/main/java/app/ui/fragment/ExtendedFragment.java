/*
 * Base fragment that forwards permission results to its child fragments. Each time it resumes, it
 * reports a placeholder description to the hosting context if that context implements
 * ErrorCallback. Subclasses override getPlaceholderText to change the text, or return null to
 * report nothing.
 */
package app.ui.fragment;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.ui.callback.ErrorCallback;

import com.ixtadex.inspect4all.R;

import java.util.List;

public class ExtendedFragment extends Fragment {

	public ErrorCallback callback;

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		notifyPlaceholder();
	}

	public void notifyPlaceholder() {
		if (callback != null) {
			String description = getPlaceholderText();
			if (description == null) {
				return;
			}
			callback.onError(description);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without ErrorCallback only gets a warning in the log. The callback field keeps
		// its previous value, so notifyPlaceholder does nothing while it is null.
		if (!(context instanceof ErrorCallback)) {
			Log.w(ExtendedFragment.class.getSimpleName(), context.getClass().getSimpleName() + " must implement "
					+ ErrorCallback.class.getSimpleName());
		} else {
			callback = (ErrorCallback) context;
		}
	}

	public String getPlaceholderText() {
		return getContext().getString(R.string.defaults_placeholder_description);
	}

}
