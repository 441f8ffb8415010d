/*
 * Stores the ad configuration that a Retrofit call returns. The first entry of the response list
 * is copied, field by field, into the preferences editor held by the service's coordinator, with
 * one string key per field. A response is stored only when its body is present, its status is 1
 * and its list is not empty. Any other response, and any failed call, is only logged, so the
 * values already stored stay as they were. Code that reads these keys depends on the exact key
 * names written here.
 */
package app.ads;

import android.util.Log;

import app.api.model.ApiResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import videodownloader.videokar.downloader.VideoDownloader_Ads_code.VideoDownloader_service;

public class AdConfigCallback implements Callback<ApiResponseBody> {
    /**
     * The only use of the service is to reach its coordinator's editor, which receives every
     * stored value.
     */
    public final VideoDownloader_service service;

    public AdConfigCallback(VideoDownloader_service videoDownloader_service) {
        this.service = videoDownloader_service;
    }

    @Override
    public void onFailure(final Call<ApiResponseBody> apiCall, final Throwable throwable) {
        // A network or conversion failure is only logged. Nothing is written, so the previous
        // configuration stays in place.
        Log.e("Login_response", "" + throwable);
    }

    @Override
    public void onResponse(final Call<ApiResponseBody> apiCall, final Response<ApiResponseBody> apiResponse) {
        final StringBuilder message = new StringBuilder(" response is null ? -> ");
        // This logs whether the body is null before the guard below checks it, so a dropped
        // response still leaves a trace in the log.
        message.append(apiResponse.body() == null);
        Log.e("Response_Log", message.toString());
        // The order of the checks matters. The null test runs first, so getStatus is never called
        // on a missing body. The size test makes the get(0) calls below valid. For example, a
        // status of 1 with an empty list stores nothing.
        if (apiResponse.body() != null && apiResponse.body().getStatus().intValue() == 1 && apiResponse.body().getResponse().size() != 0) {
            try {
                // Only entry 0 is read, and any further entries are ignored. Each putString is
                // committed on its own, so if a later getter throws, the keys already committed
                // keep their new values and the rest keep their old ones.
                this.service.coordinator.editor.putString("App_Name", apiResponse.body().getResponse().get(0).getAppName()).commit();
                this.service.coordinator.editor.putString("add_status", apiResponse.body().getResponse().get(0).getAvStatus()).commit();
                Log.e("Response_Log", " Ads Status is -> " + apiResponse.body().getResponse().get(0).getAvStatus());
                this.service.coordinator.editor.putString("extra_id", apiResponse.body().getResponse().get(0).getExtraId()).commit();
                this.service.coordinator.editor.putString("ad_sequence", apiResponse.body().getResponse().get(0).getAdSequence()).commit();
                Log.e("Response_Log", " Ads Priority is -> " + apiResponse.body().getResponse().get(0).getAdSequence());
                this.service.coordinator.editor.putString("url", apiResponse.body().getResponse().get(0).getUrl()).commit();
                this.service.coordinator.editor.putString("is_count_native", apiResponse.body().getResponse().get(0).getIs_count_native()).commit();
                this.service.coordinator.editor.putString("qstatus", apiResponse.body().getResponse().get(0).getQstatus()).commit();
                this.service.coordinator.editor.putString("screen_status", apiResponse.body().getResponse().get(0).getScreenStatus()).commit();
                this.service.coordinator.editor.putString("live_button", apiResponse.body().getResponse().get(0).getLiveButton()).commit();
                this.service.coordinator.editor.putString("server_two", apiResponse.body().getResponse().get(0).getServerTwo()).commit();
                this.service.coordinator.editor.putString("server_three", apiResponse.body().getResponse().get(0).getServerThree()).commit();
                this.service.coordinator.editor.putString("server_four", apiResponse.body().getResponse().get(0).getServerFour()).commit();
                this.service.coordinator.editor.putString("AM_app_open", apiResponse.body().getResponse().get(0).getAmAppId()).commit();
                this.service.coordinator.editor.putString("AM_inter", apiResponse.body().getResponse().get(0).getAmInterstialAdd()).commit();
                this.service.coordinator.editor.putString("AM_native", apiResponse.body().getResponse().get(0).getAmNativeAdd()).commit();
                this.service.coordinator.editor.putString("FB_inter", apiResponse.body().getResponse().get(0).getFbInterstialAdd()).commit();
                this.service.coordinator.editor.putString("FB_native_banner", apiResponse.body().getResponse().get(0).getFbNativeBanner()).commit();
                this.service.coordinator.editor.putString("FB_native", apiResponse.body().getResponse().get(0).getFbNativeAdd()).commit();
                this.service.coordinator.editor.putString("mo_inter_id", apiResponse.body().getResponse().get(0).getMoInterstialId()).commit();
                this.service.coordinator.editor.putString("mo_native_id", apiResponse.body().getResponse().get(0).getMoNativeId()).commit();
                this.service.coordinator.editor.putString("mo_banner_id", apiResponse.body().getResponse().get(0).getMoBannerId()).commit();
            } catch (final Exception ex) {
                // Any exception from a getter or from the editor stops the remaining writes, and
                // it is only printed.
                ex.printStackTrace();
            }
        }
    }
}
