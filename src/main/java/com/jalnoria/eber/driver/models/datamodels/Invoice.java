/*
 * One invoice row, held as three display strings: title, subtitle and an already formatted price.
 * ApiResponseHelper.addInvoiceItem builds these rows, and no setters exist.
 */
package com.jalnoria.eber.driver.models.datamodels;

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
