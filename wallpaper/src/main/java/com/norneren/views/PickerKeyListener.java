/*
 * Digit-only key listener for a NumberPicker that rejects an edit whose resulting text
 * getSelectedPos maps past mEnd.
 */
package com.norneren.views;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

final class PickerKeyListener extends NumberKeyListener {
    final NumberPicker picker;

    PickerKeyListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
        // A null from the parent filter means the source is accepted unchanged, so that range is
        // used as is.
        if (filtered == null)
            filtered = source.subSequence(start, end);

        String result = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());

        // Empty text passes, so the field can be cleared completely.
        if ("".equals(result))
            return result;

        if (picker.getSelectedPos(result) > picker.mEnd)
            return "";

        return filtered;
    }

    @Override
    protected char[] getAcceptedChars() {
        return NumberPicker.DIGIT_CHARACTERS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }
}
