/*
 * Lazily creates one Volley RequestQueue and shares it across the app; addToRequestQueue builds
 * the queue on first use.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueManager {
    private static Context appContext;
    private static RequestQueueManager instance;
    private RequestQueue requestQueue;

    private RequestQueueManager() {
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager();
            // Only the context from the first getInstance call is kept; later arguments are
            // ignored.
            appContext = context;
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(appContext);
        }
        return this.requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
