/*
 * Collects a buyer's billing details before payment. It builds a form at runtime from the host
 * activity's billingInfo field list, prefilled from a stored user JSON object, and adds an
 * optional GST section and, for INR payments, a state picker. Every edit, list pick, radio choice,
 * date and uploaded image name is written into one shared JSON object, userUpdates, through
 * listeners and the two nested text watchers. Submitting runs validateForm, then merges
 * userUpdates into the stored user object and saves it, checks the GST fields, logs analytics and
 * hands off to the activity's proceedToPayment.
 */
package app.assessment

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.descendants
import androidx.databinding.DataBindingUtil
import app.membership.plans.BaseFragment
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import com.galridex.reader.activity.BillingDetailsActivityNew
import com.trainingrmoney.learners.R
import utils.AppSettingsHolder
import common.DisplayUtils
import model.ProfileField
import network.ApiClient
import org.json.JSONArray
import org.json.JSONObject
import ui.binding.BillingDetailsBinding
import utils.AnalyticsManager
import utils.AppUtils
import utils.GstinValidator
import utils.ImageLoader
import utils.MessageUtils
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Must be hosted by BillingDetailsActivityNew, whose billingInfo, gateway, currency and cart
 * totals it reads and whose field list it edits in place; the cast in onViewCreated fails under
 * any other activity.
 */
class BillingDetailsFragment : BaseFragment() {


    private val logTag = "BillingDetailsFragment"

    /**
     * Set in loadPaymentConfig from the gateway name and the activity's payment notice flag.
     */
    private var isPaymentEnabled = false
    /**
     * Assigned in onViewCreated; any method that runs before that, including every field builder
     * and listener, would throw on this lateinit property.
     */
    private lateinit var activity: BillingDetailsActivityNew
    /**
     * When true, addPhoneField narrows the phone box and showPhoneError demands 10 digits, or 13
     * characters with a +91 prefix.
     */
    private var requiresTenDigitPhone = false
    /**
     * User JSON read from session storage in loadPaymentConfig; the add* builders prefill from it,
     * and saveUserObjToPrefs merges userUpdates into it before saving.
     */
    private var userObj: JSONObject? = null
    /**
     * Prefix of the tag put on each field's error text view; validateForm and the show*Error
     * methods find those views by prefix plus field key, e.g. tag_phone.
     */
    private var tagPrefix: String = "tag_"
    /**
     * Live set of values to submit, keyed by field key. Prefills, listeners, the nested watchers
     * (through getUserObj) and the upload task all write here, and a later write for a key
     * replaces the earlier one.
     */
    private var userUpdates: JSONObject = JSONObject()

    /**
     * True when the configured list held at least one visible field before the name, email and
     * phone entries were added; it is only passed on to analytics.
     */
    private var hasRequiredFields = false

