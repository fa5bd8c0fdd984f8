// Stand-in for the CountryCodePicker widget of the com.rilixtech library, which no registry serves:
// shows the chosen country's calling code, taken from a small table of countries.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryCodePicker extends AppCompatTextView {
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        String[] table = {"in", "91", "us", "1", "ca", "1", "gb", "44", "au", "61", "ae", "971", "sg", "65", "de", "49",
                "fr", "33", "np", "977", "bd", "880", "lk", "94", "pk", "92", "za", "27", "ng", "234", "ke", "254"};
        for (int i = 0; i < table.length; i += 2) {
            CODES.put(table[i], table[i + 1]);
        }
    }

    private String code;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        apply(CODES.containsKey(country) ? country : "in");
    }

    /** Picks the country by its ISO name code ("IN", "us"); an unknown code leaves the choice as it is. */
    public void setDefaultCountryUsingNameCodeAndApply(String nameCode) {
        String country = nameCode.toLowerCase(Locale.ROOT);
        if (CODES.containsKey(country)) {
            apply(country);
        }
    }

    private void apply(String country) {
        code = CODES.get(country);
        setText(getSelectedCountryCodeWithPlus());
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + code;
    }

    /** The field where the number is typed after this code; the stand-in leaves the number as typed. */
    public void registerPhoneNumberTextView(TextView view) {
    }
}
