package base;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import androidx.appcompat.app.AppCompatActivity;

import network.ConnectivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's activities: registers them with the event bus while started, hands discovered
 * NFC tags to onNfcTag while in the foreground and reports connectivity changes to
 * onConnectivityChanged, which posts them as sticky events.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(new ConnectivityEvent(context));
        }
    };

    /**
     * Activities with @Subscribe methods receive the bus's events (sticky ones included) while
     * started, as the app's fragments do through LoaderFragment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            try {
                bus.register(this);
            } catch (EventBusException e) {
                // No @Subscribe method: nothing to receive.
            }
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            adapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            adapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            onNfcTag(tag);
        }
    }

    /**
     * Called with a tag discovered while this activity is in the foreground.
     */
    public void onNfcTag(Tag tag) {
    }

    public void onConnectivityChanged(ConnectivityEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
