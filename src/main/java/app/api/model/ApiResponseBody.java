/*
 * Both fields stay null when the reply omits them; status is boxed, so check it for null before
 * unboxing.
 */
package app.api.model;

import java.util.List;

/**
 * Body of an ad-config API reply: a status (1 = ok) and its config items.
 */
public class ApiResponseBody {
    private Integer status;
    private List<AdConfigItem> response;

    public Integer getStatus() {
        return status;
    }

    public List<AdConfigItem> getResponse() {
        return response;
    }
}
