// Stand-in for Crashlytics (a crash reporting service, not served here): only what SplashScreen
// calls. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