    /**
     * Key of the most recently built upload field; a crop result and a finished upload are both
     * stored under it, so they target the last upload field built.
     */
    private var uploadFieldKey: String? = null
    /**
     * Image and error views of the last upload field built; handleCroppedImage shows the cropped
     * image here and hides the error.
     */
    private var profileImageView: AppCompatImageView? = null
    private var imageErrorView: AppCompatTextView? = null

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * registerForActivityResult requires; each crop result is passed to onCropResult.
     */
    val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        onCropResult(result)
    }


    lateinit var binding: BillingDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with attachToRoot false; the fragment manager attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_billing_details,
            container,
            false
        )

        return binding.root
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {

        /**
         * Creates the fragment with an empty arguments bundle; this class reads no arguments from
         * it.
         */
        fun newInstance(): BillingDetailsFragment =
            BillingDetailsFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity = requireActivity() as BillingDetailsActivityNew

        // Order matters: loadPaymentConfig reads the stored user JSON and sets
        // requiresTenDigitPhone, and buildProfileFields needs both when it prefills fields and
        // sizes the phone box.
        loadPaymentConfig()
        setupGstUi()
        buildProfileFields()
        setupClickListeners()

    }

    /**
     * Shows the GST section only when the organization flag invoiceUserGSTSupport is true, wiring
     * the checkbox toggle, an optional checkout message and focus-driven border colors for the
     * three GST inputs; otherwise it hides the section and wires nothing.
     */
    private fun setupGstUi() {

        Log.d(logTag, "setGstUI: " + mSessionUtility.getOrganizationConfigByBoolean("invoiceUserGSTSupport"))

        // set gst details
        if (mSessionUtility.getOrganizationConfigByBoolean("invoiceUserGSTSupport")) {
            binding.gstSection.visibility = View.VISIBLE
            binding.gstCheckBox.setOnClickListener { view ->
                onGstCheckChanged(view)
            }

            val gstMessage = mSessionUtility.getOrganizationConfigByString("msgOnCheckout")

            // An empty msgOnCheckout leaves the layout's default message text in place.
            if (gstMessage.isNotEmpty()) {
                binding.gstMessageText.text = gstMessage
            }

            // Set up focus change listeners for border color changes
            binding.gstinEdit.setOnFocusChangeListener { v, hasFocus ->
                updateGstinStroke(v, hasFocus)
            }

            binding.addressEdit.setOnFocusChangeListener { v, hasFocus ->
                updateAddressStroke(v, hasFocus)
            }

            binding.companyNameEdit.setOnFocusChangeListener { v, hasFocus ->
                updateCompanyNameStroke(v, hasFocus)
            }

        } else {
            binding.gstSection.visibility = View.GONE

        }
    }

    /**
     * Expands or collapses the GST inputs to match the checkbox. Collapsing keeps typed values;
     * validateGstFields checks them only while the box is checked.
     */
    private fun onGstCheckChanged(view: View) {
        val isChecked = (view as CheckBox).isChecked

        if (isChecked) {
            binding.gstDetailsLayout.visibility = View.VISIBLE

            // Scroll to show the GST section when expanded
            binding.scrollView.post {
                // Posted to the scroll view's queue so it runs after the expanded layout is
                // measured, letting fullScroll reach the new bottom.
                scrollToGstSection()
            }
        } else {
            binding.gstDetailsLayout.visibility = View.GONE
        }
    }

    private fun scrollToGstSection() {
        // Scroll to the bottom to ensure all GST fields are visible
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Each of the three stroke helpers picks the primary color while its input has focus and the
     * neutral color otherwise, and applies it to that input's card border.
     */
    private fun updateGstinStroke(view: View, hasFocus: Boolean) {

        val strokeColor = if (hasFocus) R.color.colorPrimary else R.color.colorNeutral95

        // gstin card
        binding.gstinCard.strokeColor = ContextCompat.getColor(activity, strokeColor)

    }

    private fun updateAddressStroke(view: View, hasFocus: Boolean) {
        val strokeColor = if (hasFocus) R.color.colorPrimary else R.color.colorNeutral95
        binding.addressCard.strokeColor = ContextCompat.getColor(activity, strokeColor)

    }

    private fun updateCompanyNameStroke(view: View, hasFocus: Boolean) {
        val strokeColor = if (hasFocus) R.color.colorPrimary else R.color.colorNeutral95
        binding.companyNameCard.strokeColor = ContextCompat.getColor(activity, strokeColor)
    }


    /**
     * Wires submit and cancel; runs after the fields are built.
     */
    private fun setupClickListeners() {
        binding.submitButton.setOnClickListener { view ->
            onSubmitClicked(view)
        }

        binding.cancelButton.setOnClickListener { view ->
            onCancelClicked(view)
        }
    }

    /**
     * Submission goes on only once validateForm passes; the GST checks come later, inside
     * submitBillingDetails.
     */
    private fun onSubmitClicked(view: View) {

        if (validateForm()) {
            submitBillingDetails()
        }
    }

    /**
     * Finishes the host activity without saving anything held in userUpdates.
     */
    private fun onCancelClicked(view: View) {
        activity.finish()
    }

    /**
     * Prefills the phone input from the stored session phone. String.replace removes every
     * occurrence of the selected code; e.g. a stored +15550100 with +1 selected becomes 5550100 in
     * the box and is stored again as +15550100.
     */
    private fun prefillPhoneNumber() {
        val phoneNumber = mSessionUtility.getUserInfoByStringKey("phone")
        if (phoneNumber.isNotEmpty()) {
            val ccp = requireView().findViewById<CountryCodePicker>(R.id.ccp)

            val selectedCode = ccp.selectedCountryCodeWithPlus
            val numberWithoutCode = if (phoneNumber.startsWith(selectedCode)) {
                phoneNumber.replace(selectedCode, "")
            } else {
                phoneNumber
            }

            // setText fires the PhoneTextWatcher attached just before addPhoneField calls this
            // method, which stores the number without spaces and sets phoneVerified to false; the
            // put below then overwrites the phone value.
            requireView().findViewById<AppCompatEditText>(R.id.edt_phone_number)
                .setText(numberWithoutCode)

            val fullPhoneNumber = ccp.selectedCountryCodeWithPlus + numberWithoutCode
            userUpdates.put("phone", fullPhoneNumber)

        }
    }

    /**
     * Builds the profile fields UI from the activity's field configuration
     */
    private fun buildProfileFields() {
        // Computed before the name, email and phone entries are inserted, so it reflects only the
        // configured list.
        hasRequiredFields = activity.billingInfo?.fields?.filter { it.visible == true }.isNullOrEmpty().not()

        // addEmailField and then addNameField both insert at index 0, so the list starts name,
        // email; ensurePhoneField then inserts at index 2, right after them. The loop below
        // renders these entries only if their visible flag is true.
        addEmailField()
        addNameField()
        // Not a list entry: for INR payments it fills the fixed state picker in the binding rather
        // than a row in llMain.
        ensureGstStateField() // only for INR payments
        // Add phone field
        ensurePhoneField()


        // Renders visible fields in list order into llMain, each preceded by a 24 dp spacer; a
        // type not matched below gets a spacer but no row.
        activity.billingInfo?.fields?.filter { it.visible == true }?.forEach { field ->

            if (field.required == true) {
                // The label gains an asterisk; for list fields this starred label becomes the
                // first dropdown entry and the text ListFieldTextWatcher ignores.
                field.label += "*"
            }

            addSectionSpacer()
            when (field.type) {
                "number", "text", "email" -> {

                    // A text-like field keyed phone, in any letter case, gets the country-code
                    // phone row instead of a plain input.
                    if (field.key.equals("phone", true)) {
                        addPhoneField(field)
                    } else {
                        addInputField(field)
                    }
                }

                "list" -> addListField(field)
                "file" -> addUploadField(field)
                "date" -> addDateField(field)
                "radio" -> addRadioField(field)
            }
        }
    }

    /**
     * Copies every key of userUpdates into userObj, overwriting older values, then saves userObj
     * as JSON text. Any exception is printed and swallowed, and submitBillingDetails continues
     * either way.
     */
    private fun saveUserObjToPrefs() {
        try {
            val keys = userUpdates.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = userUpdates[key]
                userObj?.put(key, value)
            }
            Log.d(logTag, "updateUserObjInPrefs: ${userObj}")

            mSessionUtility.saveUserObj(userObj.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands control to the activity's proceedToPayment.
     */
    private fun submitUpdate(userJson: String) {

        activity.proceedToPayment()


    }


    /**
     * The merged user object is saved before GST validation, so a GST failure still leaves the
     * edits saved; analytics are logged only after the GST checks pass.
     */
    private fun submitBillingDetails() {

        saveUserObjToPrefs()

        if (!validateGstFields()) {
            return
        }

        logCartEvent()

        submitUpdate(userUpdates.toString())
    }

    /**
     * Builds a date row that opens a picker on tap. A stored value is shown and copied to
     * userUpdates, and only then does the field's enabled flag apply, so a row without a stored
     * value stays tappable.
     */
    private fun addDateField(field: ProfileField) {
        val view = layoutInflater.inflate(R.layout.item_field_date, null)
        view.findViewById<AppCompatTextView>(R.id.txt_title_date).text = field.label
        view.findViewById<AppCompatTextView>(R.id.txt_title_date)
            .setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        view.findViewById<MaterialCardView>(R.id.card_date).strokeColor =
            ContextCompat.getColor(activity, R.color.colorNeutral95)
        view.findViewById<MaterialCardView>(R.id.card_date)
            .strokeWidth = DisplayUtils.dpToPx(1.0f).toInt()

        // Set error tag
        view.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key

        val storedValue = userObj?.optString(field.key, "")
        if (!storedValue.isNullOrEmpty()) {
            view.findViewById<AppCompatTextView>(R.id.txt_date).text = storedValue
            userUpdates.put(field.key, storedValue)
            view.findViewById<AppCompatTextView>(R.id.txt_date)
                .isEnabled = field.enabled ?: true
        }

        binding.llMain.addView(view)

        // Each tap builds and shows a new picker for this row.
        view.findViewById<AppCompatTextView>(R.id.txt_date).setOnClickListener {
            showDatePicker(view, field, it)
        }
    }

    /**
     * The picker always opens on today; the chosen day is written as yyyy-MM-dd to both the row
     * text and userUpdates, and the row's error text is hidden.
     */
    private fun showDatePicker(view: View, field: ProfileField, anchor: View?) {
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select date")
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .build()

        datePicker.show(activity.supportFragmentManager, "tag")
        datePicker.addOnPositiveButtonClickListener { selection ->
            // The selection is midnight UTC of the picked day, so it is formatted in UTC.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val dateString = sdf.format(selection)
            view.findViewById<AppCompatTextView>(R.id.txt_date).text = dateString
            userUpdates.put(field.key, dateString)
            view.findViewById<AppCompatTextView>(R.id.txt_error)
                .visibility = View.GONE
        }
    }

    /**
     * Adds a required email entry prefilled from the session and seeds userUpdates with it, so
     * validation sees the session email even if the field is never edited. If billingInfo itself
     * is null, nothing is added.
     */
    private fun addEmailField() {
        val field = ProfileField()
        field.key = "userEmail"
        field.type = "email"
        field.required = true
        field.value = mSessionUtility.userEmail
        field.enabled = true
        field.label = getString(R.string.email)

        userUpdates.put("userEmail", mSessionUtility.userEmail)
        val billingInfo = activity.billingInfo
        // isNullOrEmpty treats a missing or empty list alike, replacing it with a fresh list;
        // either way the entry lands at index 0.
        if (billingInfo?.fields.isNullOrEmpty()) {
            billingInfo?.fields = arrayListOf()
        }
        billingInfo?.fields?.add(0, field)
    }


    /**
     * Builds a text, number or email input. Text comes from field.value, then a non-empty stored
     * value replaces it and is copied to userUpdates; the enabled flag applies only in that case,
     * and the email input is always disabled.
     */
    private fun addInputField(field: ProfileField) {

        val view = layoutInflater.inflate(R.layout.item_field_input_layout_billing_details, null)

        view.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key
        view.findViewById<AppCompatTextView>(R.id.txt_title).text = field.label
        view.findViewById<TextInputEditText>(R.id.edt).hint = ("Enter " + field.label)
        view.findViewById<TextInputEditText>(R.id.edt).setText(field.value)

        // Only the keyboard type changes per field type; no format is enforced while typing, and
        // email format is checked later by showEmailError.
        if (field.type == "number") {
            view.findViewById<TextInputEditText>(R.id.edt)
                .inputType = InputType.TYPE_CLASS_NUMBER
        } else if (field.type == "email") {
            view.findViewById<TextInputEditText>(R.id.edt)
                .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            view.findViewById<TextInputEditText>(R.id.edt)
                .inputType = InputType.TYPE_CLASS_TEXT
        }

        val storedValue = userObj?.optString(field.key, "")
        if (storedValue.isNullOrEmpty().not()) {
            view.findViewById<TextInputEditText>(R.id.edt).setText(storedValue)
            userUpdates.put(field.key, storedValue)
            view.findViewById<TextInputEditText>(R.id.edt)
                .isEnabled = field.enabled ?: true
        }

        if (field.key == "userEmail") {
            view.findViewById<TextInputEditText>(R.id.edt).isEnabled = false
        }

        // foucs stroke change
        view.findViewById<TextInputEditText>(R.id.edt).setOnFocusChangeListener { v, hasFocus ->
            val strokeColor = if (hasFocus) R.color.colorPrimary else R.color.colorNeutral95
            view.findViewById<MaterialCardView>(R.id.card_main).strokeColor =
                ContextCompat.getColor(activity, strokeColor)
        }

        binding.llMain.addView(view)

        // Attached after the initial text is set, so prefilling does not fire it; prefilled values
        // reach userUpdates through the explicit puts instead.
        view.findViewById<TextInputEditText>(R.id.edt)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Every edit, including clearing the box, replaces the stored value; an empty
                // string later counts as missing in validateForm. The error text hides once the
                // box is non-empty and is not shown again from here.
                override fun afterTextChanged(s: Editable?) {
                    userUpdates.put(
                        field.key,
                        view.findViewById<TextInputEditText>(R.id.edt).text.toString()
                    )
                    if (view.findViewById<TextInputEditText>(R.id.edt).text.isNullOrEmpty()
                            .not()
                    ) {
                        view.findViewById<AppCompatTextView>(R.id.txt_error)
                            .visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Builds a dropdown whose first entry is the label. The label shows first and a non-empty
     * stored value replaces it; the watcher is attached last, so neither initial text is stored
     * through it.
     */
    private fun addListField(field: ProfileField) {

        val view = layoutInflater.inflate(R.layout.item_field_list_picker_billing_details, null)
        binding.llMain.addView(view)

        view.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key

        val entries: MutableList<String> = mutableListOf()
        // The label goes first so it shows as the initial selection. The field needs a label or at
        // least one option, or entries[0] throws.
        field.label?.let { entries.add(it) }
        field.options?.let { entries.addAll(it) }

        val optionAdapter =
            ArrayAdapter<String>(activity, R.layout.item_field_list_item, entries.toTypedArray())
        view.findViewById<AutoCompleteTextView>(R.id.actv)?.setAdapter(optionAdapter)
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.actv)
            .setText(entries[0], false)

        val storedValue = userObj?.optString(field.key, "")
        if (storedValue.isNullOrEmpty().not()) {
            view.findViewById<AppCompatAutoCompleteTextView>(R.id.actv).setText(storedValue, false)
            userUpdates.put(field.key, storedValue)
            view.findViewById<AppCompatAutoCompleteTextView>(R.id.actv)
                .isEnabled = field.enabled ?: true
        }

        // Picking the label entry stores nothing, leaving any earlier value in userUpdates.
        view.findViewById<AutoCompleteTextView>(R.id.actv)
            ?.addTextChangedListener(ListFieldTextWatcher(view, field, this))
    }


    /**
     * Same pattern as addEmailField for the session first name; it inserts at index 0 after email
     * does, so name ends up first in the list.
     */
    private fun addNameField() {
        val field = ProfileField()
        field.key = "fname"
        field.type = "text"
        field.required = true
        field.enabled = true
        field.label = getString(R.string.your_name)
        field.value = mSessionUtility.getUserInfoByStringKey("fname")

        userUpdates.put("fname", mSessionUtility.getUserInfoByStringKey("fname"))
        val billingInfo = activity.billingInfo
        if (billingInfo?.fields.isNullOrEmpty()) {
            billingInfo?.fields = arrayListOf()
        }
        billingInfo?.fields?.add(0, field)
    }

    /**
     * Builds the country-code phone row and then prefills it. The row is added to llMain before
     * prefillPhoneNumber runs, because that method finds the phone views through requireView().
     */
    private fun addPhoneField(field: ProfileField) {
        val view = layoutInflater.inflate(R.layout.item_field_phone_number, null)

        binding.llMain.addView(view)

        view.findViewById<AppCompatTextView>(R.id.txt_title_phone).text = field.label
        view.findViewById<AppCompatTextView>(R.id.txt_title_phone)
            .setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
        view.findViewById<MaterialCardView>(R.id.card_main).strokeColor =
            ContextCompat.getColor(activity, R.color.colorNeutral95)

        // set error tag
        view.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key
        // border stroke
        view.findViewById<MaterialCardView>(R.id.card_main)
            .strokeWidth = DisplayUtils.dpToPx(1.0f).toInt()

        // Sets a maximum width of 10 ems on the box; the digit count itself is checked in
        // showPhoneError.
        if (requiresTenDigitPhone) {
            view.findViewById<AppCompatEditText>(R.id.edt_phone_number).maxEms = 10
        }

        view.findViewById<AppCompatEditText>(R.id.edt_phone_number).setOnFocusChangeListener { v, hasFocus ->
            val strokeColor = if (hasFocus) R.color.colorPrimary else R.color.colorNeutral95
            view.findViewById<MaterialCardView>(R.id.card_main).strokeColor =
                ContextCompat.getColor(activity, strokeColor)
        }

        view.findViewById<AppCompatEditText>(R.id.edt_phone_number)
            .addTextChangedListener(PhoneTextWatcher(view, this, field))

// prefill phone number

        prefillPhoneNumber()
    }

    /**
     * Builds a radio group with one button per option. A stored choice equal to an option's text
     * checks that button and is copied to userUpdates; when any stored choice exists, every button
     * takes the field's enabled flag.
     */
    private fun addRadioField(field: ProfileField) {
        val view = layoutInflater.inflate(R.layout.item_field_radio_group, null)
        view.findViewById<AppCompatTextView>(R.id.txt_title_radio).text = field.label
        view.findViewById<AppCompatTextView>(R.id.txt_title_radio)
            .setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))

        // set error tag
        view.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key

        val saveChoiceCache = userObj?.optString(field.key, "")
        field.options?.forEach { label ->

            val radioButton = (layoutInflater.inflate(
                R.layout.item_field_radio_button_billing_details,
                null
            )) as AppCompatRadioButton
            radioButton.setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))
            // A unique generated id lets the RadioGroup uncheck the previous button when another
            // one is checked.
            radioButton.id = View.generateViewId()
            radioButton.text = label
            view.findViewById<RadioGroup>(R.id.radio_group).addView(radioButton)
            // This check happens before the change listener below is set, so the explicit put is
            // what records the stored choice.
            if (!saveChoiceCache.isNullOrEmpty() && saveChoiceCache == radioButton.text.toString()) {
                radioButton.isChecked = true
                userUpdates.put(field.key, saveChoiceCache)
            }
            if (saveChoiceCache.isNullOrEmpty().not()) {
                radioButton.isEnabled = field.enabled ?: true
            }

            // Only the newly checked button writes, so userUpdates holds the text of the last
            // checked option.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    userUpdates.put(field.key, radioButton.text.toString())
                    view.findViewById<AppCompatTextView>(R.id.txt_error)
                        .visibility = View.GONE
                }
            }
            // The first matching state wins, so unchecked buttons are tinted neutral and checked
            // ones primary.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)  // checked
            )

            val colors = intArrayOf(
                ContextCompat.getColor(activity, R.color.colorNeutral95), // unchecked
                ContextCompat.getColor(activity, R.color.colorPrimary)  // checked
            )

            val colorStateList = ColorStateList(states, colors)

            // Set the color state list on RadioButton
            radioButton.supportButtonTintList = colorStateList

        }
        binding.llMain.addView(view)
    }

    /**
     * Fills the fixed state picker in the binding. The field from ensureGstStateField has no
     * label, so entries are just state_list and entries[0] is its first item, which validateForm
     * treats as nothing chosen.
     */
    private fun addStateField(field: ProfileField) {
        binding.stateLayout.visibility = View.VISIBLE

        val entries: MutableList<String> = mutableListOf()

        field.label?.let { entries.add(it) }
        field.options?.let { entries.addAll(it) }

        val stateAdapter =
            ArrayAdapter<String>(activity, R.layout.item_field_list_item, entries.toTypedArray())
        binding.stateAutoComplete?.setAdapter(stateAdapter)
        // Set before the watcher is attached, so this default entry is not stored.
        binding.stateAutoComplete.setText(entries[0], false)

        // A stored gstState is shown only when it exactly matches an entry, and it is set before
        // the watcher exists, so it reaches userUpdates only after a later change to the picker
        // text.
        if (field.key == "gstState") {
            if (userObj?.has("gstState") == true) {
                var stateIndex = entries.indexOfFirst { it == userObj?.getString("gstState") }
                if (stateIndex >= 0) {
                    binding.stateAutoComplete.setText(entries[stateIndex], false)
                }
            }
        }

        binding.stateAutoComplete?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // With a null label this comparison always differs, so every change is stored,
                // including a change back to the first state_list item.
                if (binding.stateAutoComplete.text.toString() != field.label) {
                    userUpdates.put(field.key, binding.stateAutoComplete.text.toString())
                }

                if (binding.stateAutoComplete.text.isNullOrEmpty().not()) {
                    binding.stateErrorView.visibility = View.GONE
                }
            }
        })

    }

    /**
     * Adds a full-width blank view 24 dp tall to separate field rows.
     */
    private fun addSectionSpacer() {
        val px = MessageUtils.dpToPx(24)
        val v = View(activity)
        v.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            px
        )
        binding.llMain.addView(v)
    }

    /**
     * Builds an image upload tile. With a stored image name it loads the remote image and copies
     * the name to userUpdates; tapping the tile opens the camera or gallery choice.
     */
    private fun addUploadField(field: ProfileField) {
        this.uploadFieldKey = field.key
        val uploadView = layoutInflater.inflate(R.layout.item_field_upload_image, null)
        uploadView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.frame_upload)
            .setCardBackgroundColor(ContextCompat.getColor(activity, R.color.colorNeutral95))

        // set error tag
        uploadView.findViewById<AppCompatTextView>(R.id.txt_error).tag = tagPrefix + field.key

        uploadView.findViewById<AppCompatImageView>(R.id.iv_icon)
            .setImageResource(R.drawable.ic_add_image_billing)

        uploadView.findViewById<AppCompatTextView>(R.id.txt_title_upload).text = field.label
        uploadView.findViewById<AppCompatTextView>(R.id.txt_title_upload)
            .setTextColor(ContextCompat.getColor(activity, R.color.colorNeutral10))

        binding.llMain.addView(uploadView)

        val image = userObj?.optString(field.key, "")
        if (image.isNullOrEmpty().not()) {

            // The enabled flag applies only when an image exists, and here a null flag disables
            // the tile, unlike the other rows where null means enabled.
            uploadView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.frame_upload)
                .isEnabled = (field.enabled == true)

            val imageUrl = StringBuilder(image!!)
            // The separator depends on whether the name already has a ?v= parameter: pic.png?v=3
            // gets &authToken=..., while pic.png gets ?authToken=....
            imageUrl.append(if (image.contains("?v=")) "&authToken=" else "?authToken=")
            imageUrl.append(applicationLevel.authToken)
            imageUrl.append("&userId=" + applicationLevel.appUserId)
            imageUrl.append("&orgId=" + applicationLevel.orgId)
            imageUrl.append("&mobile=mobile")

            val finalUrl = "https://files.example/readerapi/profile/images/" + imageUrl.toString()
            // the url carries the auth token, so only the image name is logged
            Log.d(logTag, "addUploadImageField: " + image)
            ImageLoader.loadImage(
                uploadView.findViewById<AppCompatImageView>(R.id.iv_image),
                finalUrl
            )

            // The bare image name is stored, not the built URL.
            userUpdates.put(field.key, image)
        }
        // Track views and dynamic state
        profileImageView = uploadView.findViewById<AppCompatImageView>(R.id.iv_image)
        // A later crop result is shown in these views; each new upload field replaces them.
        imageErrorView = uploadView.findViewById<AppCompatTextView>(R.id.txt_error)
        uploadView.findViewById<MaterialCardView>(R.id.frame_upload)
            .setOnClickListener { view ->
                showImageSourceDialog(view)
            }
    }

    /**
     * Index 0 picks the camera source and any other index the gallery; ImageLoader.pickImage
     * starts the chosen source from the activity.
     */
    private fun showImageSourceDialog(view: View?) {

        val sourceOptions = arrayOf("Camera", "Gallery")
        com.google.android.material.dialog.MaterialAlertDialogBuilder(activity, R.style.ThemeMaterialDialog)
            .setTitle("Select from")
            .setItems(sourceOptions) { _, which ->
                val sourceType = if (which == 0) {
                    ImageLoader.cameraSource
                } else {
                    ImageLoader.gallerySource
                }

                ImageLoader.pickImage(activity, sourceType)
            }
            .show()
    }

    /**
     * Adds a required phone entry unless a visible entry keyed exactly phone already exists,
     * inserting it at index 2 after name and email; add(2, ...) needs at least two entries already
     * in the list.
     */
    private fun ensurePhoneField() {
        val billingInfo = activity.billingInfo
        // Check if phone field is already in the list
        val hasPhoneField = billingInfo?.fields?.filter { it.visible == true }?.any { it.key == "phone" } ?: false

        if (hasPhoneField.not()) {
            val field = ProfileField()
            field.key = "phone"

            field.type = "number"
            field.required = true
            field.enabled = true
            field.label = getString(R.string.mobile)

            // The email and name entries added earlier give the list its first two slots unless
            // billingInfo is null, in which case every call here is skipped.
            val billingInfo = activity.billingInfo
            if (billingInfo?.fields.isNullOrEmpty()) {
                billingInfo?.fields = arrayListOf()
            }
            // Insert phone field after name and email
            billingInfo?.fields?.add(2, field)

        }
    }

    /**
     * Only INR payments show the state picker, filled from the state_list string array.
     */
    private fun ensureGstStateField() {
        if (activity.paymentCurrency == "INR") {
            val field = ProfileField()
            field.key = "gstState"
            field.type = "list"
            field.options = resources.getStringArray(R.array.state_list).toList()
            addStateField(field)
        }
    }

    /**
     * Shows the email error when the userEmail value is missing or fails AppUtils.isValidEmail. It
     * does not change validateForm's result, which only the empty-value and state checks set.
     */
    private fun showEmailError(field: ProfileField) {
        if (field.key == "userEmail" && AppUtils.isValidEmail(
                if (userUpdates.has(
                        "userEmail"
                    )
                ) userUpdates.getString("userEmail") else ""
            ).not()
        ) {
            // Finds the error view by tag; the cast expects the email row's error view to exist in
            // llMain.
            val view =
                binding.llMain.descendants
                    .find { it.tag == tagPrefix + field.key } as AppCompatTextView
            view.text = applicationLevel.getLocalizedString(
                R.string.valid_email_id_alert, "valid_email_id_alert"
            )
            view.visibility = View.VISIBLE
        }
    }

    /**
     * With requiresTenDigitPhone, checks the box text length: 13 characters with a +91 prefix,
     * else 10. For example 12345 67890 typed with a space is 11 characters and shows the error,
     * like showEmailError without changing the result.
     */
    private fun showPhoneError(field: ProfileField) {
        if (field.key == "phone") {
            val phoneNumber =
                requireView().findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString()
            if (requiresTenDigitPhone && ((phoneNumber.startsWith(
                    "+91"
                ) && phoneNumber.length != 13) || (phoneNumber.startsWith(
                    "+91"
                ).not() && phoneNumber.length != 10))
            ) {
                val view =
                    binding.llMain.descendants
                        .find { it.tag == tagPrefix + field.key } as AppCompatTextView
                view.text = applicationLevel.getLocalizedString(
                    R.string.valid_10_digit_phone_number_alert, "valid_10_digit_phone_number_alert"
                )
                view.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Only successful crops are processed; a failure is logged and the tile stays unchanged.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            handleCroppedImage(result)
        } else {
            Log.d(logTag, "Crop Error: ${result.error}")
        }
    }

    /**
     * Shows the cropped image and hides the error, then decodes a downsampled bitmap from the file
     * path and uploads it as PNG bytes under uploadFieldKey. Nothing is uploaded when the path,
     * bitmap or file name is missing.
     */
    private fun handleCroppedImage(result: CropImageView.CropResult) {
        result.uriContent?.let { imageUri ->
            Log.d(logTag, "onActivityResult: $imageUri")

            val imageFilePath = ImageLoader.getPathFromUri(activity, imageUri)
            Log.d(logTag, "onActivityResult: $imageFilePath")

            ImageLoader.loadImage(profileImageView, imageFilePath)
            imageErrorView?.visibility = View.GONE

            // Process file and upload
            val fileName: String?
            val bitmap: Bitmap?

            if (imageFilePath != null && imageFilePath.isNotEmpty()) {
                // The file name is everything after the last slash; a path without a slash gives
                // the whole path.
                fileName = imageFilePath.substring(imageFilePath.lastIndexOf("/") + 1)

                // This first pass with inJustDecodeBounds reads only the image size into options
                // without allocating pixels; the second pass decodes at the chosen sample size.
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imageFilePath, options)

                var scale = AppUtils.calculateSampleSize(options, 120, 120)
                // The sample size is capped at 8. For example, a 4000 px wide image decodes to at
                // least 500 px wide, whatever calculateSampleSize returns.
                scale = if (scale > 8) 8 else scale
                // BitmapFactory decodes to about 1/inSampleSize of each side; e.g. 4 turns 2000 x
                // 1600 into about 500 x 400.
                options.inSampleSize = scale
                options.inJustDecodeBounds = false

                bitmap = BitmapFactory.decodeFile(imageFilePath, options)
            } else {
                bitmap = null
                fileName = null
            }

            activity.contentResolver.getType(ImageLoader.imageUri!!)
            if (bitmap != null && fileName != null && fileName.isNotEmpty()) {

                // The same key is read again by the task when it stores the returned file name.
                uploadFieldKey?.let { fieldKey ->
                    if (fieldKey.isNotEmpty()) {
                        uploadImage(
                            fieldKey,
                            fileName,
                            "image/png",
                            AppUtils.bitmapToBytes(bitmap, 100)
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads the stored user JSON, decides isPaymentEnabled, sets requiresTenDigitPhone from the
     * packageName string resource, and shows or hides the payment notice. Stored text that is not
     * valid JSON makes the JSONObject constructor throw.
     */
    private fun loadPaymentConfig() {

        // get user obj from storage
        userObj = JSONObject(mSessionUtility.storedUserObj)

        // A null gateway name throws here, before validateForm's own missing-gateway check can
        // run.
        val vendor = activity.paymentGateway!!
        // A substring test against a fixed comma-separated list, so any gateway name found inside
        // the list text enables payment.
        if ("payumoney,payubiz,traknpay,sslcommerz,shurjopay".contains(vendor)) {
            isPaymentEnabled = true
        } else if (activity.isPaymentNoticeEnabled && isPaymentEnabled.not()) {
            isPaymentEnabled = true
        }

        // check for the package that needs ten digit phone numbers
        if (resources.getString(R.string.packageName).contains("examplecollege")) {
            requiresTenDigitPhone = true
        }

        // The notice follows the activity flag alone, whatever isPaymentEnabled ends up as.
        if (activity.isPaymentNoticeEnabled) {
            binding.paymentNotice.visibility = View.VISIBLE
        } else {
            binding.paymentNotice.visibility = View.GONE
        }


    }

    /**
     * Runs only when GST support is configured and the box is checked, returning false at the
     * first failure with a toast: empty GSTIN, empty company name, empty address, then
     * GstinValidator. Empty and malformed GSTINs share one message; an unchecked box passes.
     */
    private fun validateGstFields(): Boolean {
        if (mSessionUtility.getOrganizationConfigByBoolean("invoiceUserGSTSupport") && binding.gstCheckBox.isChecked) {

            return if (binding.gstinEdit.text.toString().isEmpty()) {
                val message = applicationLevel.getLocalizedString(
                    R.string.valid_gstin_alert, "valid_gstin_alert"
                )
                MessageUtils.showToast(message)
                false
            } else if (binding.companyNameEdit.text.toString().isEmpty()) {
                val message = applicationLevel.getLocalizedString(
                    R.string.valid_company_name_alert,
                    "valid_company_name_alert"
                )
                MessageUtils.showToast(message)
                false
            } else if (binding.addressEdit.text.toString().isEmpty()) {
                val message = applicationLevel.getLocalizedString(
                    R.string.valid_company_address_alert,
                    "valid_company_address_alert"
                )
                MessageUtils.showToast(message)
                false
            } else if (GstinValidator.isValid(binding.gstinEdit.text.toString()).not()) {
                val message = applicationLevel.getLocalizedString(
                    R.string.valid_gstin_alert, "valid_gstin_alert"
                )
                MessageUtils.showToast(message)
                false
            } else true
        }

        return true
    }

    /**
     * Returns false at once with an alert if the gateway is missing or a recurring purchase lacks
     * a usable gateway. Otherwise it clears old errors, marks each empty required visible field
     * and an unchosen state, and returns false if any was marked.
     */
    private fun validateForm(): Boolean {

        if (activity.paymentGateway == null || activity.paymentGateway.isNullOrEmpty()) {
            val title = applicationLevel.getLocalizedString(R.string.error, "error")
            val message = applicationLevel.getLocalizedString(R.string.pgmissing, "pgmissing")
            MessageUtils.showAlertDialog(activity, title, message)
            return false
        }

        // A recurring purchase passes when the activity has a recurring gateway or the gateway
        // name equals, ignoring case, either of the two names tested here.
        if (activity.isRecurring) {
            if (!activity.hasRecurringGateway && activity.paymentGateway.equals("razorpay", true)
                    .not() && activity.paymentGateway.equals("stripe", true).not()
            ) {
                val title = applicationLevel.getLocalizedString(R.string.error, "error")
                val message = applicationLevel.getLocalizedStringWithArgs(R.string.recurring_pg_missing, "recurring_pg_missing",arrayOf(activity.recurringItemTitle))
                MessageUtils.showAlertDialog(activity, title, message)
                return false
            }
        }



        // Errors from an earlier attempt are hidden first, both the state error and every tagged
        // field error, so only this pass's problems show.
        binding.stateErrorView.visibility = View.GONE

        // Clear all error messages
        binding.llMain.descendants
            .filter { it.tag != null && it.tag.toString().startsWith(tagPrefix) }
            .forEach { it.visibility = View.GONE }

        // Check required fields
        var returnValue = true
        // Only visible required entries are checked. A value counts as missing when userUpdates
        // lacks the key or holds an empty string.
        activity.billingInfo?.fields?.filter { it.visible == true }
            ?.filter { it.required == true }?.forEach { field ->

                showEmailError(field)
                showPhoneError(field)

                // getString turns a non-string value into text, so a stored boolean reads as true
                // or false, never as empty.
                val value =
                    if (userUpdates.has(field.key)) userUpdates.getString(field.key) else null
                if (value.isNullOrEmpty()) {
                    val view =
                        binding.llMain.descendants
                            .find { it.tag == tagPrefix + field.key }
                    view?.visibility = View.VISIBLE
                    returnValue = false

                }
            }

        // a state must be selected
        val state = binding.stateAutoComplete.text.toString()

        // The first state_list item stands for no selection, and the comparison is an exact text
        // match.
        val stateArray = resources.getStringArray(R.array.state_list)
        val defaultValue = stateArray.toList()[0]
        if (state == defaultValue) {
            binding.stateErrorView.visibility = View.VISIBLE
            returnValue = false
        }


        return returnValue
    }


    /**
     * Uploads the image bytes on a background thread to /users/{key}/uploadField, showing the
     * progress bar meanwhile. On status 200 the returned fileName is stored in userUpdates under
     * uploadFieldKey; otherwise a generic error toast appears.
     */
    fun uploadImage(key: String, filename: String, mimeType: String, image: ByteArray) {
        val task = object : AsyncTask<Void, Void, String>() {
            private var uploadedFilename: String? = null

            // Runs off the main thread. It returns the string true only for status 200 with a
            // readable fileName, and false for other statuses or any exception, including response
            // JSON without fileName.
            override fun doInBackground(vararg params: Void?): String {
                try {
                    val headers = java.util.HashMap<String, String>()
                    val response = ApiClient.upload(
                        "/users/$key/uploadField",
                        headers,
                        image,
                        filename,
                        mimeType
                    )
                    return if (response.statusCode == 200) {
                        val jsonObj = JSONObject(response.body)
                        uploadedFilename = jsonObj.getString("fileName")
                        "true"
                    } else {
                        "false"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return "false"
            }

            // Runs on the main thread after the background work, so it may update views.
            override fun onPostExecute(result: String) {
                super.onPostExecute(result)

                binding.progressBar.visibility = View.GONE

                if (result.equals(
                        "true",
                        true
                    )
                ) {
                    // Stores under uploadFieldKey rather than the key argument; handleCroppedImage
                    // passes that same value as key, so the two agree.
                    userUpdates.put(uploadFieldKey, uploadedFilename)

                    Log.d(logTag, "onPostExecute: $uploadedFilename")
                } else {
                    MessageUtils.showToast(
                        applicationLevel.getLocalizedString(R.string.somethingwentwrong, "somethingwentwrong")
                    )
                }
            }

            // Runs on the calling thread before the background work, which is why execute must be
            // called from the main thread.
            override fun onPreExecute() {
                super.onPreExecute()
                binding.progressBar.visibility = View.VISIBLE
            }
        }
        task.execute(null, null, null)
    }


    /**
     * Returns the live userUpdates object, so the nested watchers write into the same values that
     * are merged and submitted.
     */
    fun getUserObj(): JSONObject {
        return userUpdates
    }


    /**
     * Logs the cart to the events SDK as an add-to-wishlist event valued at the activity's total,
     * then sends billing details to AnalyticsManager.
     */
    private fun logCartEvent() {

        // Item ids are collected in cart order and sent as the array's JSON text, e.g.
        // ["a1","b2"].
        var cartItemIds = JSONArray()
        val cartList = CartManager.getInstance().getCartItems()
        for (item in cartList) {
            cartItemIds.put(item.itemId)
        }

        val logger = AppEventsLogger.newLogger(activity)
        val params = Bundle()
        params.putString("fb_content_id", cartItemIds.toString())
        params.putString("fb_content_type", "Product")
        params.putString("fb_currency", activity.currency)
        logger.logEvent(
            "fb_mobile_add_to_wishlist",
            activity.totalAmount,
            params
        )

        // The picker text is sent as shown, even when it is still the default first item.
        val selectedState = binding.stateAutoComplete.text.toString()
        val subscription = activity.subscription
        val itemBundles = activity.itemBundles
        val amount = activity.totalAmount.toString()
        val contentName = AppSettingsHolder.contentName

        AnalyticsManager.trackBillingDetails(
            hasRequiredFields,
            selectedState,
            subscription,
            itemBundles,
            amount,
            contentName
        )


    }


    // Stores the picked list value of a field and hides its error once something is chosen
    class ListFieldTextWatcher(
        private val view: View,
        private val field: ProfileField,
        private val fragment: BillingDetailsFragment
    ) : TextWatcher {

        /**
         * Reads the picker text rather than the Editable argument; selecting the label entry
         * stores nothing, so any earlier value stays.
         */
        override fun afterTextChanged(s: Editable?) {
            val selectedText =
                view.findViewById<AppCompatAutoCompleteTextView>(R.id.actv).text.toString()

            if (selectedText != field.label) {
                fragment.getUserObj().put(field.key, selectedText)
            }
            if (selectedText.isNotEmpty()) {
                view.findViewById<AppCompatTextView>(R.id.txt_error).visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    /**
     * Stores the phone as the picker's current code plus the typed digits with spaces removed,
     * e.g. +1 and 555 0100 give +15550100. A non-empty edit also marks phoneVerified false;
     * clearing the box stores an empty string, which validateForm counts as missing.
     */
    class PhoneTextWatcher(
        private val view: View,
        private val fragment: BillingDetailsFragment,
        private val field: ProfileField
    ) : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            val phoneNumberText =
                view.findViewById<AppCompatEditText>(R.id.edt_phone_number).text.toString()

            if (phoneNumberText.isNotEmpty()) {
                view.findViewById<AppCompatTextView>(R.id.txt_error).visibility = View.GONE

                // Uses the code selected at the time of each edit; changing only the country code
                // does not fire this watcher, which listens to the number box.
                val phoneNumber = view.findViewById<CountryCodePicker>(R.id.ccp)
                    .selectedCountryCodeWithPlus + phoneNumberText

                fragment.getUserObj().put(
                    field.key, Regex(" ").replace(
                        phoneNumber,
                        ""
                    )
                )
                fragment.getUserObj().put("phoneVerified", false)
            } else {
                fragment.getUserObj().put(field.key, "")
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


}
