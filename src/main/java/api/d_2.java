package api;

/**
 * Callback of an ad-config API call: a on failure, b with the response.
 */
public interface d_2<T> {
    void a(b_2<T> call, Throwable throwable);

    void b(b_2<T> call, ApiResponse<T> response);
}
