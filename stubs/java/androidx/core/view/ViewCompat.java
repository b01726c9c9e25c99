// Stand-in for androidx.core's view helpers: animation frames through the framework.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
