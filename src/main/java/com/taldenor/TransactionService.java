package com.taldenor;

import com.taldenor.HttpRespEntity.HttpRespResultType;

import java.util.HashMap;

public class TransactionService {
    /**
     * Starts as HTTP_REQUEST_FAILED so any exception returns a failure entity. When keepResultType
     * is false, the result is forced to HTTP_REQUEST_OK with code and message cleared. z is not read.
     */
    public static HttpRespEntity sendRequest(String url, HashMap params, boolean z, boolean keepResultType) {
        HttpRespEntity httpRespEntity = new HttpRespEntity(HttpRespResultType.HTTP_REQUEST_FAILED);
        try {
            // A null map is replaced with an empty one, so the helper always receives a map.
            if (params == null) {
                params = new HashMap();
            }
            httpRespEntity = HttpClientHelper.sendRequest(url, params);
            if (!keepResultType) {
                httpRespEntity.setResultType(HttpRespResultType.HTTP_REQUEST_OK);
                httpRespEntity.setCode("");
                httpRespEntity.setMessage("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpRespEntity;
    }

    public enum TransactionType {
        Normal;

        private TransactionType() {
        }
    }
}
