// Stand-in for the design library's Snackbar: a dark bar with the text and an optional action,
// laid over the bottom of the window's content for a while.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        View root = view.getRootView();
        View content = root.findViewById(android.R.id.content);
        this.parent = (ViewGroup) (content instanceof ViewGroup ? content : root);
        this.duration = duration;
        Context context = view.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (16 * dp), (int) (14 * dp), (int) (8 * dp), (int) (14 * dp));
        bar.setElevation(6 * dp);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public static Snackbar make(View view, int text, int duration) {
        return make(view, view.getResources().getText(text), duration);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext(), null, android.R.attr.borderlessButtonStyle);
        action.setText(text);
        action.setTextColor(0xFFFFC107);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        bar.addView(action);
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration == LENGTH_LONG ? 2750 : 1500);
    }

    /**
     * Private here, unlike the library's public dismiss; the bar leaves at once, with no slide-out
     * animation.
     */
    private void dismiss() {
        parent.removeView(bar);
    }
}
