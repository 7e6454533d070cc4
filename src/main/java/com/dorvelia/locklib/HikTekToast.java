/*
 * Builds toasts with a custom view: makeText delegates to makeText_2, which inflates the toast
 * layout, sets duration and view, and fills its text view from a string resource.
 */
package com.dorvelia.locklib;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class HikTekToast extends Toast {
    public static Toast makeText(Context ctx, int text, int duration)
            throws Resources.NotFoundException {
        return makeText_2(ctx, text, duration);
    }

    public HikTekToast(Context context) {
        super(context);
    }

    public static HikTekToast makeText_2(Context ctx, int resText, int duration) {
        LayoutInflater inflate = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflate.inflate(R.layout.toast, null);

        HikTekToast toast = new HikTekToast(ctx);
        toast.setDuration(duration);
        toast.setView(v);

        TextView tv = (TextView) v.findViewById(R.id.text);
        // The int is read as a string resource id; an unknown id throws
        // Resources.NotFoundException.
        tv.setText(resText);
        return toast;
    }
}
