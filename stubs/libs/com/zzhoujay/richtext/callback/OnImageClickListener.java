// Replacement for RichText 3.x's OnImageClickListener (library not served).
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    /** imageUrls holds every picture of the text in order; position is the clicked one's index. */
    void imageClicked(List<String> imageUrls, int position);
}
