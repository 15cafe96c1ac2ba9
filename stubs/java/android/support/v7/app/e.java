// Stand-in for the appcompat alert dialog under its short name: a framework AlertDialog, and its
// builder e.a, which gathers the parts and sets them on the dialog it creates.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class e extends android.app.AlertDialog {
    protected e(Context context) {
        super(context);
    }

    public static class a {
        final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private int icon;
        private boolean cancelable = true;
        private CharSequence positive;
        private CharSequence negative;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public a(Context context) {
            this.context = context;
        }

        public a b(View view) {
            this.view = view;
            return this;
        }

        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a b(CharSequence message) {
            this.message = message;
            return this;
        }

        public a c(int icon) {
            this.icon = icon;
            return this;
        }

        public a a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public e b() {
            return d(new e(context));
        }

        public e c() {
            e dialog = b();
            dialog.show();
            return dialog;
        }

        /** Sets the gathered parts on the dialog. */
        <D extends e> D d(D dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (icon != 0) {
                dialog.setIcon(icon);
            }
            dialog.setCancelable(cancelable);
            if (positive != null) {
                dialog.setButton(BUTTON_POSITIVE, positive, positiveListener);
            }
            if (negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, negative, negativeListener);
            }
            return dialog;
        }
    }
}
