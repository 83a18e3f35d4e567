/*
 * Activity base that routes its AppCompat delegate through SkinAppCompatDelegateImpl, locks the
 * screen to portrait, and registers itself with ActivityTracker for its lifetime, removing itself
 * in onDestroy.
 */
package com.obnenex.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.obnenex.track.ActivityTracker;
import com.obnenex.utils.log.LogUtils;

import me.yokeyword.fragmentation.SupportActivity;

public class ThemedActivity extends SupportActivity {
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // An exception from super.onCreate is logged and swallowed so the orientation lock and
        // tracking below still run.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        /* default screen orientation mode */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /* track activity states */
        ActivityTracker.add(this, getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }
}
