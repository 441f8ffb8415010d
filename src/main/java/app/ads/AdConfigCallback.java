package app.ads;

import android.util.Log;

import app.api.model.AdConfigItem;
import app.api.model.ApiResponseBody;
import text.TextBuilder;

import api.b_2;
import api.d_2;
import api.ApiResponse;

import videodownloader.videokar.downloader.VideoDownloader_Ads_code.VideoDownloader_service;

public class AdConfigCallback implements d_2<ApiResponseBody> {
    public final VideoDownloader_service service;

    public AdConfigCallback(VideoDownloader_service videoDownloader_service) {
        this.service = videoDownloader_service;
    }

    @Override
    public void a(final b_2<ApiResponseBody> apiCall, final Throwable th) {
        Log.e("Login_response", "" + th);
    }

    @Override
    public void b(final b_2<ApiResponseBody> apiCall, final ApiResponse<ApiResponseBody> apiResponse) {
        final StringBuilder message = TextBuilder.of(" response is null ? -> ");
        message.append(apiResponse.b == null);
        Log.e("Response_Log", message.toString());
        if (apiResponse.b != null && apiResponse.b.getStatus().intValue() == 1 && apiResponse.b.getResponse().size() != 0) {
            try {
                this.service.coordinator.editor.putString("App_Name", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAppName()).commit();
                this.service.coordinator.editor.putString("add_status", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAvStatus()).commit();
                Log.e("Response_Log", " Ads Status is -> " + ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAvStatus());
                this.service.coordinator.editor.putString("extra_id", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getExtraId()).commit();
                this.service.coordinator.editor.putString("ad_sequence", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAdSequence()).commit();
                Log.e("Response_Log", " Ads Priority is -> " + ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAdSequence());
                this.service.coordinator.editor.putString("url", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getUrl()).commit();
                this.service.coordinator.editor.putString("is_count_native", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getIs_count_native()).commit();
                this.service.coordinator.editor.putString("qstatus", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getQstatus()).commit();
                this.service.coordinator.editor.putString("screen_status", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getScreenStatus()).commit();
                this.service.coordinator.editor.putString("live_button", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getLiveButton()).commit();
                this.service.coordinator.editor.putString("server_two", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getServerTwo()).commit();
                this.service.coordinator.editor.putString("server_three", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getServerThree()).commit();
                this.service.coordinator.editor.putString("server_four", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getServerFour()).commit();
                this.service.coordinator.editor.putString("AM_app_open", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAmAppId()).commit();
                this.service.coordinator.editor.putString("AM_inter", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAmInterstialAdd()).commit();
                this.service.coordinator.editor.putString("AM_native", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getAmNativeAdd()).commit();
                this.service.coordinator.editor.putString("FB_inter", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getFbInterstialAdd()).commit();
                this.service.coordinator.editor.putString("FB_native_banner", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getFbNativeBanner()).commit();
                this.service.coordinator.editor.putString("FB_native", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getFbNativeAdd()).commit();
                this.service.coordinator.editor.putString("mo_inter_id", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getMoInterstialId()).commit();
                this.service.coordinator.editor.putString("mo_native_id", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getMoNativeId()).commit();
                this.service.coordinator.editor.putString("mo_banner_id", ((AdConfigItem) apiResponse.b.getResponse().get(0)).getMoBannerId()).commit();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
