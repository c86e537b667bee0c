/*
 * Formats picker values as at least two digits, so 7 shows as 07 and 123 stays 123, reusing one
 * builder for every call.
 */
package com.norneren.views;

import java.util.Formatter;

final class PickerFormatter implements NumberPicker.Formatter {
    final StringBuilder builder = new StringBuilder();
    final Formatter formatter = new Formatter(builder);
    final Object[] args = new Object[1];

    @Override
    public final String toString(int value) {
        args[0] = value;
        builder.delete(0, builder.length());
        formatter.format("%02d", args);
        return formatter.toString();
    }
}
