/*
 * Builds and shows the About dialog. The text is a version line from the package manager plus the
 * about string, with links made tappable, placed in the inflated about layout or, if inflation
 * fails, in a bare TextView.
 */
package com.zentetro.lite;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.InflateException;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    static String getAppVersion(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager can't resolve this app's own package name, so the
            // dialog still has a version line.
            return "Unknown";
        }
    }

    public static void showAboutDialog(Activity activity)
    {
        SpannableString aboutText = new SpannableString("Version " + getAppVersion(activity) + "\n" + activity.getString(R.string.tentang));

        TextView textView;
        View view;
        try {
            // With a non-null root, inflate attaches the layout and returns the root, so the
            // aboutText lookup searches the root's whole tree.
            view = activity.getLayoutInflater().inflate(R.layout.activity_about, activity.findViewById(R.id.aboutView));
            textView = view.findViewById(R.id.aboutText);
        } catch (InflateException e) {
            // One plain TextView then serves as both the dialog content and the text holder.
            view = textView = new TextView(activity);
        }

        textView.setText(aboutText);
        Linkify.addLinks(textView, Linkify.ALL);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("About " + activity.getString(R.string.app_name));
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_launcher);
        // A null listener leaves OK with the default behaviour of just closing the dialog.
        builder.setPositiveButton("OK",null);
        builder.setView(view);
        builder.show();
    }

}
