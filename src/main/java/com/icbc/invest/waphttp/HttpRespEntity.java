/*
 * Carries the outcome of one HTTP request: a result category, an error code and message, a
 * response map and the raw response bytes. Constructors fill whichever parts the caller has, and
 * getOpdata reads the nested map stored under the "opdata" key.
 */
package com.icbc.invest.waphttp;

import java.util.HashMap;

/**
 * 返回的HTTP请求实体.
 */
public class HttpRespEntity {

    public enum HttpRespResultType {

        HTTP_REQUEST_OK,                // 请求动作完成

        HTTP_REQUEST_OK_ERRORCODE,      // 请求动作完成,返回错误码

        HTTP_REQUEST_FAILED,            // 请求动作失败

        HTTP_REQUEST_OK_NOT200,         // 请求动作完成,返回非200状态

        HTTP_SESSION_ERROR;             // SESSION失效

    }

    /*
     * HTTP请求返回码.
     */
    private HttpRespResultType result;

    /*
     * 返回码中的错误码.
     */
    private String errorCode = "";

    /*
     * 返回码中的错误信息.
     */
    private String errorMessage = "";

    /*
     * 返回的HTTP请求实体.
     */
    private HashMap resultHashMap = new HashMap();

    /*
     * 返回的HTTP请求数据.
     */
    private byte[] resultByte;

    public HttpRespEntity() {

    }

    public HttpRespEntity(HttpRespResultType respResult) {
        this.result = respResult;
    }

    /**
     * A null respHashMap keeps the default empty map, so getOpdata still works; errorCode and
     * errorMessage are stored as given, null included.
     */
    public HttpRespEntity(HttpRespResultType respResult, HashMap respHashMap, String errorCode,
            String errorMessage) {
        this.result = respResult;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        if (respHashMap != null) {
            this.resultHashMap = respHashMap;
        }

    }

    /**
     * Leaves errorCode as an empty string and the response map empty.
     */
    public HttpRespEntity(HttpRespResultType respResult, String errorMessage) {
        this.result = respResult;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The "opdata" value is cast to HashMap, so any other type throws ClassCastException; when the
     * key is absent, a new empty map is returned but not stored, so changes to it are lost.
     */
    public HashMap<String, Object> getOpdata() {

        if (getResultHashMap().containsKey("opdata")) {
            return (HashMap) getResultHashMap().get("opdata");
        } else {
            return new HashMap<String, Object>();
        }
    }

    public HttpRespResultType getResult() {
        return result;
    }

    public byte[] getResultByte() {
        return resultByte;
    }

    public HashMap getResultHashMap() {
        return resultHashMap;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResult(HttpRespResultType result) {
        this.result = result;
    }

    public void setResultByte(byte[] resultByte) {
        this.resultByte = resultByte;
    }

    public void setResultHashMap(HashMap resultHashMap) {
        this.resultHashMap = resultHashMap;
    }

}
