// Stand-in for the progress button library's colours: the framework colours of the same names.
package app.widget.progress;

public class ButtonColors {
    public static final int holo_blue_bright = android.R.color.holo_blue_bright;
    public static final int holo_green_light = android.R.color.holo_green_light;
    public static final int holo_orange_light = android.R.color.holo_orange_light;
    public static final int holo_red_light = android.R.color.holo_red_light;
}
