/*
 * HttpClient retry policy. It allows at most 3 executions and always retries when no response
 * came. It never retries after a failed TLS handshake, and otherwise retries only requests without
 * a body, so a form POST is not resent.
 */
package com.taldenor;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler
  implements HttpRequestRetryHandler
{
  public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
  {
    if (executionCount >= 3)
      return false;
    if ((exception instanceof NoHttpResponseException))
      return true;
    if ((exception instanceof SSLHandshakeException))
      return false;
    // HttpClient stores the request being executed under the http.request context attribute.
    HttpRequest request = (HttpRequest)context.getAttribute("http.request");
    return !(request instanceof HttpEntityEnclosingRequest);
  }
}
