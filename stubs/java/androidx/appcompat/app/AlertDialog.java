// Stand-in for androidx.appcompat's AlertDialog: its Builder hands on to the framework's builder,
// under the member names that the app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** Message. */
        public Builder a(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** Positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** Title. */
        public Builder b(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Icon. */
        public Builder a(int iconId) {
            setIcon(iconId);
            return this;
        }

        /** Content view. */
        public Builder b(View view) {
            setView(view);
            return this;
        }

        /** Creates the dialog. */
        public android.app.AlertDialog a() {
            return create();
        }

        /** Creates and shows the dialog. */
        public android.app.AlertDialog c() {
            return show();
        }
    }
}
