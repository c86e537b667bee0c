/*
 * Filters typed text for a NumberPicker: with displayed values set, an edit is kept only if the
 * whole resulting text is a case-insensitive prefix of one of them and is rejected otherwise;
 * without them, mNumberInputFilter decides.
 */
package com.norneren.views;

import android.text.InputFilter;
import android.text.Spanned;

final class PickerInputFilter implements InputFilter {
    final NumberPicker picker;

    PickerInputFilter(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (picker.mDisplayedValues != null) {
            CharSequence filtered = String.valueOf(source.subSequence(start, end));
            // Text the field would hold after the edit; with values Jan and Feb, typing a after J
            // gives ja and is kept, while x gives jx and is dropped.
            String result = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());
            String str = result.toLowerCase();
            String[] arr = picker.mDisplayedValues;
            int count = arr.length;
            for (int i = 0; i < count; i++) {
                String val = arr[i];
                String valLowerCase = val.toLowerCase();
                if (valLowerCase.startsWith(str)) {
                    return filtered;
                }
            }
            return "";
        }
        return picker.mNumberInputFilter.filter(source, start, end, dest, dstart, dend);
    }
}
