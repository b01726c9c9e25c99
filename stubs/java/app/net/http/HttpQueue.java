// Stand-in for the HTTP library's request queue: hands each request on to a Volley RequestQueue.
package app.net.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class HttpQueue {
    private final RequestQueue queue;

    public HttpQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
