package app.assessment

/** The cart under the name the billing form calls: the one cart, [CartDialogFragment]. */
typealias CartManager = CartDialogFragment
