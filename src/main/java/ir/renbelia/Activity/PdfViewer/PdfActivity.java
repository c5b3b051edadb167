/*
 * Reads the book id and name from the launching intent, titles the screen with the name, and asks
 * the server for that book's bytes, sending the device id and the saved token as headers. A body
 * is handed whole to the PDF view. The "message" of an error body, or the message of a failed
 * call, goes through showError, which turns it into Persian text and shows it in a snackbar.
 * Retrofit's callbacks run on the main thread, so they touch the views directly.
 */
package ir.renbelia.Activity.PdfViewer;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import ir.renbelia.App.G;
import ir.renbelia.R;
import ir.renbelia.Utils.ErrorHandling;
import ir.renbelia.Utils.SnackBarUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the PDF of an owned book: the extras "id" and "name" come from MainActivity's list.
 */
public class PdfActivity extends AppCompatActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = findViewById(R.id.pdfView);

        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("name"));

        HashMap<String, String> headers = new HashMap<>();
        headers.put("deviceid", G.getIMEI(this));
        // An empty string is sent when no token has been saved.
        headers.put("authorization", PreferenceManager.getDefaultSharedPreferences(G.context).getString("token", ""));

        G.mAPIService.Get_Stream(headers, extras.getString("id")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // bytes() reads the whole body into memory before the view loads it; an
                        // IOException here falls to the catch below.
                        pdfView.fromBytes(response.body().bytes()).load();
                    } else if (response.errorBody() != null) {
                        // The error body must be JSON with a "message" key; otherwise the
                        // JSONException is only printed and no snackbar appears.
                        showError(new JSONObject(response.errorBody().string()).getString("message"));
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                showError(t.getMessage());
            }
        });
    }

    private void showError(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("type1", "text");
        // A message that is not in ErrorHandling's table is shown unchanged.
        bundle.putString("type2", ErrorHandling.PersianError(message));
        new SnackBarUtils(this, bundle, null);
    }
}
