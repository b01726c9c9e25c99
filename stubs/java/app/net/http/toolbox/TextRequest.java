// Stand-in for the HTTP library's text request: Volley's StringRequest.
package app.net.http.toolbox;

import app.net.http.RetrySettings;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setRetrySettings(RetrySettings settings) {
        setRetryPolicy(settings);
    }
}
