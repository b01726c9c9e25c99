// Stand-in for the progress button library's dimensions, defined in stubs/res.
package app.widget.progress;

import com.zentetro.lite.R;

public class ButtonDimens {
    public static final int layer_padding = R.dimen.layer_padding;
}
