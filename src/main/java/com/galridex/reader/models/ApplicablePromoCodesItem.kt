package com.galridex.reader.models

import com.google.gson.annotations.SerializedName

/** One promo code that the backend finds applicable to the cart (`promocodes/applicable/get`). */
data class ApplicablePromoCodesItem(
    @SerializedName("_id") val id: String? = null,
    val code: String? = null,
    val description: String? = null
)
