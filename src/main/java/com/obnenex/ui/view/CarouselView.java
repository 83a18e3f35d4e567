/*
 * Rotates a list of ads through the two children of a ViewSwitcher, sliding each new title in with
 * the translate animations. startAutoScroll posts a delayed message; the handler then shows the
 * next ad and calls startAutoScroll again, so one call keeps the loop going. Each shown ad's title
 * view gets a click listener that reports its index and URL to clickListener. Rotation needs at
 * least two ads; with fewer, nothing is posted or switched.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obnenex.R;
import com.obnenex.service.bean.AdvertiseBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 自动轮循的view。
 */
public class CarouselView extends ViewSwitcher {

    /**
     * Holds the view through a WeakReference, so pending delayed messages do not keep the view
     * itself strongly reachable.
     */
    private static class AutoSwitchHandler extends Handler {
        private WeakReference<CarouselView> viewRef;

        public AutoSwitchHandler(CarouselView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CarouselView view = viewRef.get();
            view.showNextAd();
            view.startAutoScroll();//继续发送延时消息
        }
    }

    /**
     * 当前处在第几个广告
     */
    private int currentIndex;
    private ArrayList<AdvertiseBean.DataBean> advertises;
    private AutoSwitchHandler handler;
    /**
     * 切换间隔
     */
    private int intervalMillis;
    OnCarouselClickListener clickListener;

    public interface OnCarouselClickListener {
        /**
         * 点击了第几个广告
         */
        void onItemClick(int index,String url);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        initAnimations();
    }

    private void initAnimations() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_out));
    }

    private void initState() {
        advertises = new ArrayList<>();
        handler = new AutoSwitchHandler(this);
    }


    /**
     * 显示下一个广告。
     * 修改getNextView()中的内容，然后调用showNext()
     */
    public void showNextAd() {
        if (advertises == null || advertises.size() < 2) return;
        // Wraps to the start: with 3 ads, index 2 goes to 0, otherwise the index just grows by
        // one.
        currentIndex = currentIndex == advertises.size() - 1 ? 0 : currentIndex + 1;
        // Binds into the hidden child before showNext, so the switch animates in an already filled
        // view.
        bindAd(advertises.get(currentIndex), getNextView(),currentIndex);
        showNext();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (advertises == null || advertises.size() < 2) return;
        // Clears any pending message first, so repeated calls leave only one timer running instead
        // of speeding up the rotation.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, intervalMillis);
    }

    /**
     * item的点击的回调
     */
    public void setOnClickListener(OnCarouselClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void bindAd(final AdvertiseBean.DataBean advertise, View nextView, final int index) {
        // Each switcher child's layout must hold an AlwaysMarqueeTextView with this id, or the
        // cast fails.
        TextView tvText = (AlwaysMarqueeTextView) nextView.findViewById(R.id.tv_carouse_text);
        tvText.setText(advertise.getTitle());
        tvText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    // index and advertise are captured per binding, so a click reports the ad
                    // shown when this child was last bound.
                    clickListener.onItemClick(index,advertise.getUrl());
                }
            }
        });
    }



}
