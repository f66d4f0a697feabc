// Stand-in for Fabric (a crash reporting service, not served here): only what SplashScreen calls.
package io.fabric.sdk.android;

public abstract class Kit {
}
