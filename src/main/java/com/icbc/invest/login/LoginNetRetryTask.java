/*
 * Sends a login request again through its LoginManager when run, choosing GET or POST from the
 * request body.
 */
package com.icbc.invest.login;

import com.icbc.invest.net.HttpRequest2;

class LoginNetRetryTask implements Runnable {

    final LoginManager owner;
    final HttpRequest2 request;

    LoginNetRetryTask(LoginManager loginmanager, HttpRequest2 httprequest) {
        owner = loginmanager;
        request = httprequest;
    }

    @Override
    public void run() {
        request.getUrl();
        byte data[] = request.getData();
        // A null or zero-length body is sent as GET with the flag true; any non-empty body is
        // posted.
        if(data == null || data != null && data.length == 0)
        {
            owner.sendGetRequest(true, request);
        } else
        {
            owner.sendPostRequest(request);
        }
    }
}
