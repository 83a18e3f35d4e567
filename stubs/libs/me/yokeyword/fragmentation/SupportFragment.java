// Replacement for Fragmentation's SupportFragment (FragmentationX, not served): the members the app calls.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * A fragment on a SupportActivity's stack. It is "supportVisible" while resumed, not hidden, with
 * the user-visible hint set (ViewPager pages) and inside a visible parent; the first time it turns
 * visible onLazyInitView runs, then onSupportVisible each time.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    String stackEntry;
    SupportFragment resultTarget;
    int requestCode;
    private int resultCode;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Taken off the stack (not just destroyed with the activity): the starter gets the result.
        if (isRemoving()) deliverResult();
    }

    /** Hands the result to the fragment that started this one for a result, once. */
    void deliverResult() {
        if (resultTarget == null) return;
        SupportFragment target = resultTarget;
        resultTarget = null;
        target.onFragmentResult(requestCode, resultCode, resultData);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (_mActivity == null || getParentFragment() != null) return null;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return _mActivity.getFragmentAnimator().createAnimation(true, enter);
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return _mActivity.getFragmentAnimator().createAnimation(false, enter);
        }
        return null;
    }

    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).isSupportVisible() : !parent.isHidden() && parent.getUserVisibleHint());
        setSupportVisible(isResumed() && !isHidden() && getUserVisibleHint() && parentVisible);
    }

    private void setSupportVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateSupportVisible();
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        _mActivity.start(this, toFragment, launchMode, -1);
    }

    /** Starts toFragment; when it leaves the stack, onFragmentResult gets requestCode and what it set with setFragmentResult. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        _mActivity.start(this, toFragment, STANDARD, requestCode);
    }

    /** Takes the top fragment off the activity's stack. */
    public void pop() {
        _mActivity.pop();
    }

    public void hideSoftInput() {
        if (_mActivity == null) return;
        View focus = _mActivity.getCurrentFocus();
        SupportHelper.hideSoftInput(focus != null ? focus : _mActivity.getWindow().getDecorView());
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    /** Adds the fragments to the child container, showing the one at showPosition and hiding the rest. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) ft.hide(fragment);
        }
        SupportActivity.commit(fm, ft);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportActivity.findFragment(getChildFragmentManager(), fragmentClass);
    }

    /** Shows one fragment of a group loaded by loadMultipleRootFragment and hides another. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        Fragment show = (Fragment) showFragment;
        FragmentManager fm = show.getFragmentManager();
        if (fm == null) return;
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hideFragment != null && hideFragment != showFragment) ft.hide((Fragment) hideFragment);
        SupportActivity.commit(fm, ft);
    }
}
