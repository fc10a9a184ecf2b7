package com.mimerel.tnac.util;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.protocol.HttpClientContext;

/**
 * Interface in charge of performing HTTP POST and GET call and returning the HTTP code and the
 * response data.
 */
public interface HttpClientHelper {

    /**
     * Performs a POST HTTP request, with the payload given as a plain object rather than an
     * HttpEntity.
     */
    HttpResponse doPost(final String path, final Object payload, final Map<String, String> headers);
    /**
     * Performs a GET HTTP request without a client context.
     */
    HttpResponse doGet(final String path, final Map<String, String> headers);

    /**
     * Performs a GET HTTP request
     * @param path the path to perform the GET HTTP request to
     * @param headers headers key and value pair
     * @param context the HttpClientContext to use for the call
     * @return {@link HttpResponse}
     */
    HttpResponse doGet(final String path, final Map<String, String> headers,
            final HttpClientContext context);

    /**
     * Performs a POST HTTP request
     * @param path the path to perform the POST HTTP request to
     * @param payload the {@link HttpEntity} containing the request body
     * @param headers headers key and value pair
     * @return a {@link HttpResponse}
     */
    HttpResponse doPost(final String path, final HttpEntity payload,
            final Map<String, String> headers);

    /**
     * Performs a POST HTTP request. This call may retry the request in case of error.
     * @param path the path to perform the POST HTTP request to
     * @param payload the {@link HttpEntity} containing the request body
     * @param headers headers key and value pair
     * @return a {@link HttpResponse}
     */
    HttpResponse doRetryPost(final String path, final HttpEntity payload,
            final Map<String, String> headers);

    /**
     * Sets the default connection timeout.
     * @param timeout the timeout value
     */
    void setDefaultConnectionTimeout(int timeout);

    /**
     * Sets the default read timeout. An implementation may ignore this value, as the dummy does.
     */
    void setDefaultReadTimeout(int timeout);
}
