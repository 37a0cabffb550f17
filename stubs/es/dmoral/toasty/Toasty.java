/*
 * Config.apply copies its settings into static fields that each later success call reads, and with
 * queueing off each call cancels the toast made before it; the toast comes back unshown.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library: a success toast, white text on green in the configured
 * typeface and size. It draws no icon, so tintIcon has nothing to tint.
 */
public class Toasty {

    private static Typeface typeface;
    private static int textSize = 16;
    private static boolean allowQueue = true;
    private static Toast lastToast;

    public static Toast success(Context context, CharSequence message, int duration) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(56, 142, 60));
        view.setPadding(32, 16, 32, 16);
        view.setTextSize(textSize);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (!allowQueue && lastToast != null) {
            lastToast.cancel();
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        lastToast = toast;
        return toast;
    }

    public static class Config {

        private Typeface typeface;
        private int textSize = 16;
        private boolean allowQueue = true;

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            Toasty.typeface = typeface;
            Toasty.textSize = textSize;
            Toasty.allowQueue = allowQueue;
        }
    }
}
