/*
 * Sends one login request through its LoginManager when run, choosing the HTTP method from the
 * request's data.
 */
package com.icbc.invest.login;

import com.icbc.invest.net.HttpRequest2;

class LoginNetTask implements Runnable {
    final LoginManager owner;
    final HttpRequest2 request;

    LoginNetTask(LoginManager owner, HttpRequest2 request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        this.request.getUrl();
        byte[] data = this.request.getData();
        // Null or empty data goes out as GET with the flag true; the return keeps the POST below
        // from also running.
        if ((data == null)
                || ((data != null) && (data.length == 0))) {
            this.owner.sendGetRequest(true, this.request);
            return;
        }
        this.owner.sendPostRequest(this.request);
    }
}
