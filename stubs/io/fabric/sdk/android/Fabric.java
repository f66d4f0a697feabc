// Stand-in for Fabric (a crash reporting service, not served here): only what SplashScreen calls.
// Building it starts nothing, as with the real Builder until Fabric.with is called.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    Fabric() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
