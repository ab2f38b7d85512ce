// Stand-in for the AdMob SDK, which is not served here: only the members the app calls. Not an ad service.
package com.google.android.gms.ads;

/**
 * A banner size in dp; -1 is the full width.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
