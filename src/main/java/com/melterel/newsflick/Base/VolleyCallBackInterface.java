package com.melterel.newsflick.Base;

/**
 * Result of a NetworkInteraction request. Exactly one method is called per request, on the thread
 * Volley delivers responses on (the main thread).
 */
public interface VolleyCallBackInterface {

    /**
     * @param result the raw response body
     */
    void success(String result);

    /**
     * @param error the Volley error as text (VolleyError.toString())
     */
    void failure(String error);
}
