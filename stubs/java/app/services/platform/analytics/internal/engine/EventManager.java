// Stand-in for the analytics engine: keeps events, user properties and the session in memory and
// sends nothing.
package app.services.platform.analytics.internal.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import app.analytics.bridge.AnalyticsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventManager {
    private static EventManager instance;

    private final Context context;
    private final String appInstanceId = UUID.randomUUID().toString();
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Map<String, Object>> properties = new HashMap<>();
    private String sessionId;
    private String sessionKey;
    private long sessionStart;

    private EventManager(Context context) {
        this.context = context;
        resetSession(null);
    }

    /** The one engine of the context's application, made on first call. */
    public static synchronized EventManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new EventManager(app);
        }
        return instance;
    }

    /** The same engine, after a new session under sessionKey and the given event. */
    public static EventManager getInstance(Context context, String origin, String name, String sessionKey, Bundle params) {
        EventManager manager = getInstance(context);
        manager.resetSession(sessionKey);
        manager.recordEvent(origin, name, params);
        return manager;
    }

    public AnalyticsWrapper getWrapper() {
        return new AnalyticsWrapper(this);
    }

    public void recordEvent(String origin, String name, Bundle params) {
        record(origin, name, params, false);
    }

    public void logCustomEvent(String origin, String name, Bundle params) {
        record(origin, name, params, true);
    }

    /** Records the event and returns its number, counted from 1. */
    private synchronized int record(String origin, String name, Bundle params, boolean custom) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params == null ? new Bundle() : new Bundle(params));
        event.putString("session_id", sessionId);
        event.putBoolean("custom", custom);
        events.add(event);
        return events.size();
    }

    public void logBundle(Bundle bundle) {
        processBundle(bundle, false);
    }

    /** Records the bundle's event; with withResult, returns its number and session id. */
    public synchronized Bundle processBundle(Bundle bundle, boolean withResult) {
        Bundle params = new Bundle(bundle);
        params.remove("origin");
        params.remove("name");
        int number = record(bundle.getString("origin"), bundle.getString("name"), params, false);
        if (!withResult) {
            return null;
        }
        Bundle result = new Bundle();
        result.putInt("number", number);
        result.putString("session_id", getSessionId());
        return result;
    }

    public synchronized int countEvents(String name) {
        int count = 0;
        for (Bundle event : events) {
            if (name.equals(event.getString("name"))) {
                count++;
            }
        }
        return count;
    }

    /** Events of origin (null: any) whose names start with namePrefix (null or empty: all). */
    public synchronized List<Bundle> queryBundles(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle event : events) {
            String name = event.getString("name");
            if ((origin == null || origin.equals(event.getString("origin")))
                    && (namePrefix == null || (name != null && name.startsWith(namePrefix)))) {
                found.add(new Bundle(event));
            }
        }
        return found;
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String origin, String name, Object value) {
        Map<String, Object> values = properties.computeIfAbsent(origin, k -> new HashMap<>());
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /** Properties of origin whose names start with namePrefix; those starting with _ only when includeInternal. */
    public synchronized Map<String, Object> queryProperties(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        Map<String, Object> values = properties.get(origin);
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                String name = entry.getKey();
                if ((namePrefix == null || name.startsWith(namePrefix)) && (includeInternal || !name.startsWith("_"))) {
                    found.put(name, entry.getValue());
                }
            }
        }
        return found;
    }

    public void setUserId(String id) {
        setUserProperty("app", "_uid", id);
    }

    public void showScreen(Activity activity, String screenName, String screenClass) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClass != null ? screenClass : activity.getClass().getSimpleName());
        recordEvent("app", "screen_view", params);
    }

    public synchronized void resetSession(String key) {
        sessionId = UUID.randomUUID().toString();
        sessionKey = key;
        sessionStart = SystemClock.elapsedRealtime();
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized String getSessionKey() {
        return sessionKey;
    }

    /** Milliseconds since the current session started. */
    public synchronized long getTotalTime() {
        return SystemClock.elapsedRealtime() - sessionStart;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPlatformName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
