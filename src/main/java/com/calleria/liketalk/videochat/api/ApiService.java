/*
 * Declares the Retrofit calls for login, registration, user data, coins and purchases, support
 * messages, profile updates, the video list, install and page events. Every method is a POST whose
 * target comes from its @Url first argument. Form calls send @Field pairs keyed by RequestKeys
 * constants; multipart calls send RequestBody parts plus, where declared, an image part. Each
 * returns a Call that does nothing until the caller executes or enqueues it, and Gson parses the
 * reply into the declared class.
 */
package com.calleria.liketalk.videochat.api;

import com.calleria.liketalk.videochat.CommonClass.RequestKeys;
import com.calleria.liketalk.videochat.model.ApiResponse;
import com.calleria.liketalk.videochat.model.StatusResponse;
import com.calleria.liketalk.videochat.model.UserResponse2;
import com.calleria.liketalk.videochat.response.CoinListResponse;
import com.calleria.liketalk.videochat.response.HelpListResponse;
import com.calleria.liketalk.videochat.response.PurchaseResponse;
import com.calleria.liketalk.videochat.response.RegisterResponse;
import com.calleria.liketalk.videochat.response.VideoListResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app server's endpoints. The first argument of each is the endpoint path stored in
 * AppPreferences from the remote settings, resolved against the base URL given to ApiClient.
 */
public interface ApiService {

    /**
     * Retrofit leaves a field with a null value out of the form; an empty string is still sent as
     * an empty field.
     */
    @FormUrlEncoded
    @POST
    Call<RegisterResponse> login(@Url String path, @Field(RequestKeys.KEY_G_CODE) String gCode,
                                 @Field(RequestKeys.KEY_F_CODE) String fCode, @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * A null image part is left out of the request.
     */
    @Multipart
    @POST
    Call<RegisterResponse> registerUser(@Url String path, @Part(RequestKeys.KEY_G_CODE) RequestBody gCode,
                                        @Part(RequestKeys.KEY_F_CODE) RequestBody fCode, @Part MultipartBody.Part image,
                                        @Part(RequestKeys.KEY_NAME) RequestBody name, @Part(RequestKeys.KEY_BOD) RequestBody bod,
                                        @Part(RequestKeys.KEY_GENDER) RequestBody gender, @Part(RequestKeys.KEY_COUNTRY) RequestBody country,
                                        @Part(RequestKeys.KEY_P_NAME) RequestBody pName);

    /**
     * The coordinates travel as form strings; this call returns the raw string values of
     * UserResponse2.
     */
    @FormUrlEncoded
    @POST
    Call<UserResponse2> fetchUserData(@Url String path, @Field(RequestKeys.KEY_U_ID) String userId,
                                      @Field(RequestKeys.KEY_LONG) String longitude, @Field(RequestKeys.KEY_LAT) String latitude,
                                      @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * Returns the coin package list under "data".
     */
    @FormUrlEncoded
    @POST
    Call<CoinListResponse> fetchCoinList(@Url String path, @Field(RequestKeys.KEY_U_ID) String userId,
                                         @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * The SKU and purchase token pass through unchanged; the reply carries the balance after the
     * purchase.
     */
    @FormUrlEncoded
    @POST
    Call<PurchaseResponse> sendPurchase(@Url String path, @Field(RequestKeys.KEY_U_ID) String userId,
                                        @Field(RequestKeys.KEY_SKU) String sku, @Field(RequestKeys.KEY_TOKEN) String token,
                                        @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * Returns the user's support messages.
     */
    @FormUrlEncoded
    @POST
    Call<HelpListResponse> getHelpMessages(@Url String path, @Field(RequestKeys.KEY_U_ID) String userId,
                                           @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * The feedback text goes in the msg field.
     */
    @FormUrlEncoded
    @POST
    Call<StatusResponse> addFeedback(@Url String path, @Field(RequestKeys.KEY_U_ID) String userId,
                                     @Field(RequestKeys.KEY_MSG) String msg, @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * Sends the profile together with a new image part; both this call and editProfile reply with
     * an ApiResponse.
     */
    @Multipart
    @POST
    Call<ApiResponse> uploadProfile(@Url String path, @Part(RequestKeys.KEY_U_ID) RequestBody userId,
                                    @Part(RequestKeys.KEY_NAME) RequestBody name, @Part MultipartBody.Part image,
                                    @Part(RequestKeys.KEY_BOD) RequestBody bod, @Part(RequestKeys.KEY_P_NAME) RequestBody pName);

    /**
     * The same profile fields as uploadProfile, with no image part.
     */
    @Multipart
    @POST
    Call<ApiResponse> editProfile(@Url String path, @Part(RequestKeys.KEY_U_ID) RequestBody userId,
                                  @Part(RequestKeys.KEY_NAME) RequestBody name, @Part(RequestKeys.KEY_BOD) RequestBody bod,
                                  @Part(RequestKeys.KEY_P_NAME) RequestBody pName);

    /**
     * Sends only pName, with no user id, so the list does not depend on the user.
     */
    @FormUrlEncoded
    @POST
    Call<VideoListResponse> fetchVideoList(@Url String path, @Field(RequestKeys.KEY_P_NAME) String pName);

    /**
     * Sends only an id, without pName.
     */
    @FormUrlEncoded
    @POST
    Call<ApiResponse> install(@Url String path, @Field(RequestKeys.KEY_ID) String id);

    /**
     * The event app id goes as "id" and the event text as "msg".
     */
    @FormUrlEncoded
    @POST
    Call<EventResponse> addPageEvent(@Url String path, @Field(RequestKeys.KEY_ID) String appId,
                                     @Field(RequestKeys.KEY_MSG) String event, @Field(RequestKeys.KEY_P_NAME) String pName);
}
