/*
 * Writes a typed or scanned string to an NFC tag, with an activity that hosts an NfcWriteFragment
 * holding the input text and write state. onCreate attaches or reuses that fragment, so onNfcTag
 * and onActivityResult can read and update it. onNfcTag turns the text into one NDEF record, a URI
 * record if it parses as a URL and a text record otherwise. It writes to an NDEF tag or formats a
 * formattable one, and records success or failure in the fragment's write state. onActivityResult
 * copies a barcode scan result into the fragment's input field.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import screen.ContentBinding;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import kotlin.Unit;

import nfc.NfcWriteFragment;

public class NFCWriteActivity extends ThemedActivity {
	public NfcWriteFragment writeFragment;

	@Override
	public final void onNfcTag(Tag tag){
		// The fragment is assumed to be set by onCreate before any tag arrives; a null here throws
		// instead of being ignored.
		NfcWriteFragment fragment=writeFragment;
		Objects.requireNonNull(fragment);
		// state 2 while writing, 3 after a successful write, 4 after a failed one
		if (fragment.writeState==1 || fragment.writeState==4) {
			// unit stays null only when the fragment has no text, which selects the input-required
			// error below instead of a write.
			Unit unit=null;
			String text=fragment.text;
			if (text!=null) {
				fragment.setWriteState(2);
				boolean success=false;
				// A valid URL such as a web address becomes a URI record; any other string, for
				// example "hello", goes through the text-record branch.
				boolean valid=URLUtil.isValidUrl(text);
				NdefRecord record;
				NdefMessage message;
				if (valid) {
					record=NdefRecord.createUri(text);
					message=new NdefMessage(new NdefRecord[]{record});
				}else{
					// status byte (UTF-8, language code length 2) followed by the language code "en"
					byte[] language={0x02,0x65,0x6e};
					byte[] value=text.getBytes(StandardCharsets.UTF_8);
					// The payload is the three prefix bytes plus the UTF-8 text, so "hello" gives
					// 3 + 5 = 8 bytes.
					byte[] payload=new byte[language.length+value.length];
					System.arraycopy(language,0,payload,0,language.length);
					System.arraycopy(value,0,payload,language.length,value.length);
					// TNF 1 is the well-known type, paired with RTD_TEXT, an empty id and the
					// payload built above.
					record=new NdefRecord((short)1,NdefRecord.RTD_TEXT,new byte[0],payload);
					message=new NdefMessage(new NdefRecord[]{record});
				}
				// Ndef.get returns null when the tag does not expose NDEF, which sends control to
				// the formatting branch.
				Ndef ndef=Ndef.get(tag);
				if (ndef!=null) {
					try {
						ndef.connect();
						int maxsize=ndef.getMaxSize();
						int size=message.toByteArray().length;
						// A read-only tag leaves success false, so the state becomes 4 without an
						// exception.
						if(ndef.isWritable()){
							ndef.writeNdefMessage(message);
							success=true;
						}
					}
					catch (IOException e) {
					}
					catch (FormatException e) {
					}
					finally {
						// Closing in finally releases the tag connection whether the write
						// succeeded, threw, or was skipped.
						try {
							ndef.close();
						}
						catch (IOException e) {
						}
					}
				}else{
					// Formatting writes the message as part of the format; a tag supporting
					// neither technology leaves success false.
					NdefFormatable format=NdefFormatable.get(tag);
					if (format!=null) {
						try {
							format.connect();
							format.format(message);
							success=true;
						}
						catch (IOException e) {
						}
						catch (FormatException e) {
						}
						finally {
							try {
								format.close();
							}
							catch (IOException e) {
							}
						}
					}
				}if (success) {
					fragment.setWriteState(3);
				}else{
					fragment.setWriteState(4);
				}
				unit=Unit.INSTANCE;
			}
			// Only the missing-text case reaches here; the write state is left unchanged and the
			// error is shown on the input field.
			if (unit!=null) {}else{
				ContentBinding binding=fragment.binding;
				Objects.requireNonNull(binding);
				((EditText)binding.container).setError(fragment.getString(R.string.error_input_required));
			}
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// ZXing returns null for request codes that are not its scan request, so other results are
		// skipped.
		IntentResult ret=IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
		if (ret!=null) {
			String text=ret.getContents();
			// A null content means the scan produced nothing, leaving the field untouched.
			if (text!=null) {
				NfcWriteFragment fragment=writeFragment;
				ContentBinding binding=fragment.binding;
				Objects.requireNonNull(binding);
				((EditText)binding.container).setText(text);
				ContentBinding binding0=fragment.binding;
				Objects.requireNonNull(binding0);
				EditText container=(EditText)binding0.container;
				ContentBinding binding1=fragment.binding;
				Objects.requireNonNull(binding1);
				// Moving the cursor to the text length places it after the inserted scan result.
				container.setSelection(((EditText)binding1.container).getText().length());
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setThemedContentView();
		setTitleRes(R.string.view_main_options_write_nfc);
		// After recreation the fragment manager may still hold the tagged fragment, which is
		// reused so its text and state survive.
		Fragment fragment=getSupportFragmentManager().findFragmentByTag("nfc_write_fragment");
	    this.writeFragment=(NfcWriteFragment)fragment;
		if (fragment==null) {
			this.writeFragment=new NfcWriteFragment();
			NfcWriteFragment f=writeFragment;
			Bundle extras=getIntent().getExtras();
			// A new fragment receives the launching intent's extras as its arguments.
			f.setArguments(extras);
		}
		NfcWriteFragment f=writeFragment;
		// Retaining the instance keeps the fragment object and its fields across configuration
		// changes.
		f.setRetainInstance(true);
		NfcWriteFragment shown=writeFragment;
		// Showing it under the same tag lets the lookup above find it on the next onCreate.
		showFragment(shown,"nfc_write_fragment",false,false);
	}
}
