package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

/** A plan of a course (its product type) with its validity variants, as the backend sends it. */
public class ProductVariantOld implements Serializable {
    private String id;
    private String productType;
    private ArrayList<ValidityVariantOld> validityVariants;

    public String getId() {
        return id;
    }

    public String getProductType() {
        return productType;
    }

    public ArrayList<ValidityVariantOld> getValidityVariants() {
        return validityVariants;
    }
}
