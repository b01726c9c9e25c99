// Stand-in for the HTTP library's retry settings: Volley's DefaultRetryPolicy.
package app.net.http;

import com.android.volley.DefaultRetryPolicy;

public class RetrySettings extends DefaultRetryPolicy {

    public RetrySettings(int timeoutMs, int maxRetries, float backoff) {
        super(timeoutMs, maxRetries, backoff);
    }
}
