/*
 * Declares the Retrofit endpoints for listing, deleting and uploading photos; each takes the
 * complete Authorization header value. Factory.getInstance builds and caches one shared service:
 * an OkHttp client with 60-second timeouts, a header interceptor and logging, plus a lenient Gson.
 * setService replaces the cached service, so later getInstance calls return it instead of building
 * one.
 */
package com.zalbelio.datacollectionapp.network.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface BaseApi {

    // The system property datacollection.api points the app at another server.
    String BASE_URL = System.getProperty("datacollection.api", "https://server.example/");

    String PRODUCTION = "https://maps.example/navigation/";

    String DEVELOPMENT = "https://server.example/";

    String LOCAL = "http://10.11.11.233:8080/";


    /**
     * The leading slash resolves against the host root, so any path part of BASE_URL is not kept
     * in these requests.
     */
    @GET("/photos/{object_id}/object")
    Call<List<Long>> getPhotosByObjectId(@Path(value = "object_id") long objectId
            , @Header(value = "Authorization") String token);

    @DELETE("/photos/{photo_id}")
    Call<ResponseBody> deletePhoto(@Path(value = "photo_id") long photoId
            , @Header(value = "Authorization") String token);

    /**
     * OBJECT_ID and HASH are sent as text parts, and the file part carries its own form name.
     */
    @Multipart
    @POST("/photos")
    Call<ResponseBody> uploadImage(@Part("OBJECT_ID") RequestBody objectID,
                                   @Part("HASH") RequestBody hash,
                                   @Part MultipartBody.Part file
            , @Header(value = "Authorization") String token);

    class Factory {
        private static BaseApi service;
        /**
         * Null until getInstance first builds the service, and never set when setService supplies
         * one beforehand.
         */
        public static Gson gson;

        public static BaseApi getInstance() {
            if (service == null) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // log level without headers, so the Authorization token stays out of the logs
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Adds a Content-Type header to every request that passes through
                                // this client.
                                Request newRequest = chain.request().newBuilder()
                                        .addHeader("Content-Type", "application/json")
                                        .build();
                                return chain.proceed(newRequest);
                            }
                        })
                        .addInterceptor(interceptor)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build();

                // Giving modifiers here replaces Gson's default exclusion of transient and static
                // fields, so final is listed along with them; all three kinds of field are skipped
                // in both directions.
                gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .setLenient()
                        .create();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(client)
                        .build();

                service = retrofit.create(BaseApi.class);
            }
            return service;
        }

        public static void setService(BaseApi service) {
            // Passing null makes the next getInstance build a fresh service.
            Factory.service = service;
        }
    }
}
