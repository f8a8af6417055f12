/*
 * Stand-in for the Google Mobile Ads request, which is not served here: it takes the request
 * agent that the app names and asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
