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
  /**
   * Up to three attempts are allowed.
   */
  public boolean retryRequest(IOException paramIOException, int paramInt, HttpContext paramHttpContext)
  {
    if (paramInt >= 3)
      return false;
    // A dropped reply is always retried, POST included.
    if ((paramIOException instanceof NoHttpResponseException))
      return true;
    if ((paramIOException instanceof SSLHandshakeException))
      return false;
    HttpRequest localHttpRequest = (HttpRequest)paramHttpContext.getAttribute("http.request");
    // Other IO errors are retried only for requests without a body, so a POST is not resent.
    return !(localHttpRequest instanceof HttpEntityEnclosingRequest);
  }
}
