// Stand-in for the appcompat AlertDialog under its full name: the same dialog as e, with the
// builder's full-name setters.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends e {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends e.a {
        public Builder(Context context) {
            super(context);
        }

        public Builder setView(View view) {
            b(view);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            a(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            b(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            b(text, listener);
            return this;
        }

        @Override
        public AlertDialog b() {
            return d(new AlertDialog(context));
        }

        public AlertDialog create() {
            return b();
        }
    }
}
