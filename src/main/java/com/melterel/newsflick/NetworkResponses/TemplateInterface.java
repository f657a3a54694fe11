/*
 * Callbacks that receive a response's code, message and raw body.
 */
package com.melterel.newsflick.NetworkResponses;

public interface TemplateInterface {
     void showRCode(int rcode);
    void showMessage(String rmsg);
    void showResponse(String response);
}
