/*
 * Carries one HTTP response: a result type set by the sender plus a code, message, raw bytes and a
 * data map. Code and message start as empty strings and data as an empty map.
 */
package com.taldenor;

import java.util.HashMap;

public class HttpRespEntity {
    private HttpRespResultType resultType;
    private String code;
    private String message;
    private byte[] bytes;
    private HashMap data = new HashMap();

    /**
     * Leaves resultType null, and a switch on getResultType, as in TransactionTask.dispatchResult,
     * then throws NullPointerException.
     */
    public HttpRespEntity() {
        this.code = "";
        this.message = "";
    }

    public HttpRespEntity(HttpRespResultType respResultType) {
        this.code = "";
        this.message = "";
        this.resultType = respResultType;
    }

    public HttpRespResultType getResultType() {
        return this.resultType;
    }

    public void setResultType(HttpRespResultType respResultType) {
        this.resultType = respResultType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(HashMap data) {
        this.data = data;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * dispatchResult sends HTTP_REQUEST_OK to the success callback and each of the other four to
     * the failure callback.
     */
    public enum HttpRespResultType {
        HTTP_REQUEST_OK,
        HTTP_REQUEST_OK_ERRORCODE,
        HTTP_REQUEST_FAILED,
        HTTP_REQUEST_OK_NOT200,
        HTTP_SESSION_ERROR;
    }
}
