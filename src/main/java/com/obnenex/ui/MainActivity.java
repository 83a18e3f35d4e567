/*
 * Hosts the app's main screen: the activity sets its layout and places MainFragment in
 * fl_container as the root fragment. Fragment changes use a horizontal slide animator, and d_2.a()
 * runs after the activity is destroyed.
 */
package com.obnenex.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obnenex.R;
import com.obnenex.base.BaseActivity;
import com.obnenex.ui.fragment.MainFragment;
import com.zzhoujay.richtext.d_2;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends BaseActivity {

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Every fragment transition started from this activity uses the default horizontal
        // animator.
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation from saved state the fragment is already restored, so it is loaded only
        // when none exists, which avoids stacking a second MainFragment.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }

    @Override
    public void initComponents() {
        super.initComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        d_2.a();

    }
}
