// A stand-in for the Crashlytics kit, which no registry serves here. It is only handed to
// Fabric.with and does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
