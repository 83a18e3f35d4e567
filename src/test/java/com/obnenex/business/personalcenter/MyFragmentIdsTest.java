/*
 * Guards MyFragment's ButterKnife @OnClick list. The test inflates my_fragment under AppTheme with
 * no fragment attached. It then asserts that each id named on the onClick(View) annotation has a
 * view in that layout, and reports a missing id in hex.
 */
package com.obnenex.business.personalcenter;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.personalcenter.view.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import butterknife.OnClick;

/** Each of MyFragment's click targets must be a view of its layout. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentIdsTest {

    @Test
    public void everyClickIdIsAViewOfTheLayout() throws Exception {
        View root = LayoutInflater.from(new ContextThemeWrapper(MainApp.getInstance(), R.style.AppTheme))
                .inflate(R.layout.my_fragment, null);
        // getMethod finds only a public onClick(View), and getAnnotation gives null without
        // @OnClick; either case fails before any id is checked.
        for (int id : MyFragment.class.getMethod("onClick", View.class).getAnnotation(OnClick.class).value()) {
            assertNotNull(Integer.toHexString(id), root.findViewById(id));
        }
    }
}
