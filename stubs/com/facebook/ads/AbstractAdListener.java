// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// that GetServices calls.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onAdLoaded(Ad ad) {
    }
}
