/*
 * Sets an activity window's status bar to a color given as a resource id, resolved through
 * ContextCompat.
 */
package ir.renbelia.Utils;

import android.app.Activity;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class Tools {
    public static void setSystemBarColor(Activity activity, @ColorRes int color) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
    }
}
