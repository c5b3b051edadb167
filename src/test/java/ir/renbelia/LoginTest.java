/*
 * Drives the login screen with Robolectric against the local HTTP server that AppTest starts for
 * each test, and checks where each token leads. The cases are the launcher entry and its
 * permission request, a saved session and the move to the main screen for an active account, a
 * toast for an empty token, the server's refusals shown in Persian, connection and non-JSON
 * failures, and an inactive account that stays on the login screen. Answers arrive on the main
 * looper, so tests wait on it before reading preferences or snackbar text.
 */
package ir.renbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;


import ir.renbelia.Activity.Login.LoginActivity;
import ir.renbelia.Activity.Main.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * The application context reaches the same default preferences and secure settings that the
     * app reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensLoginAndAsksPhoneState() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Only checks that the last permission request includes READ_PHONE_STATE, which G.getIMEI
        // needs to read the IMEI.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void activeAccountIsSavedAndMainOpens() throws Exception {
        LoginActivity activity = login("reader-token");
        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("u1", preferences.getString("user_id", ""));
        assertEquals("سارا احمدی", preferences.getString("name", ""));
        assertEquals("0012345678", preferences.getString("nationalCode", ""));
        // The saved token is only checked to be non-empty, so its value may differ from the typed
        // one.
        assertTrue(preferences.getString("token", "").length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTokenShowsToastAndSendsNothing() throws Exception {
        LoginActivity activity = login("");
        // The toast appears on the click itself, so no wait is needed; the spinner stays hidden
        // because no request was sent.
        assertEquals("لطفا توکن را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void refusalsShowTheServersMessageInPersian() throws Exception {
        LoginActivity unknown = login("no-such-token");
        assertEquals("توکن وارد شده معتبر نیست", snackbarText(unknown));
        // The login label is visible again, so the button's spinner was turned off after the
        // refusal.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.txt_login).getVisibility());

        // The account is bound to the first device that logs in with it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first-phone");
        // Waiting for the next screen makes sure the first login has finished before the device id
        // changes.
        nextScreen(login("reader-token"));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second-phone");
        LoginActivity other = login("reader-token");
        // The expected text is the app's own invalid_device resource, not a string from the
        // server.
        assertEquals(context.getString(R.string.invalid_device), snackbarText(other));
        // No screen was opened for the refused device.
        assertNull(startedScreen(other));
    }

    @Test
    public void unreachableOrUnreadableServerShowsAnErrorAndGivesTheButtonBack() throws Exception {
        // With the server stopped, the connection is refused; the failure's raw message matches no
        // table key, so it is shown unchanged.
        stopServer();
        LoginActivity activity = login("reader-token");
        assertTrue(snackbarText(activity).startsWith("Failed to connect"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_login).getVisibility());

        // A 502 with an HTML body cannot be parsed as JSON, and the test expects the fixed text
        // that ErrorHandling's table gives for "error".
        answerEveryRequest(502, "<html>Bad Gateway</html>");
        activity = login("reader-token");
        assertEquals("ارتباط با سرور برقرار نشد", snackbarText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_login).getVisibility());
    }

    @Test
    public void inactiveAccountStaysOnLogin() throws Exception {
        LoginActivity activity = login("blocked-token");
        View label = activity.findViewById(R.id.txt_login);
        // The test waits for the label rather than a snackbar: an inactive account is only
        // expected to get the button back, with no screen started and no token saved.
        waitUntil(() -> label.getVisibility() == View.VISIBLE);
        assertNull(startedScreen(activity));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("token", ""));
    }
}
