// Stand-in for the ad SDK, which no registry here serves: there is no ad network behind it.
package com.facebook.ads;

public interface Ad {
}
