/*
 * Runs the token login request and turns its outcome into LiveData for LoginActivity. login checks
 * G.Connected(), raises the inherited loading and no-internet flags, and enqueues
 * G.mAPIService.Login. The Retrofit callback parses the JSON reply. For an active user it stores
 * the profile and accessToken in the default SharedPreferences, then sets loadingLoginLiveData to
 * false, which the activity treats as the signal to leave. Failures are reported through the
 * inherited errorLiveData as ModelError values.
 */
package ir.renbelia.Activity.Login;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ir.renbelia.App.G;
import ir.renbelia.Model.ModelBook;
import ir.renbelia.Model.ModelError;
import ir.renbelia.ViewModel.BaseViewModel;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends BaseViewModel {
    public final MutableLiveData<List<ModelBook>> bookLiveData = new MutableLiveData<>();
    /**
     * Starts at true in the constructor and is set to false only after the editor's apply() for an
     * active user, so a false value means the credentials have been written.
     */
    private final MutableLiveData<Boolean> loadingLoginLiveData = new MutableLiveData<>();

    public LoginViewModel() {
        super();
        loadingLoginLiveData.setValue(true);
    }

    /**
     * The caller ensures the token is non-empty, because LoginActivity checks it first. When
     * G.Connected() returns false, only noInternetLiveData is set and no request is made.
     */
    public void login(String token, String IMEI) {
        if (G.Connected()) {
            noInternetLiveData.setValue(false);
            alertLoadLiveData.setValue(true);
            loadingLoginLiveData.setValue(true);
            G.mAPIService.Login(token, IMEI).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit delivers this callback on the Android main thread, which is why
                    // setValue is used rather than postValue.
                    try {
                        if (response.body() != null) {
                            // string() consumes the body stream, so the body is read once and
                            // parsed from this string. Any field missing below throws
                            // JSONException, which the catch turns into a generic error.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.has("response")) {
                                JSONObject responseObject = jsonObject.getJSONObject("response");
                                JSONObject user = responseObject.getJSONObject("user");
                                String full_name = user.getString("fullName");
                                String user_id = user.getString("_id");
                                String tel = user.getString("mobileNumber");
                                String nationalCode = user.getString("nationalCode");
                                String status = user.getString("status");
                                // With status "active", five keys are saved and
                                // loadingLoginLiveData flips to false. Any other status only hides
                                // the spinner, so the user stays on the login screen with no
                                // message.
                                if (status.equals("active")) {
                                    String accessToken = responseObject.getString("accessToken");
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(G.context);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("user_id", user_id);
                                    editor.putString("name", full_name);
                                    editor.putString("tel", tel);
                                    editor.putString("nationalCode", nationalCode);
                                    editor.putString("token", accessToken);
                                    editor.apply();

                                    loadingLoginLiveData.setValue(false);
                                }
                                alertLoadLiveData.setValue(false);
                            } else {
                                // A successful reply without a "response" key is treated as an
                                // error carrying its "message" field.
                                alertLoadLiveData.setValue(false);
                                errorLiveData.setValue(new ModelError("error", jsonObject.getString("message")));
                            }
                        } else if (response.errorBody() != null) {
                            // Non-2xx replies arrive here with body() null, and their JSON
                            // "message" becomes the error.
                            JSONObject object = new JSONObject(response.errorBody().string());
                            String error = object.getString("message");
                            alertLoadLiveData.setValue(false);
                            errorLiveData.setValue(new ModelError("error", error));
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        alertLoadLiveData.setValue(false);
                        errorLiveData.setValue(new ModelError("error", "error"));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network or conversion failure, only the error is posted, and
                    // LoginActivity's error observer hides the spinner itself.
                    errorLiveData.setValue(new ModelError("error", t.getMessage()));
                }
            });
        } else {
            noInternetLiveData.setValue(true);
        }
    }

    public LiveData<List<ModelBook>> books() {
        return bookLiveData;
    }

    /**
     * Returned as MutableLiveData, although the activity only observes it.
     */
    public MutableLiveData<Boolean> isLoadLogin() {
        return loadingLoginLiveData;
    }
}
