package com.pelteria.app.TeamMaker;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting number lies between the two bounds, inclusive.
 */
class NumberRangeFilter implements InputFilter { // Limita i numeri inseriti a un intervallo
    private final int minValue;
    private final int maxValue;

    NumberRangeFilter(String min, String max) {
        minValue = Integer.parseInt(min);
        maxValue = Integer.parseInt(max);
    }

    /**
     * The bounds may come in either order; both ends are inclusive.
     */
    private boolean isInRange(int a, int b, int c) { // Metodo per verificare se un numero <code>c</code> è compreso in un range tra
        return b > a ? c >= a && c <= b : c >= b && c <= a; // <code>a</code> e <code>b</code>
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate value is the current text with the typed characters in place of the
            // replaced range.
            int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            if (isInRange(minValue, maxValue, input))
                return null;
        } catch (NumberFormatException nfe) {
            System.out.println("error CharSequence filter " + nfe);
        }
        // Returning null keeps the edit; the empty string discards it, also after a parse failure.
        return "";
    }

}
