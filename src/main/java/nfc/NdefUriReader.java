package nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * Reads the NDEF message of a tag off the main thread and hands its first record to the callback
 * on the main thread. A tag without a message, or one that fails to read, gives no callback.
 */
public final class NdefUriReader {
	public interface RecordCallback {
		void onRecordRead(NdefRecord record);
	}

	private final Tag tag;
	private final RecordCallback callback;

	public NdefUriReader(Tag tag, RecordCallback callback) {
		this.tag = tag;
		this.callback = callback;
	}

	public void read() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final NdefRecord record = readFirstRecord();
				if (record != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onRecordRead(record);
						}
					});
				}
			}
		}, "NdefUriReader").start();
	}

	NdefRecord readFirstRecord() {
		Ndef ndef = Ndef.get(tag);
		if (ndef == null) {
			return null;
		}
		try {
			ndef.connect();
			NdefMessage message = ndef.getNdefMessage();
			if (message == null || message.getRecords().length == 0) {
				return null;
			}
			return message.getRecords()[0];
		} catch (IOException | FormatException e) {
			Log.w("NdefUriReader", "Cannot read NDEF tag", e);
			return null;
		} finally {
			try {
				ndef.close();
			} catch (IOException ignored) {
			}
		}
	}
}
