// Stand-in for the ad SDK, which no registry here serves: there is no ad network behind it.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
