package net.duohuo.magappx.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Tells the callback each time the network connection changes, while the lifecycle it watches is not
 * destroyed.
 */
public class NetworkChangeManager {

    public interface ChangeCallback {
        void onChange();
    }

    public NetworkChangeManager(Lifecycle lifecycle, Context context, final ChangeCallback callback) {
        // Registering and unregistering both go through the application context, so the receiver
        // never holds the context passed in, and the unregister matches the register.
        final Context appContext = context.getApplicationContext();
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // registering hands back the last change at once: that is no change
                if (!isInitialStickyBroadcast()) {
                    callback.onChange();
                }
            }
        };
        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // The receiver is removed only on ON_DESTROY. While the owner is merely stopped it
                // stays registered, so the callback can still run then.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    appContext.unregisterReceiver(receiver);
                }
            }
        });
    }
}
