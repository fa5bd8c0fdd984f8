package com.galridex.reader.entities;

/** An order in the cart, as the cart keeps it. */
public class ShoppingCartOrderEntity {
    private String itemName;
    private String imageSrc;
    private Double subTotal;

    public String getItemName() {
        return itemName;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public Double getSubTotal() {
        return subTotal;
    }
}
