/*
 * Stand-in for the genasync12 library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.genasync12;

/** Receives the body of a reply on the main thread. */
public interface AsyncResponse {
    void processFinish(String output);
}
