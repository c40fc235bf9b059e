/*
 * OkHttp interceptor that, unless the print level is NONE, logs the outgoing request, times the
 * call and then logs the response. The print and colour levels are plain fields, read again on
 * every intercept.
 */
package com.plugin.sdk.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each HTTP exchange under a tag: BASIC the request and status lines, HEADERS also the
 * headers, BODY also the bodies. The colour level picks the log priority.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final String tag;
    /**
     * Until setPrintLevel is called, intercept passes every call through without logging.
     */
    private Level printLevel = Level.NONE;
    /**
     * Decides only the Android log priority used by log, not what gets printed.
     */
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String message) {
        int level = colorLevel.intValue();
        // Maps the java.util.logging value onto an Android priority by threshold. SEVERE and above
        // give ERROR, WARNING gives WARN and INFO gives INFO. Anything lower gives DEBUG; for
        // example CONFIG (700) is below INFO (800), so it logs at DEBUG.
        int priority = level >= java.util.logging.Level.SEVERE.intValue() ? Log.ERROR
                : level >= java.util.logging.Level.WARNING.intValue() ? Log.WARN
                : level >= java.util.logging.Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        Log.println(priority, tag, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        // True for both HEADERS and BODY, so BODY prints headers as well.
        boolean headers = printLevel != Level.BASIC;
        boolean body = printLevel == Level.BODY;
        log("--> " + request.method() + " " + request.url());
        if (headers) {
            log(request.headers().toString());
        }
        if (body && request.body() != null) {
            // The request body is written into a separate buffer so its text can be logged before
            // the request is sent.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log(buffer.readUtf8());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds are divided by 1,000,000 with integer division, so 2,500,000 ns
        // prints as 2ms.
        log("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (headers) {
            log(response.headers().toString());
        }
        if (body && response.body() != null) {
            // peekBody copies the body, so the response handed back can still be read by the
            // caller.
            log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
