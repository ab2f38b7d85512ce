// Stand-in for the AdMob SDK, which is not served here: only the members the app calls. Not an ad service.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * What an ad load asks for. Nothing is fetched here, so the extras go nowhere.
 */
public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
