/*
 * Shows a dialog listing the strings of a string-array resource whose id arrives in the
 * "item_array_res" argument. After inflation and view binding, onViewCreated makes the window
 * background transparent and tints the header, footer and cancel button from the shared color
 * scheme. It then fills the list through an ArrayAdapter and routes item clicks to an
 * OptionsItemClickListener given this dialog. Missing arguments, a missing context, an absent
 * resource id or an empty array dismiss the dialog instead. The negative button and the close view
 * both call cancel(), which dismisses.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import app.account.ColorScheme;
import app.account.Configuration2;
import app.helper.endpoints.ViewTintHelper;
import app.ui.options.OptionsItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.R;

public class OptionsDialog extends DialogFragment {
	@BindView(R.id.options_dialog_header) public RelativeLayout header;
	@BindView(R.id.options_dialog_footer) public RelativeLayout footer;
	@BindView(R.id.options_dialog_menu) public ListView listView;
	@BindView(R.id.options_dialog_footer_negative) public Button cancel;

	public OptionsCallback callback;

	public interface OptionsCallback {}

	/* LIFECYCLE */

	@Override
	public final View onCreateView( LayoutInflater inflater,
							  ViewGroup container,
							  Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.options_dialog, container, false );
		ButterKnife.bind( this, view );
		return view;
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState )
	{
		Window window = getDialog().getWindow();

		if ( window != null ){
			// transparent window background
			window.setBackgroundDrawable( null );
			window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}

		// tint components
		ColorScheme colors = Configuration2.instance.colors;
		ViewTintHelper.tintBackground( header, colors.secondaryColor );
		ViewTintHelper.tintBackground( footer, colors.borderLightColor );
		ViewTintHelper.tintBackground( cancel, colors.borderColor );

		Bundle args = getArguments();
		int itemsResourceId;

		// Short-circuiting means the resource id is read only once args and context are known to
		// be non-null. A Bundle without the key yields the -1 default, so, for example, empty
		// arguments dismiss the dialog at once.
		if ( args == null || getContext() == null ||
				( itemsResourceId = args.getInt("item_array_res", -1) ) == -1
		) {
			// missing arguments close the dialog
			dismiss();
			return;
		}

		String[] items = getResources().getStringArray( itemsResourceId );

		if ( items.length == 0 ) {
			// no items, close the dialog
			dismiss();
			return;
		}

		// Each item is inflated from options_dialog_item, and its text is placed in the
		// options_dialog_option_name view.
		ArrayAdapter<String> adapter = new ArrayAdapter<>( getContext(),
				R.layout.options_dialog_item,
				R.id.options_dialog_option_name,
				items );

		listView.setAdapter( adapter );
        listView.setOnItemClickListener( new OptionsItemClickListener( this ) );
	}

	/* BUTTONS */

	@OnClick({R.id.options_dialog_footer_negative, R.id.options_dialog_close})
	public void cancel()
	{
		dismiss();
	}
}
