/*
 * Checks RetryPolicy's decision order (count limit, then retry set, then no-retry set), matching
 * through superclasses, and the refusal when the context holds no request. The policy allows three
 * executions and sleeps 0 ms, so granted retries return at once. Registering InBothSets writes to
 * a static set, so the class stays retryable for later tests in the same JVM.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryPolicyTest {
    final RetryPolicy policy = new RetryPolicy(3, 0);

    static HttpContext withRequest() {
        HttpContext context = new BasicHttpContext();
        // Only the attribute's presence matters to retryRequest; the request is never sent.
        context.setAttribute("http.request", new HttpGet("http://videoapi.example/"));
        return context;
    }

    /** In the no-retry set through its superclass and in the retry set by name. */
    static class InBothSets extends InterruptedIOException {
    }

    @Test
    public void theCountLimitComesFirstThenTheRetrySetThenTheNoRetrySet() {
        HttpContext context = withRequest();
        // An execution count of 3 equals maxRetries and is still allowed; 4 exceeds it and is
        // refused even though the class is in the retry set.
        assertTrue(policy.retryRequest(new UnknownHostException(), 3, context));
        assertFalse(policy.retryRequest(new UnknownHostException(), 4, context));
        assertFalse(policy.retryRequest(new SSLException("handshake"), 1, context));
        assertTrue(policy.retryRequest(new IOException("in neither set"), 1, context));
        RetryPolicy.addRetryClass(InBothSets.class);
        assertTrue(policy.retryRequest(new InBothSets(), 1, context));
    }

    @Test
    public void subclassesMatchTheSetsOfTheirSuperclasses() {
        // ConnectException extends SocketException and so is retried; SocketTimeoutException
        // extends InterruptedIOException and so is refused.
        assertTrue(policy.retryRequest(new ConnectException(), 1, withRequest()));
        assertFalse(policy.retryRequest(new SocketTimeoutException(), 1, withRequest()));
    }

    @Test
    public void aRetryWithoutARequestInTheContextIsRefused() {
        assertFalse(policy.retryRequest(new NoHttpResponseException("no answer"), 1, new BasicHttpContext()));
    }
}
