// Replacement for RichText 3.x's OnUrlClickListener (library not served).
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    /** Returns true when the click was handled; false lets the link open as usual. */
    boolean urlClicked(String url);
}
