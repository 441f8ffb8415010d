/*
 * Retrofit callback that only logs: failures are logged with their throwable, and a body with
 * status 1 logs an INIT marker.
 */
package app.base;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.ApiResponseBody;

public class InitOtpCallback implements Callback<ApiResponseBody> {
    @Override
    public void onFailure(Call<ApiResponseBody> apiCall, Throwable throwable) {
        Log.e("Login_response", "" + throwable);
    }

    @Override
    public void onResponse(Call<ApiResponseBody> apiCall, Response<ApiResponseBody> apiResponse) {
        // Any other status value produces no output.
        if (apiResponse.body().getStatus().intValue() == 1) {
            Log.e("verify_otp", "INIT data");
        }
    }
}
