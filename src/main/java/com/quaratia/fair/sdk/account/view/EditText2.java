/*
 * Input box for the real-name form; the two setters switch it to a person-name keyboard or to
 * ID-number entry.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 实名认证的输入框：姓名或身份证号码
 */
public class EditText2 extends EditText {

    public EditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameType() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }

    /**
     * 18 位：数字，最后一位可以是 X
     */
    public void setIDCardNoType() {
        // Only limits typed characters and length; setFilters replaces any earlier filters, and no
        // date or check character is verified here.
        setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }
}
