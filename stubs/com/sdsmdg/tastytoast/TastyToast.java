package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * A small working replacement for the TastyToast library, which no registry here serves. It shows
 * the message as a plain toast at once; the type (success, warning) is not drawn.
 */
public class TastyToast {

    /**
     * length is a Toast duration (0 short, 1 long).
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
