// Stand-in for the support library's context helpers: colours through the framework.
package support.core.content;

import android.content.Context;
import android.os.Build;

public class ContextResources {

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }
}
