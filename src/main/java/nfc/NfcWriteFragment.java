package nfc;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks2.FragmentLauncher;
import app.endpoint.ActionClickListener;
import app.helper.endpoints.PermissionFragment;

import base.BaseActivity;

import com.ixtadex.inspect4all.R;

import screen.ContentBinding;

/**
 * Screen of NFCWriteActivity: the text or URL to write, a button that scans it from a QR code,
 * and the write state. States: 1 waiting for a tag, 2 writing, 3 written, 4 failed. After 3 or 4
 * a tap on the state resets it to 1 so another tag can be written.
 */
public class NfcWriteFragment extends Fragment {
	public static final int DEFAULT_VALUE = 0;

	/** The text to write, or null while the input is empty. */
	public String text;
	public int writeState = 1;
	public ContentBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nfc_write, container, false);
		binding = new ContentBinding((ScrollView) view,
				(EditText) view.findViewById(R.id.nfc_write_text),
				(ImageButton) view.findViewById(R.id.nfc_write_scan),
				(TextView) view.findViewById(R.id.nfc_write_state_title),
				(TextView) view.findViewById(R.id.nfc_write_state_message),
				(ImageView) view.findViewById(R.id.nfc_write_icon),
				(ImageView) view.findViewById(R.id.nfc_write_state_icon),
				(ImageView) view.findViewById(R.id.nfc_write_scan_icon),
				(RelativeLayout) view.findViewById(R.id.nfc_write_state));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		EditText input = (EditText) binding.container;
		if (text != null) {
			input.setText(text);
		}
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				text = TextUtils.isEmpty(s) ? null : s.toString();
			}
		});
		// Scanning a QR code needs the camera; the scan result comes back to the activity.
		binding.actionView.setOnClickListener(v -> PermissionFragment.requestPermission(
				(BaseActivity) getActivity(), Manifest.permission.CAMERA, new FragmentLauncher(this, 4)));
		binding.bottomLayout.setOnClickListener(new ActionClickListener(this, 15));
		setWriteState(writeState);
	}

	public void setWriteState(int state) {
		writeState = state;
		if (binding == null) {
			return;
		}
		binding.actionIcon.setVisibility(state == 3 || state == 4 ? View.VISIBLE : View.GONE);
		switch (state) {
			case 2:
				binding.titleText.setText(R.string.nfc_write_state_writing);
				binding.subtitleText.setText(R.string.nfc_write_state_writing_message);
				break;
			case 3:
				binding.titleText.setText(R.string.nfc_write_state_done);
				binding.subtitleText.setText(R.string.nfc_write_state_again_message);
				binding.actionIcon.setImageResource(R.drawable.ic_checkmark);
				break;
			case 4:
				binding.titleText.setText(R.string.nfc_write_state_failed);
				binding.subtitleText.setText(R.string.nfc_write_state_again_message);
				binding.actionIcon.setImageResource(R.drawable.ic_error_response);
				break;
			default:
				binding.titleText.setText(R.string.nfc_write_state_ready);
				binding.subtitleText.setText(R.string.nfc_write_state_ready_message);
				break;
		}
	}
}
