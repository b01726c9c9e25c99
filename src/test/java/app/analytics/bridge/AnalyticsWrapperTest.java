/*
 * Checks AnalyticsWrapper on Robolectric: events logged through two wrappers of one application
 * are counted and queried together, underscore-prefixed user properties appear only when
 * requested, and resetting the session changes its id.
 */
package app.analytics.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsWrapperTest {

    @Test
    public void eventsPropertiesAndSessions() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("server", "Japan");
        AnalyticsWrapper opened = AnalyticsWrapper.fromContextWithEvent(app, "app", "connect_start", "first", params);
        AnalyticsWrapper analytics = AnalyticsWrapper.fromContext(app);
        analytics.logCustomEvent("user", "connect_done", null);
        Bundle logged = new Bundle();
        logged.putString("origin", "app");
        logged.putString("name", "connect_done");

        // 3 because the bundle is the third event, after connect_start and the custom
        // connect_done; it also makes two connect_done events.
        assertEquals(3, analytics.fetchBundle(logged).getInt("number"));
        assertEquals(2, analytics.countEvents("connect_done"));
        // Origin app with prefix connect matches connect_start and the fetched bundle, not the
        // user origin's connect_done; the second keeps no params.
        List<Bundle> found = opened.queryBundles("app", "connect");
        assertEquals(2, found.size());
        assertEquals("Japan", found.get(0).getBundle("params").getString("server"));
        assertEquals(Collections.emptySet(), found.get(1).getBundle("params").keySet());

        analytics.setUserProperty("app", "plan", "free");
        analytics.setUserId("u1");
        // A null prefix without internals hides _uid, which setUserId stores.
        assertEquals(Collections.singletonMap("plan", "free"), analytics.queryProperties("app", null, false));
        assertEquals("u1", analytics.queryProperties("app", "_", true).get("_uid"));

        String first = analytics.getSessionId();
        assertEquals("first", analytics.getSessionKey());
        analytics.resetSession("second");
        assertNotEquals(first, analytics.getSessionId());
        // 1.0 is the package versionName, as MainActivityTest's About check also expects.
        assertEquals("1.0", analytics.getVersionName());
    }
}
