/*
 * Holds one redemption request as five text values fixed at construction: id, points spent, date,
 * price and status. The status is kept as raw text, so callers compare it against the string codes
 * rather than numbers.
 */
package com.example.videostatus.item;

/**
 * One reward redemption; status "0" is pending, "1" approved, anything else rejected.
 */
public class RedeemItem {

    private String id, points, date, price, status;

    public RedeemItem(String id, String points, String date, String price, String status) {
        this.id = id;
        this.points = points;
        this.date = date;
        this.price = price;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getPoints() {
        return points;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
