/*
 * Holds one cart line as read-only fields: name, image, item id, type and category, prices and the
 * item's raw JSON. The subTotal and mrp fields are strings, so any sum or comparison on them needs
 * parsing first.
 */
package com.galridex.reader.entities;

/** An order in the cart, as the cart keeps it. */
public class ShoppingCartOrderEntity {
    private String itemName;
    private String imageSrc;
    private String subTotal;
    private String itemId;
    private String itemType;
    private String category;
    private String mrp;
    private boolean hasPhysicalGoods;
    /** The item as the store sends it, as JSON. */
    private String itemJsonObject;

    public String getItemName() {
        return itemName;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getCategory() {
        return category;
    }

    public String getMrp() {
        return mrp;
    }

    /**
     * The getter keeps the field's has prefix after is, and returns false when the field was never
     * filled.
     */
    public boolean isHasPhysicalGoods() {
        return hasPhysicalGoods;
    }

    public String getItemJsonObject() {
        return itemJsonObject;
    }
}
