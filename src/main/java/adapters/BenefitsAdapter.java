package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** The list of what a membership gives, one line each. */
public class BenefitsAdapter extends ArrayAdapter<String> {
    public BenefitsAdapter(Context context, List<String> benefits) {
        super(context, android.R.layout.simple_list_item_1, benefits == null ? new ArrayList<>() : benefits);
    }
}
