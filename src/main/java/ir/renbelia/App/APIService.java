/*
 * Declares the server's three calls for Retrofit; each returns the raw ResponseBody, and callers
 * parse the JSON themselves. Login posts a form, Get_Products sends headers and query parameters
 * from maps, and Get_Stream puts the book id into its path.
 */
package ir.renbelia.App;

import java.util.HashMap;

import ir.renbelia.BuildConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The server's calls, relative to BuildConfig.Domain + BuildConfig.Version.
 */
public interface APIService {
    @FormUrlEncoded
    @POST(BuildConfig.API_Login)
    Call<ResponseBody> Login(@Field("token") String token, @Field("IMEI") String IMEI);

    @GET(BuildConfig.API_Get_Product)
    Call<ResponseBody> Get_Products(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> body);

    /**
     * The id is appended directly to BuildConfig.API_Get_Stream, and Retrofit URL-encodes it as a
     * path value.
     */
    @GET(BuildConfig.API_Get_Stream + "{id}")
    Call<ResponseBody> Get_Stream(@HeaderMap HashMap<String, String> headers, @Path("id") String id);
}
