/*
 * Plain stand-in for the Play services place picker (not served by any reachable registry): only
 * what the app's code calls, written from those callers.
 */
package com.google.android.gms.common;

/** Play services is not on the device. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
