// Stand-in for the HTTP library's queue factory: a started Volley queue.
package app.net.http.toolbox;

import android.content.Context;

import app.net.http.HttpQueue;

import com.android.volley.toolbox.Volley;

public class HttpClients {

    public static HttpQueue newQueue(Context context) {
        return new HttpQueue(Volley.newRequestQueue(context));
    }
}
