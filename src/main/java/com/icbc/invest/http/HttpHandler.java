/*
 * Runs HttpClient2 requests on a background thread that polls a bounded request queue every 100 ms
 * and stores non-null responses for callers to take with pollResponse, while exceptions from
 * sendRequest are queued for pollError. Each list is guarded by synchronizing on the list itself.
 * running and worker decide which thread is live: start4 replaces both, stop clears running, and
 * enqueue restarts the worker after a stop.
 */
package com.icbc.invest.http;

import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.NetCallback;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.InvestUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

public class HttpHandler implements Runnable {
    private volatile boolean running = false;
    private HttpClient2 client = null;
    private NetCallback callback = null;
    private long lastActive = 0L;
    private int errorCount = 0;
    private volatile Thread worker = null;
    private LinkedList<HttpRequest2> requests = new LinkedList<HttpRequest2>();
    private LinkedList<ResponsePacket> responses = new LinkedList<ResponsePacket>();
    private LinkedList<Exception> errors = new LinkedList<Exception>();

    public HttpHandler(NetCallback callback) {

        this.start4();
    }

    /**
     * Each restart makes a new client and a new thread; a thread from before the restart ends after
     * its current request. Calling this while a thread is running does nothing.
     */
    private synchronized void start4() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.client = new HttpClient2();
        this.worker = new Thread(this);
        this.worker.start();
    }

    public Exception pollError() {
        synchronized (this.errors) {
            if (this.errors.size() > 0) {
                return (Exception) this.errors.remove(0);
            }
            return null;
        }
    }

    /**
     * Null requests are ignored. The queue holds at most 20: with 20 waiting, the oldest is
     * dropped before the new one is added, so 21 enqueues in a row keep requests 2 to 21.
     */
    public void enqueue(HttpRequest2 req) {
        if (req == null) {
            return;
        }
        if (!this.running) {
            start4();
        }
        synchronized (this.requests) {
            // 队列已满时丢弃最早的请求
            if (this.requests.size() >= 20) {
                this.requests.remove(0);
            }
            this.requests.add(req);
        }
    }

    public ResponsePacket pollResponse() {
        synchronized (this.responses) {
            if (this.responses.size() > 0) {
                return (ResponsePacket) this.responses.remove(0);
            }
            return null;
        }
    }

    /**
     * Returns on the first result, including null; an exception thrown out of sendRequest is
     * queued for pollError and null is returned.
     */
    public ResponsePacket execute(HttpRequest2 req) {
        ResponsePacket res = null;
        // 发送抛出异常时记录错误并返回空
        if (this.running)
            try {
                res = this.client.sendRequest(req);
                if (res == null) {
                    InvestUtils.printDebug("HttpHandler服务器响应:为空3");
                } else {

                    // Codes 900 to 914 only get extra logging: whether the payload is null, blank
                    // after UTF-8 decoding and trimming, or present. The packet is returned
                    // unchanged.
                    if ((res.getCode() >= 900) && (res.getCode() <= 914)) {
                        if (res.getPayload() == null)
                            InvestUtils.printDebug("服务器响应：" + res.getCode() + "为空2");
                        else {
                            String str = null;
                            try {
                                str = new String(res.getPayload(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }
                            if ((str != null) && (str.trim().length() != 0))
                                InvestUtils.printDebug("服务器响应：" + res.getCode() + "-");
                            else
                                InvestUtils.printDebug("服务器响应：" + res.getCode() + "为空1");
                        }
                    }
                }
                return res;
            } catch (Exception ex) {
                InvestUtils.printDebug("HttpHandler服务器响应:为空4");
                synchronized (this.errors) {
                    this.errors.add(ex);
                }
                return null;
            }

        return res;
    }

    /**
     * The worker sees the flag on its next loop pass; a later enqueue starts a new client and
     * thread.
     */
    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        HttpClient2 own = this.client;
        // The identity check lets an old thread stop once start4 has installed a new worker, even
        // though running is true again.
        while (this.running && this.worker == Thread.currentThread())
            try {
                HttpRequest2 req = null;
                ResponsePacket res = null;
                synchronized (this.requests) {
                    if (this.requests.size() > 0) {
                        req = (HttpRequest2) this.requests.remove(0);
                        // armTimeout is called while the queue lock is still held, as the request
                        // leaves the queue.
                        req.armTimeout();
                    }
                }
                if (req != null) {
                    res = execute(req);
                    if (res != null)
                        synchronized (this.responses) {
                            this.responses.add(res);
                        }
                }
                // The 100 ms pause follows every pass, so at most about ten requests go out per
                // second; InterruptedException and any other exception are swallowed and the loop
                // continues.
                Thread.sleep(100L);
            }
            catch (Exception ex) {
            }
        InvestUtils.printDebug("HttpHandler thread exiting now...");
        // A thread replaced by a restart closes only its own client and leaves the queues to the
        // new one.
        if (this.worker != Thread.currentThread()) {
            own.close();
            return;
        }
        // Only the live worker, after stop, reaches here, and it discards every request and
        // response still waiting.
        synchronized (this.requests) {
            if (requests.size() > 1)
                InvestUtils.printDebug(">>> Httphandler: cleanup http request queue");
            this.requests.clear();
        }
        synchronized (this.responses) {
            if (responses.size() > 1)
                InvestUtils.printDebug(">>> Httphandler: cleanup http response queue");
            this.responses.clear();
        }
        if (own != null) own.close();
    }
}
