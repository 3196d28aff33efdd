/*
 * Runs one request described by a RequestConfig as an AsyncTask and hands the result to callbacks.
 * On the UI thread, onPreExecute shows the progress dialog if there is one and calls the pre
 * callback. doInBackground then builds and sends the request through TransactionService. Back on
 * the UI thread, onPostExecute routes the HttpRespEntity by result type to the success or failure
 * callback, then dismisses the dialog.
 */
package com.taldenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.taldenor.HttpRespEntity.HttpRespResultType;
import com.taldenor.TransactionService.TransactionType;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransactionTask extends AsyncTask {
    /**
     * Static, so all tasks share these three executors; none of the methods here submit work to
     * them.
     */
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(20);
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private Context context = null;
    private Dialog progressDialog = null;
    private HttpRespListener successCallback = null;
    private HttpRespCallback failureCallback = null;
    private SimpleCallback preCallback = null;
    private RequestConfig requestConfig = null;

    /**
     * requestConfig must not be null, since isEnabled is called on it here. Any of the three
     * callbacks may be null and is then skipped.
     */
    public TransactionTask(Context context, RequestConfig requestConfig, SimpleCallback simpleCallback, HttpRespListener httpRespListener, HttpRespCallback httpRespCallback) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.preCallback = simpleCallback;
        this.successCallback = httpRespListener;
        this.failureCallback = httpRespCallback;
        if (requestConfig.isEnabled()) {
        }
    }

    private void notifyFailure(HttpRespEntity httpRespEntity) {
        if (this.failureCallback != null) {
            this.failureCallback.onResponse(httpRespEntity);
        }
    }

    protected HttpRespEntity requestInBackground(Void... args) {
        // Starts as HTTP_REQUEST_FAILED. An exception from the config, including a switch on a
        // null transaction type, therefore yields a failure entity and the failure callback.
        HttpRespEntity httpRespEntity = new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_FAILED);
        try {
            TransactionType transactionType = requestConfig.getTransactionType();
            requestConfig.prepareParams();
            HashMap params = requestConfig.getParams();
            switch (transactionType) {
                case Normal:
                    // keepResultType is true, so the helper's own result type is kept instead of being forced
                    // to OK.
                    httpRespEntity = TransactionService.sendRequest(requestConfig.getRequestUrl(), params, false, true);
                    break;
                // Any type other than Normal sends nothing and returns the failure entity.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpRespEntity;
    }

    protected void dispatchResult(HttpRespEntity httpRespEntity) {
        // Every result type except HTTP_REQUEST_OK reaches notifyFailure exactly once. A null
        // result type makes this switch throw NullPointerException, which skips the dialog
        // dismissal.
        switch (httpRespEntity.getResultType()) {
            case HTTP_REQUEST_OK:
                if (this.successCallback != null) {
                    // Exceptions from the success callback are swallowed so the dialog below is
                    // still dismissed.
                    try {
                        this.successCallback.onResult(httpRespEntity);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                }
                break;
            case HTTP_REQUEST_OK_ERRORCODE:
                notifyFailure(httpRespEntity);
                break;
            case HTTP_REQUEST_OK_NOT200:
                notifyFailure(httpRespEntity);
                if (this.context != null) {
                }
                break;
            case HTTP_REQUEST_FAILED:
                // When the context is an Activity that is not finishing, the failure callback
                // fires here and the case ends; otherwise it fires below.
                if (this.context != null && (this.context instanceof Activity)) {
                    Activity activity = (Activity) this.context;
                    if (!activity.isFinishing()) {
                        notifyFailure(httpRespEntity);
                        break;
                    }
                }
                notifyFailure(httpRespEntity);
                break;
            case HTTP_SESSION_ERROR:
                notifyFailure(httpRespEntity);
                break;
            default:
                break;
        }
        // Dismissed only after the callbacks run, so it stays up while they act on the result.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onPostExecute(httpRespEntity);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // The cast needs an array whose runtime type is Void[]; requestInBackground ignores its
        // contents.
        return requestInBackground((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((HttpRespEntity) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
        if (this.preCallback != null) {
            try {
                // A throwing pre callback is ignored and the background request still runs.
                this.preCallback.onDone();
            } catch (Exception e) {
            }
        }
    }
}
