package com.mimerel.tnac.util;

import ch.elca.el4j.core.exceptions.BaseRTException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * {@link HttpClientHelper} over Apache HttpClient 4.
 * <p>
 * The connections are pooled and shared by all instances. A call that cannot be completed (unknown
 * host, connection refused or timed out, SSL failure...) throws a {@link BaseRTException} whose cause
 * is the {@link IOException} raised by HttpClient. Any status code, including errors, is returned in
 * the {@link HttpResponse}.
 * </p>
 */
public class HttpClientHelperDefaultImpl implements HttpClientHelper {

    private static final Log LOGGER = LogFactory.getLog(HttpClientHelperDefaultImpl.class);

    /** Default connection timeout in milliseconds. */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5000;

    /** Default read (socket) timeout in milliseconds. */
    private static final int DEFAULT_READ_TIMEOUT = 10000;

    /** Number of times doRetryPost retries a request that failed with an I/O error. */
    private static final int RETRY_COUNT = 3;

    /** Charset of the response bodies that do not declare one. */
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    /** Maps plain payloads to JSON. */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** Connection pool shared by both clients. */
    private static final PoolingHttpClientConnectionManager CONNECTION_MANAGER =
            new PoolingHttpClientConnectionManager();

    /** Client that never retries a request. */
    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setConnectionManager(CONNECTION_MANAGER).setConnectionManagerShared(true)
            .disableAutomaticRetries().useSystemProperties().build();

    /** Client that retries a request failed with an I/O error, even one already sent (a POST). */
    private static final CloseableHttpClient RETRYING_CLIENT = HttpClients.custom()
            .setConnectionManager(CONNECTION_MANAGER).setConnectionManagerShared(true)
            .setRetryHandler(new DefaultHttpRequestRetryHandler(RETRY_COUNT, true)).useSystemProperties().build();

    /** Connection timeout in milliseconds. */
    private int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;

    /** Read timeout in milliseconds. */
    private int readTimeout = DEFAULT_READ_TIMEOUT;

    /**
     * Posts a payload: an {@link HttpEntity} as is, a String as UTF-8 text, any other object as JSON.
     */
    @Override
    public HttpResponse doPost(final String path, final Object payload, final Map<String, String> headers) {
        final HttpEntity entity;
        if (payload == null || payload instanceof HttpEntity) {
            entity = (HttpEntity) payload;
        } else if (payload instanceof String) {
            entity = new StringEntity((String) payload, ContentType.create("text/plain", DEFAULT_CHARSET));
        } else {
            try {
                entity = new StringEntity(MAPPER.writeValueAsString(payload), ContentType.APPLICATION_JSON);
            } catch (final JsonProcessingException e) {
                throw new BaseRTException("Cannot write the payload of the HTTP POST to {0} as JSON",
                        new Object[] {path}, e);
            }
        }
        return doPost(path, entity, headers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpResponse doGet(final String path, final Map<String, String> headers) {
        return doGet(path, headers, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpResponse doGet(final String path, final Map<String, String> headers, final HttpClientContext context) {
        return execute(CLIENT, new HttpGet(path), headers, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpResponse doPost(final String path, final HttpEntity payload, final Map<String, String> headers) {
        return execute(CLIENT, createPost(path, payload), headers, null);
    }

    /**
     * Like doPost, but an I/O error (e.g. the connection dropped before the response) makes the
     * request be sent again, up to 3 times. Unknown hosts, refused connections, timeouts and SSL
     * failures are not retried.
     */
    @Override
    public HttpResponse doRetryPost(final String path, final HttpEntity payload, final Map<String, String> headers) {
        return execute(RETRYING_CLIENT, createPost(path, payload), headers, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDefaultConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDefaultReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    private HttpPost createPost(final String path, final HttpEntity payload) {
        final HttpPost post = new HttpPost(path);
        post.setEntity(payload);
        return post;
    }

    /**
     * Sends a request and reads the whole response.
     */
    private HttpResponse execute(final CloseableHttpClient client, final HttpRequestBase request,
            final Map<String, String> headers, final HttpClientContext context) {
        request.setConfig(RequestConfig.custom()
                .setConnectTimeout(connectionTimeout)
                .setConnectionRequestTimeout(connectionTimeout)
                .setSocketTimeout(readTimeout)
                .build());
        if (headers != null) {
            for (final Map.Entry<String, String> header : headers.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        try {
            final CloseableHttpResponse response = client.execute(request, context);
            try {
                final HttpResponse result = new HttpResponse();
                result.setStatusCode(response.getStatusLine().getStatusCode());
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result.setResponseData(EntityUtils.toString(entity, DEFAULT_CHARSET));
                }
                return result;
            } finally {
                response.close();
            }
        } catch (final IOException e) {
            LOGGER.debug("HTTP " + request.getMethod() + " to " + request.getURI() + " failed", e);
            throw new BaseRTException("HTTP {0} to {1} failed", new Object[] {request.getMethod(), request.getURI()}, e);
        }
    }
}
