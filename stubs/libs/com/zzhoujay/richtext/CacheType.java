// Replacement for RichText 3.x's CacheType (library not served): what of a rendered text is kept for reuse.
package com.zzhoujay.richtext;

public enum CacheType {
    none, layout, all
}
