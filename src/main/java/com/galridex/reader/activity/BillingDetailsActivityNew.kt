package com.galridex.reader.activity

import androidx.appcompat.app.AppCompatActivity

/** The billing details of a ready cart; the sign-in screens open it when IS_CART_READY is set. */
class BillingDetailsActivityNew : AppCompatActivity()
