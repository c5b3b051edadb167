package ir.renbelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ShopServer;

/**
 * The app's start, as its host starts it: brings up the shop stand-in from stubs/ on the port of
 * the renbelia.domain setting, starts the manifest's launcher activity under Robolectric with G as
 * the Application, and prints what the first screen shows. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String domain = System.getProperty("renbelia.domain");
        HttpServer server = ShopServer.start(URI.create(domain).getPort(), Path.of("stubs/data"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println(context.getClass().getName() + " started " + launcher.getName() + ", server " + domain);
        print(activity.findViewById(android.R.id.content), "");
        server.stop(0);
    }

    /** Prints each visible view with its text, its hint or whether it takes taps. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof EditText) line += " hint \"" + ((EditText) view).getHint() + "\"";
        else if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        if (view.isClickable()) line += " (tap)";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
