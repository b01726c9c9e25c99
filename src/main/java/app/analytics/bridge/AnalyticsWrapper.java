/*
 * Exposes a fixed set of analytics operations by forwarding each call unchanged to one
 * EventManager held in a final field. Instances come from the constructor or from the two static
 * factories. The factories ask EventManager.getInstance for an engine and return whatever wrapper
 * that engine hands back through getWrapper. No state is kept here besides the delegate, so
 * results, threading and null handling are those of EventManager.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.services.platform.analytics.internal.engine.EventManager;

import java.util.List;
import java.util.Map;

public class AnalyticsWrapper {
    /**
     * Set once in the constructor and never reassigned; no method checks it for null, so a null
     * delegate fails on the first forwarded call.
     */
    private final EventManager delegate;

    public AnalyticsWrapper(EventManager delegate) {
        this.delegate = delegate;
    }

    public static AnalyticsWrapper fromContext(Context context) {
        // Does not build a new wrapper itself; the instance comes from the engine that getInstance
        // returns for this context.
        return EventManager.getInstance(context).getWrapper();
    }

    public static AnalyticsWrapper fromContextWithEvent(Context context, String origin, String name, String sessionKey, Bundle params) {
        // The origin, name, session key and params reach only the getInstance overload; the
        // wrapper keeps none of them.
        return EventManager.getInstance(context, origin, name, sessionKey, params).getWrapper();
    }

    public long getTotalTime() {
        return this.delegate.getTotalTime();
    }

    public List<Bundle> queryBundles(String origin, String namePrefix) {
        return this.delegate.queryBundles(origin, namePrefix);
    }

    public Map<String, Object> queryProperties(String origin, String namePrefix, boolean includeInternal) {
        return this.delegate.queryProperties(origin, namePrefix, includeInternal);
    }

    public void showScreen(Activity activity, String screenName, String screenClass) {
        this.delegate.showScreen(activity, screenName, screenClass);
    }

    /**
     * logEvent and fetchBundle share processBundle. Here the flag is false and the result is
     * dropped, while fetchBundle passes true and returns the Bundle it gets back.
     */
    public void logEvent(Bundle bundle) {
        this.delegate.processBundle(bundle, false);
    }

    public void resetSession(String sessionKey) {
        this.delegate.resetSession(sessionKey);
    }

    public void recordEvent(String origin, String name, Bundle params) {
        this.delegate.recordEvent(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        this.delegate.setUserProperty(origin, name, value);
    }

    public Bundle fetchBundle(Bundle bundle) {
        return this.delegate.processBundle(bundle, true);
    }

    public String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    public void setUserId(String id) {
        this.delegate.setUserId(id);
    }

    public void logCustomEvent(String origin, String name, Bundle params) {
        this.delegate.logCustomEvent(origin, name, params);
    }

    public int countEvents(String name) {
        return this.delegate.countEvents(name);
    }

    public String getSessionId() {
        return this.delegate.getSessionId();
    }

    public void logBundle(Bundle bundle) {
        this.delegate.logBundle(bundle);
    }

    public String getPlatformName() {
        return this.delegate.getPlatformName();
    }

    public String getVersionName() {
        return this.delegate.getVersionName();
    }

    public String getSessionKey() {
        return this.delegate.getSessionKey();
    }
}
