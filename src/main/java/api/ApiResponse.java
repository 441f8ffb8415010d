/*
 * Wraps an OkHttp Response together with an optional parsed body of type T. The constructor keeps
 * the raw response and the body. isSuccessful() and toString() both read straight from the raw
 * response.
 */
package api;

import javax.annotation.Nullable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
 */

public final class ApiResponse<T> {
    public final Response rawResponse;
    @Nullable
    public final T body;


    public ApiResponse(Response rawResponse, @Nullable T body, @Nullable ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    /**
     * Throws IllegalArgumentException unless the raw response reports success (HTTP 2xx), so every
     * instance built here answers true from isSuccessful().
     */
    public static <T> ApiResponse<T> success(@Nullable T body, Response rawResponse) {
        if (rawResponse.isSuccessful()) {
            return new ApiResponse<>(rawResponse, body, null);
        }
        else
            throw new IllegalArgumentException("rawResponse must be successful response");
    }

    /**
     * returns true if the raw response was successful
     */
    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
