/*
 * Stands in for an HTTP client by answering a numeric code with a prebuilt HttpResponse instead of
 * sending any request. The single-argument doPost, which is not part of HttpClientHelper, is the
 * only method that produces a response. Every interface method either returns null or does
 * nothing, so callers must reach this class through doPost(String) to get any data.
 */
package com.mimerel.tnac.util;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.protocol.HttpClientContext;

/**
 * A dummy HttpClientHelper to not call real APIs in a test framework.
 */
public class DummyHttpClientHelper implements HttpClientHelper {

    /**
     * Each recognised code selects a fixed status and, for 200 replies, a JSON body whose st field
     * carries the outcome. The code is read with Integer.parseInt, so a non-numeric or
     * out-of-int-range string throws NumberFormatException before any case is tried.
     */
    public HttpResponse doPost(final String code) {
        final HttpResponse response = new HttpResponse();
        switch (Integer.parseInt(code)) {
            case 76812379:
                // success
                response.setStatusCode(200);
                // The body nests st and msg under a response object. Here st 0 marks success,
                // while the other 200 cases (st 1 and 3 to 6) report refusals.
                response.setResponseData("{\"response\": {\"st\":0, \"msg\": \"Success\"}}");
                return response;
            case 85709319:
                // st=1, msg=One method parameters is incorrect
                response.setStatusCode(200);
                response.setResponseData("{\"response\": {\"st\":1, \"msg\": \"One method parameters is incorrect\"}}");
                return response;
            case 88346838:
                // st=3, msg=No. Pass is unknown
                response.setStatusCode(200);
                response.setResponseData("{\"response\": {\"st\":3, \"msg\": \"No. Pass is unknown\"}}");
                return response;
            case 59654467:
                // st=4, msg=The Pass is not in a condition for entry
                response.setStatusCode(200);
                response.setResponseData("{\"response\": {\"st\":4, \"msg\": \"The Pass is not in a condition for entry\"}}");
                return response;
            case 84307735:
                // st=5, msg=The Pass is expired
                response.setStatusCode(200);
                response.setResponseData("{\"response\": {\"st\":5, \"msg\": \"The Pass is expired\"}}");
                return response;
            case 78780525:
                // st=6, msg=The identifier of the benefit is unknown
                response.setStatusCode(200);
                response.setResponseData("{\"response\": {\"st\":6, \"msg\": \"The identifier of the benefit is unknown\"}}");
                return response;
            // Non-200 cases set only the status and leave the response data unset.
            case 73009169:
                // invalid input
                response.setStatusCode(400);
                return response;
            case 94625522:
                // AuthN error
                response.setStatusCode(401);
                return response;
            case 20807285:
                response.setStatusCode(405);
                return response;
            case 76292200:
                response.setStatusCode(403);
                return response;
            case 11839388:
                response.setStatusCode(404);
                return response;

        }
        // A numeric code that matches no case falls through the switch and returns the freshly
        // built response with neither status nor data set.
        return response;
    }

    /**
     * Returns null, so callers that use the interface GET must handle a null response.
     */
    @Override
    public HttpResponse doGet(final String path, final Map<String, String> headers) {
        return null;
    }

    @Override
    public HttpResponse doGet(final String path, final Map<String, String> headers,
            HttpClientContext context) {

        return null;
    }

    @Override
    public HttpResponse doPost(final String path, final Object payload,
            final Map<String, String> headers) {

        return null;
    }

    @Override
    public HttpResponse doPost(String path, HttpEntity payload, Map<String, String> headers) {
        return null;
    }

    @Override
    public HttpResponse doRetryPost(final String path,
                                    final HttpEntity payload,
                                    final Map<String, String> headers) {
        return null;
    }

    /**
     * Timeouts are ignored because this helper never opens a connection.
     */
    @Override
    public void setDefaultConnectionTimeout(int defaultConnectionTimeout) {
        // NOOP
    }

    @Override
    public void setDefaultReadTimeout(int defaultReadTimeout) {
        // NOOP
    }

}
