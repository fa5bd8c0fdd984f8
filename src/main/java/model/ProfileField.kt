package model

/** A field of the user's profile as the billing form shows it: its key, type, label, options and flags. */
class ProfileField {
    var key: String? = null
    var type: String? = null
    var label: String? = null
    var value: String? = null
    var options: List<String>? = null
    var required: Boolean? = null
    var enabled: Boolean? = null
    var visible: Boolean? = true
}
