package ir.renbelia.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import ir.renbelia.R;

/**
 * Shows a snackbar on the activity with R.layout.snackbar_text. The bundle's "type1" says what
 * "type2" holds: "text" is the text to show.
 */
public class SnackBarUtils {
    public SnackBarUtils(Activity activity, Bundle bundle, View anchor) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
        ViewGroup layout = (ViewGroup) snackbar.getView();
        View view = LayoutInflater.from(activity).inflate(R.layout.snackbar_text, layout, false);
        if ("text".equals(bundle.getString("type1"))) {
            ((TextView) view.findViewById(R.id.textView1)).setText(bundle.getString("type2"));
        }
        layout.addView(view, 0);
        snackbar.setAnchorView(anchor);
        snackbar.show();
    }
}
