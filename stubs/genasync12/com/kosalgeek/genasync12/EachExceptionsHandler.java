/*
 * Stand-in for the genasync12 library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.genasync12;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

/** Told on the main thread, instead of AsyncResponse, when a request fails. */
public interface EachExceptionsHandler {
    void handleIOException(IOException e);

    void handleMalformedURLException(MalformedURLException e);

    void handleProtocolException(ProtocolException e);

    void handleUnsupportedEncodingException(UnsupportedEncodingException e);
}
