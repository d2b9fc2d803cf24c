/*
 * Plain stand-in for the Play services place picker (not served by any reachable registry): only
 * what the app's code calls, written from those callers.
 */
package com.google.android.gms.common;

/** Play services is there but needs repair. */
public class GooglePlayServicesRepairableException extends Exception {
}
