// Stand-in for the OtpView widget of the com.mukesh library, which no registry serves: a digits-only
// field of a set number of items that reports when all of them are filled.
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }

    private int itemCount = 4;
    private int itemWidth;
    private int itemSpacing;
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This stub does not read item count, width or spacing from layout attributes, so the
        // count stays 4 until setItemCount is called; the library's OtpView reads them from its
        // styled attributes.
        setItemCount(itemCount);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == itemCount) {
                    listener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        fitItems();
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        fitItems();
    }

    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
        fitItems();
    }

    private void fitItems() {
        setMinimumWidth(itemCount * itemWidth + (itemCount - 1) * itemSpacing);
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
