package app.analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.services.platform.analytics.internal.engine.EventManager;

import java.util.List;
import java.util.Map;

/**
 * Facade that forwards every call to one EventManager and keeps no state besides that delegate.
 */
public class AnalyticsWrapper {
    private final EventManager delegate;

    public AnalyticsWrapper(EventManager delegate) {
        this.delegate = delegate;
    }

    /**
     * Instances come from the EventManager tied to the context, not from the public constructor.
     */
    public static AnalyticsWrapper fromContext(Context context) {
        return EventManager.getInstance(context).getWrapper();
    }

    public static AnalyticsWrapper fromContextWithEvent(Context context, String str, String str2, String str3, Bundle bundle) {
        return EventManager.getInstance(context, str, str2, str3, bundle).getWrapper();
    }

    public long getTotalTime() {
        return this.delegate.getTotalTime();
    }

    public List<Bundle> queryBundles(String str, String str2) {
        return this.delegate.queryBundles(str, str2);
    }

    public Map<String, Object> queryProperties(String str, String str2, boolean z) {
        return this.delegate.queryProperties(str, str2, z);
    }

    public void showScreen(Activity activity, String str, String str2) {
        this.delegate.showScreen(activity, str, str2);
    }

    /**
     * Same call as fetchBundle but with the flag false, and any result of processBundle is
     * dropped.
     */
    public void logEvent(Bundle bundle) {
        this.delegate.processBundle(bundle, false);
    }

    public void resetSession(String str) {
        this.delegate.resetSession(str);
    }

    public void recordEvent(String str, String str2, Bundle bundle) {
        this.delegate.recordEvent(str, str2, bundle);
    }

    public void setUserProperty(String str, String str2, Object obj) {
        this.delegate.setUserProperty(str, str2, obj);
    }

    /**
     * The flag passed to processBundle is the only difference from logEvent; here the result is
     * returned.
     */
    public Bundle fetchBundle(Bundle bundle) {
        return this.delegate.processBundle(bundle, true);
    }

    public String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    public void setUserId(String str) {
        this.delegate.setUserId(str);
    }

    public void logCustomEvent(String str, String str2, Bundle bundle) {
        this.delegate.logCustomEvent(str, str2, bundle);
    }

    public int countEvents(String str) {
        return this.delegate.countEvents(str);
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
