/*
 * Loads product lists from the API into LiveData observed by MainActivity, tracking page-1 loads
 * and later pages with separate flags. getData raises the matching loading flag and, for the
 * textbook category, calls getProducts; search posts a request with a category and search text
 * added. Both parse the same response shape, starting a new list for page 1 or appending to the
 * list already published, then clear loading flags and publish errors through fields inherited
 * from BaseViewModel. The constructor's init flag is what makes the activity request the first
 * page.
 */
package ir.renbelia.Activity.Main;

import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ir.renbelia.App.G;
import ir.renbelia.Model.ModelBook;
import ir.renbelia.Model.ModelError;
import ir.renbelia.ViewModel.BaseViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainViewModel extends BaseViewModel {
    /**
     * Holds the full accumulated list; pages after the first are appended to this same list
     * instance and then set again.
     */
    public final MutableLiveData<List<ModelBook>> bookLiveData = new MutableLiveData<>();

    public MainViewModel() {
        // Starts the activity's first load through its isInit observer.
        initLiveData.setValue(true);
    }

    //----------------------------------------------------------------------------------------------
    public LiveData<List<ModelBook>> books() {
        return bookLiveData;
    }

    //----------------------------------------------------------------------------------------------
    public void getData(String deviceId, String pageNumber, String category) {
        // When G.Connected() returns false, only the no-internet flag is set and no loading flag
        // is raised.
        if (G.Connected()) {
            noInternetLiveData.setValue(false);
            // Page "1" marks a fresh load and any other page string a load-more, so the matching
            // progress indicator is shown.
            if (pageNumber.equals("1")) LoadLiveData.setValue(true);
            else loadingMoreLiveData.setValue(true);

            switch (category) {
                case "textbook":
                    getProducts(pageNumber, deviceId, "textbook");
                    break;

                case "book":
                // These categories make no request: an empty list is published and the loading
                // flag just raised is cleared at once.
                case "video":
                    bookLiveData.setValue(new ArrayList<>());

                    if (pageNumber.equals("1")) LoadLiveData.setValue(false);
                    else loadingMoreLiveData.setValue(false);
                    break;
            }
        } else {
            noInternetLiveData.setValue(true);
        }
    }

    //----------------------------------------------------------------------------------------------
    public void getProducts(String pageNumber, String deviceId, String category) {
        // With no stored token, an empty authorization header is sent.
        String token = PreferenceManager.getDefaultSharedPreferences(G.context).getString("token", "");

        List<ModelBook> books;
        // Page 1 starts a new list; other pages append to the list currently published, or to a
        // new one if none exists yet, so page 3 after 20 items yields those 20 plus the new ones.
        if (pageNumber.equals("1")) books = new ArrayList<>();
        else {
            books = bookLiveData.getValue() == null ? new ArrayList<>() : bookLiveData.getValue();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("deviceid", deviceId);
        headers.put("authorization", token);

        HashMap<String, String> body = new HashMap<>();
        // Only the page number goes in the body.
        body.put("pageNumber", pageNumber);

        G.mAPIService.Get_Products(headers, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // Retrofit provides a body only for successful responses; error statuses fall
                    // through to the errorBody branch.
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A successful body without a "response" key carries a server "message"
                        // that is published as the error; if "message" is also absent, the
                        // JSONException path publishes "error" instead.
                        if (jsonObject.has("response")) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            JSONArray documents = responseObject.getJSONArray("sortedProducts");
                            for (int i = 0; i < documents.length(); i++) {
                                JSONObject object = documents.getJSONObject(i);
                                // "_id", "price" and "hasAccess" are required. If any is missing,
                                // a JSONException skips the rest of the response and publishes the
                                // fixed "error".
                                String id = object.getString("_id");
                                long price = object.getLong("price");
                                // Absent or null optional fields become empty strings, so an item
                                // without an image gets G.Domain_Image alone as its image value.
                                String image = object.has("image") && !object.isNull("image") ? object.getString("image") : "";
                                String name = object.has("name") && !object.isNull("name") ? object.getString("name") : "";
                                String description = object.has("description") && !object.isNull("description") ? object.getString("description") : "";
                                boolean hasAccess = object.getBoolean("hasAccess");
                                // The long price is cast to int, which keeps only the low 32 bits
                                // of values outside the int range.
                                books.add(new ModelBook(id, name, description, G.Domain_Image + image, (int) price, hasAccess));
                            }
                            // Setting the value hands the whole list to the activity, which copies
                            // it into its adapter list; the flags are cleared after the list is
                            // published.
                            bookLiveData.setValue(books);
                            LoadLiveData.setValue(false);
                            loadingMoreLiveData.setValue(false);
                            alertLoadLiveData.setValue(false);
                        } else {
                            alertLoadLiveData.setValue(false);
                            errorLiveData.setValue(new ModelError("error", jsonObject.getString("message")));
                            LoadLiveData.setValue(false);
                            loadingMoreLiveData.setValue(false);
                        }
                    } else if (response.errorBody() != null) {
                        // The error body is parsed for its "message"; a body that is not JSON or
                        // lacks that key goes to the catch block.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        alertLoadLiveData.setValue(false);
                        errorLiveData.setValue(new ModelError("error", jsonObject.getString("message")));
                        LoadLiveData.setValue(false);
                        loadingMoreLiveData.setValue(false);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    errorLiveData.setValue(new ModelError("error", "error"));
                    LoadLiveData.setValue(false);
                    loadingMoreLiveData.setValue(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure publishes the fixed message "error" and ends the load.
                errorLiveData.setValue(new ModelError("error", "error"));
                LoadLiveData.setValue(false);
                loadingMoreLiveData.setValue(false);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    public void search(String pageNumber, String deviceId, String searchText, String category) {
        String token = PreferenceManager.getDefaultSharedPreferences(G.context).getString("token", "");

        List<ModelBook> books;
        // Page 1 replaces the shown list with the search results; later pages append to the list
        // already published.
        if (pageNumber.equals("1")) books = new ArrayList<>();
        else {
            books = bookLiveData.getValue() == null ? new ArrayList<>() : bookLiveData.getValue();
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("deviceid", deviceId);
        headers.put("authorization", token);

        HashMap<String, String> body = new HashMap<>();
        body.put("pageNumber", pageNumber);
        body.put("category", category);
        body.put("search", searchText);

        G.mAPIService.Get_Products(headers, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("response")) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            JSONArray documents = responseObject.getJSONArray("sortedProducts");
                            for (int i = 0; i < documents.length(); i++) {
                                JSONObject object = documents.getJSONObject(i);
                                String id = object.getString("_id");
                                long price = object.getLong("price");
                                String image = object.has("image") && !object.isNull("image") ? object.getString("image") : "";
                                String name = object.has("name") && !object.isNull("name") ? object.getString("name") : "";
                                String description = object.has("description") && !object.isNull("description") ? object.getString("description") : "";
                                boolean hasAccess = object.getBoolean("hasAccess");
                                books.add(new ModelBook(id, name, description, G.Domain_Image + image, (int) price, hasAccess));
                            }
                            bookLiveData.setValue(books);
                            LoadLiveData.setValue(false);
                            loadingMoreLiveData.setValue(false);
                            alertLoadLiveData.setValue(false);
                        } else {
                            alertLoadLiveData.setValue(false);
                            errorLiveData.setValue(new ModelError("error", jsonObject.getString("message")));
                            LoadLiveData.setValue(false);
                        }
                    } else if (response.errorBody() != null) {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        alertLoadLiveData.setValue(false);
                        errorLiveData.setValue(new ModelError("error", jsonObject.getString("message")));
                        LoadLiveData.setValue(false);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    errorLiveData.setValue(new ModelError("error", "error"));
                    LoadLiveData.setValue(false);
                    loadingMoreLiveData.setValue(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                errorLiveData.setValue(new ModelError("error", "error"));
            }
        });
    }

}
