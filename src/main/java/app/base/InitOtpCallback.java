package app.base;

import android.util.Log;

import api.b_2;
import api.d_2;
import api.ApiResponse;

import app.api.model.ApiResponseBody;

/**
 * Only logs. A status of 1 is logged as INIT data, and any other status produces no output.
 */
public class InitOtpCallback implements d_2<ApiResponseBody> {
    @Override
    public void a(b_2<ApiResponseBody> apiCall, Throwable throwable) {
        Log.e("Login_response", "" + throwable);
    }

    @Override
    public void b(b_2<ApiResponseBody> apiCall, ApiResponse<ApiResponseBody> apiResponse) {
        if (apiResponse.b.getStatus().intValue() == 1) {
            Log.e("verify_otp", "INIT data");
        }
    }
}
