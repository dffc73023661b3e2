/*
 * Tracks connectivity and tells registered listeners whether the network is up. A listener is told
 * the stored state as soon as it is added and the freshly read state on every broadcast, even when
 * nothing has changed. Only the Context constructor sets up the listener list and the
 * ConnectivityManager.
 */
package in.belratec.socialpixe.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private List<NetworkListener> listeners;
    private boolean isConnected;
    private boolean registered = false;
    private ConnectivityManager connectivityManager;


    public interface NetworkListener {
        void onNetworkConnected();

        void onNetworkDisconnected();
    }

    /**
     * With this constructor, listeners and connectivityManager stay null, so onReceive fails and
     * its catch swallows the error without notifying anyone.
     */
    public NetworkChangeReceiver() {
        // must have empty constructor declared
    }

    public NetworkChangeReceiver(Context applicationContext) {
        this.listeners = new ArrayList<>();
        connectivityManager = (ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        updateConnectionState();
    }


    /*
     * Returns true if the isConnected boolean changes during this method
     */
    private boolean updateConnectionState() {
        boolean wasConnected = this.isConnected;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connecting network already counts as connected here.
        this.isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        return wasConnected != this.isConnected;
    }


    private void notifyListeners() {
        // Iterating over a copy lets listeners add or remove themselves during a callback. Because
        // the state is re-read before each listener, listeners in one pass can see different
        // states if the network changes mid-loop.
        for (NetworkListener listener : new ArrayList<>(listeners)) {
            updateConnectionState();
            notifyListener(listener);
        }
    }

    private void notifyListener(NetworkListener listener) {
        if(listener != null){
            if (isConnected) {
                listener.onNetworkConnected();
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }

    public void addListener(NetworkListener listener) {
        this.listeners.add(listener);
        // Uses the stored state without re-reading it, so a new listener may see a value from the
        // last update.
        notifyListener(listener);
    }

    public void removeListener(NetworkListener listener) {
        // Adding the same listener twice makes it fire twice per broadcast, and each remove drops
        // only one copy.
        this.listeners.remove(listener);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            notifyListeners();
        } catch (Exception e) {

        }
    }
}
