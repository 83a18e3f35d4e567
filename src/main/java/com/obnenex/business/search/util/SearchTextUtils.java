/*
 * Static helpers for the search screen: a tips line with two ranges coloured red, and the stored
 * search history read from shared preferences and split into a mutable list.
 */
package com.obnenex.business.search.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTextUtils {

    public static SpannableString getSearchTips(){
        SpannableString spannableString = new SpannableString("温馨提示:找某用户输入“@用户名”、搜某位面输入“#位面名”");
        // Span ranges are character offsets into the literal above with an exclusive end, so they
        // must move with any change to the text.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),11,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static ArrayList<String> getSearchHistory(Context context){
        String history = SharedPrefsUtils.getString2(context, "obnenex_xml_base", "search_history", "");
        if (AppUtils.isValidString(history)){
            // history entries are stored joined by ";;"
            String[] entries = history.split(";;");
            // Wrapping Arrays.asList gives a resizable list. String.split drops trailing empty
            // entries, and a stored value that fails the validity check yields an empty list.
            return new ArrayList<>(Arrays.asList(entries));
        }else {
            return new ArrayList<>();
        }
    }
}
