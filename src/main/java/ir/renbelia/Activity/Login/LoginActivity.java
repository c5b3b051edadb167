/*
 * Login screen that takes an access token typed by the user, passes it with G.getIMEI(...) to
 * LoginViewModel.login, and reacts to the ViewModel's LiveData streams. The spinner and the login
 * label swap visibility on isAlertLoad, errors become a snackbar, and isNoInternet shows a toast.
 * When isLoadLogin turns false, the screen opens MainActivity and finishes. READ_PHONE_STATE is
 * requested in onCreate before the observers are wired, and permission results are routed back
 * through EasyPermissions.
 */
package ir.renbelia.Activity.Login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ir.renbelia.Activity.Main.MainActivity;
import ir.renbelia.App.G;
import ir.renbelia.R;
import ir.renbelia.Utils.ErrorHandling;
import ir.renbelia.Utils.SnackBarUtils;
import ir.renbelia.Utils.Tools;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code attached to the permission request so EasyPermissions can match the result
     * delivered to onRequestPermissionsResult.
     */
    private static final int RC_READ_PHONE_STATE = 123;
    MaterialCardView card_login;
    EditText edt_verify;
    CircularProgressBar progress;
    TextView txt_login;
    LoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Tools.setSystemBarColor(this, R.color.white);

        card_login = findViewById(R.id.card_login);
        edt_verify = findViewById(R.id.edt_verify);
        progress = findViewById(R.id.progress);
        txt_login = findViewById(R.id.txt_login);

        requestPermissions();

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // The ViewModel starts this value at true, so the first delivery does nothing. Only a
        // false value, set after an active user's login data is saved, opens MainActivity, and
        // finish() takes the login screen off the back stack.
        viewModel.isLoadLogin().observe(this, aBoolean -> {
            if (!aBoolean) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });

        // A true value means a request is in flight and the spinner replaces the label. Because
        // the click handler checks the label's visibility, this also ignores further taps until
        // the flag returns to false.
        viewModel.isAlertLoad().observe(this, aBoolean -> {
            if (aBoolean) {
                progress.setVisibility(View.VISIBLE);
                progress.setIndeterminateMode(true);
                txt_login.setVisibility(View.GONE);
            } else {
                progress.setVisibility(View.GONE);
                progress.setIndeterminateMode(false);
                txt_login.setVisibility(View.VISIBLE);
            }
        });

        // This observer restores the idle button state itself, because onFailure in the ViewModel
        // posts only the error and does not clear the loading flag.
        viewModel.error().observe(this, modelError -> {
            Bundle bundle = new Bundle();
            bundle.putString("type1", "text");
            bundle.putString("type2", ErrorHandling.PersianError(modelError.getMessage()));
            new SnackBarUtils(LoginActivity.this, bundle, null);
            progress.setVisibility(View.GONE);
            progress.setIndeterminateMode(false);
            txt_login.setVisibility(View.VISIBLE);
        });

        viewModel.isNoInternet().observe(this, noInternet -> {
            if (noInternet) Toast.makeText(this, "اتصال به اینترنت برقرار نیست", Toast.LENGTH_LONG).show();
        });

        // Taps are ignored while the label is hidden during a login. An empty token shows a toast
        // instead of calling the ViewModel.
        card_login.setOnClickListener(view -> {
            if (txt_login.getVisibility() == View.VISIBLE) {
                String token = edt_verify.getText().toString();
                if (!token.isEmpty()) {
                    viewModel.login(token, G.getIMEI(LoginActivity.this));
                } else {
                    Toast.makeText(this, "لطفا توکن را وارد کنید", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void requestPermissions() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(this, RC_READ_PHONE_STATE, perms)
                        .setRationale("برای دسترسی به اطلاعات تلفنی مجوز مورد نیاز است")
                        .setPositiveButtonText("تایید")
                        .setNegativeButtonText("لغو")
                        .build()
        );
    }

    /**
     * Forwarding the result to EasyPermissions lets it call onPermissionsGranted or
     * onPermissionsDenied for RC_READ_PHONE_STATE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Both callbacks are empty, so the screen behaves the same whether the permission is granted
     * or denied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
