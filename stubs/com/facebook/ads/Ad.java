// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): only the members
// that GetServices calls. It shows plain placeholders and fetches nothing.
package com.facebook.ads;

public interface Ad {
}
