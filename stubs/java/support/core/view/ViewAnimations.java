// Stand-in for the support library's view helpers: animation frames through the framework.
package support.core.view;

import android.view.View;

public class ViewAnimations {

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
