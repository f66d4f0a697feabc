/*
 * Tells the HTTP client whether to retry a failed request. Past the execution limit it always
 * refuses. Otherwise the exception is matched against two static class sets, the retry set first,
 * and an exception in neither set is retried. A granted retry also needs a request in the context.
 * The sets are shared by every instance, so the add methods change the policy of all of them.
 */
package com.loopj.android.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

class RetryPolicy implements HttpRequestRetryHandler {
    private static final HashSet<Class<?>> retryClasses = new HashSet<>();
    private static final HashSet<Class<?>> noRetryClasses = new HashSet<>();
    private final int maxRetries;
    private final int retrySleepTimeMS;

    static {
        retryClasses.add(NoHttpResponseException.class);
        retryClasses.add(UnknownHostException.class);
        retryClasses.add(SocketException.class);
        noRetryClasses.add(InterruptedIOException.class);
        noRetryClasses.add(SSLException.class);
    }

    public RetryPolicy(int maxRetries, int retrySleepTimeMS) {
        this.maxRetries = maxRetries;
        this.retrySleepTimeMS = retrySleepTimeMS;
    }

    /**
     * HashSet ignores a class that is already present. A class added to both sets is retried,
     * because the retry set is checked first.
     */
    static void addRetryClass(Class<?> retryException) {
        retryClasses.add(retryException);
    }

    static void addNoRetryClass(Class<?> notRetryException) {
        noRetryClasses.add(notRetryException);
    }

    @Override // cz.msebera.android.httpclient.client.HttpRequestRetryHandler
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;
        // With maxRetries = 3, executions 1 to 3 may retry and the fourth failure is refused.
        if (executionCount > this.maxRetries) {
            retry = false;
        } else if (isInSet(retryClasses, exception)) {
            retry = true;
        } else if (isInSet(noRetryClasses, exception)) {
            retry = false;
        }
        // A granted retry sleeps retrySleepTimeMS ms on the calling thread before returning; a
        // refusal prints the stack trace.
        if (!retry || context.getAttribute("http.request") != null) {
            if (retry) {
                SystemClock.sleep(this.retrySleepTimeMS);
            } else {
                exception.printStackTrace();
            }
            return retry;
        }
        // a retry without a request in the context is refused
        return false;
    }

    /**
     * Matches with isInstance, so subclasses count: a ConnectException extends SocketException and
     * is retried, while a SocketTimeoutException is an InterruptedIOException and is not.
     */
    protected boolean isInSet(HashSet<Class<?>> set, Throwable t) {
        for (Class<?> c : set) {
            if (c.isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
