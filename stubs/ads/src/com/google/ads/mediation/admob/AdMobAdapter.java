// Stand-in for the AdMob SDK, which is not served here: only the members the app calls. Not an ad service.
package com.google.ads.mediation.admob;

/**
 * Names the AdMob network when a request carries network extras.
 */
public class AdMobAdapter {
}
