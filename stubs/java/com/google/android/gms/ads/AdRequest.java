/* Stand-in for Google Mobile Ads' AdRequest (pre-20 API): an empty request made by its Builder. */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {}

    public static final class Builder {

        public Builder() {}

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
