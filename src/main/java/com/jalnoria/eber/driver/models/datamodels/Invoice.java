package com.jalnoria.eber.driver.models.datamodels;

/**
 * One line of the invoice list, built by the app from the trip and its prices (not sent by the
 * server): a title, a sub title explaining the line and the formatted price.
 */
public class Invoice {
    private String title;
    private String subTitle;
    private String price;

    public Invoice(String title, String subTitle, String price) {
        this.title = title;
        this.subTitle = subTitle;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
