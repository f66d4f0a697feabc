package com.loopj.android.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

/**
 * Retry policy: the count limit is checked first, then the retry set, then the no-retry set.
 * Classes match with isInstance, so subclasses match too.
 */
class b implements HttpRequestRetryHandler {
    private static final HashSet<Class<?>> a = new HashSet();
    private static final HashSet<Class<?>> b = new HashSet();
    private final int c;
    private final int d;

    static {
        a.add(NoHttpResponseException.class);
        a.add(UnknownHostException.class);
        a.add(SocketException.class);
        b.add(InterruptedIOException.class);
        b.add(SSLException.class);
    }

    public b(int maxRetries, int retrySleepTimeMS) {
        this.c = maxRetries;
        this.d = retrySleepTimeMS;
    }

    /**
     * Both sets are static, so a class added here affects every instance. A class in both sets is
     * retried because the retry set is checked first.
     */
    static void a(Class<?> retryException) {
        a.add(retryException);
    }

    static void b(Class<?> notRetryException) {
        b.add(notRetryException);
    }

    @Override // cz.msebera.android.httpclient.client.HttpRequestRetryHandler
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        Boolean sentAttribute = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = sentAttribute != null && sentAttribute.booleanValue();
        // An exception found in neither set is retried while the count limit allows it.
        boolean retry = true;
        // With c = 3, executions 1 to 3 may retry and the fourth failure is refused.
        if (executionCount > this.c) {
            retry = false;
        } else if (a(a, exception)) {
            retry = true;
        } else if (a(b, exception)) {
            retry = false;
        }
        // A granted retry sleeps d ms on the calling thread before returning; a refusal prints the
        // stack trace.
        if (!retry || ((HttpUriRequest) context.getAttribute("http.request")) != null) {
            if (retry) {
                SystemClock.sleep((long) this.d);
            } else {
                exception.printStackTrace();
            }
            return retry;
        }
        // a retry without a request in the context is refused
        return false;
    }

    /**
     * True if t is an instance of any class in the set; an empty set gives false.
     */
    protected boolean a(HashSet<Class<?>> set, Throwable t) {
        Iterator it = set.iterator();
        while (it.hasNext()) {
            if (((Class) it.next()).isInstance(t)) {
                return true;
            }
        }
        return false;
    }
}
