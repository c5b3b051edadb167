package ir.renbelia.App;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ir.renbelia.BuildConfig;

import retrofit2.Retrofit;

/**
 * The Application: the API client, the fonts and the device helpers that the screens share.
 */
public class G extends Application {
    public static Context context;
    public static APIService mAPIService;
    public static Typeface font_Samim, font_SamimBold;
    // The covers' address, on the same server as the API.
    public static String Domain_Image;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The system property renbelia.domain points the app at another server, such as the
        // stand-in in stubs/; BuildConfig.Domain is the default.
        String domain = System.getProperty("renbelia.domain", BuildConfig.Domain);
        Domain_Image = BuildConfig.Domain_Image.replace(BuildConfig.Domain, domain);
        // Callbacks run on the main thread, so the view models may call setValue in them.
        Handler main = new Handler(Looper.getMainLooper());
        mAPIService = new Retrofit.Builder()
                .baseUrl(domain + BuildConfig.Version)
                .callbackExecutor(main::post)
                .build()
                .create(APIService.class);
        font_Samim = Typeface.createFromAsset(getAssets(), "fonts/Samim.ttf");
        font_SamimBold = Typeface.createFromAsset(getAssets(), "fonts/Samim-Bold.ttf");
    }

    public static boolean Connected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The IMEI where the system gives it to the app, else the ANDROID_ID; never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, or on Android 10 and later, the IMEI is not given.
        }
        if (id == null) id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
