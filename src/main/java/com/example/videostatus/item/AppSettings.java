/*
 * Holds three settings read once and then only returned: the currency code, whether banner ads are
 * on, and the banner ad unit id. Nothing can change them after construction.
 */
package com.example.videostatus.item;

/**
 * The app settings loaded from the server at start.
 */
public class AppSettings {

    private String currency, bannerAdId;
    private boolean bannerAd;

    public AppSettings(String currency, boolean bannerAd, String bannerAdId) {
        this.currency = currency;
        this.bannerAd = bannerAd;
        this.bannerAdId = bannerAdId;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isBannerAd() {
        return bannerAd;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }
}
