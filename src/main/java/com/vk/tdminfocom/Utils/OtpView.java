package com.vk.tdminfocom.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The OTP entry of the verify screens: digits only, at most OTP_LENGTH of them.
 */
public class OtpView extends AppCompatEditText {

    public static final int OTP_LENGTH = 4;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
    }

    public String getOTP() {
        return getText() == null ? "" : getText().toString();
    }
}
