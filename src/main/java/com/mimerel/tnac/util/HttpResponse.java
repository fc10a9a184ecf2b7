package com.mimerel.tnac.util;

/**
 * The outcome of an HTTP call: the status code and the response body.
 */
public class HttpResponse {

    /** The HTTP status code. */
    private int statusCode;

    /** The response body, or null if the response had none. */
    private String responseData;

    /**
     * @return the HTTP status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode the HTTP status code.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return the response body, or null if the response had none.
     */
    public String getResponseData() {
        return responseData;
    }

    /**
     * @param responseData the response body.
     */
    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "HttpResponse{statusCode=" + statusCode + ", responseData=" + responseData + "}";
    }
}
