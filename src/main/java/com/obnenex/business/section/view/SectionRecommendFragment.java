/*
 * Shows recommended sections as two lists side by side: a left list of group titles (titleRv) and
 * a right list of items (itemRv) taken from every group and joined into one. onLazyInitView builds
 * both adapters over the titleList and itemList fields and asks the presenter to load.
 * showRecommendedSections then fills those lists and refreshes both adapters. A left tap scrolls
 * itemRv to the first item of that group, and scrolling itemRv updates tvHeader and the left
 * selection from the first visible item. smoothScrollPending and targetPosition carry a scroll
 * request over to the next onScrolled call, and the lock flag on leftAdapter is set by left taps
 * and cleared by any touch on itemRv.
 */
package com.obnenex.business.section.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obnenex.R;
import com.obnenex.adapter.RecommendTitleAdapter;
import com.obnenex.adapter.SectionRecommendAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.business.section.contract.RecommendedSectionView;
import com.obnenex.business.section.presenter.RecommendedSectionPresenter;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.RecommondTitleBean;
import com.obnenex.service.bean.SectionRecommendBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热门推荐
 */
public class SectionRecommendFragment extends AbstractBaseFragment<RecommendedSectionPresenter> implements RecommendedSectionView {
    /**
     * Left list with one row per group title; its adapter holds titleList.
     */
    @BindView(R.id.rv1)
    RecyclerView titleRv;
    /**
     * Item list on the right. Its adapter holds itemList. Its scroll position drives tvHeader and
     * the left selection.
     */
    @BindView(R.id.rv2)
    RecyclerView itemRv;
    /**
     * Shows the group title of the first visible item in itemRv, updated on every scroll that is
     * not a pending alignment.
     */
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.stick_header)
    FrameLayout stickHeader;
    /**
     * itemRv是否需要滚动
     */
    private boolean smoothScrollPending = false;
    /**
     * Index in itemList of the first item of the group last tapped on the left; onScrolled reads
     * it again when smoothScrollPending is set.
     */
    private int targetPosition;
    private SectionRecommendAdapter itemAdapter;
    private RecommendTitleAdapter leftAdapter;
    /**
     * One entry per group, in the order the groups arrive; entry i matches the i-th group of items
     * appended to itemList.
     */
    private List<RecommondTitleBean> titleList = new ArrayList<>();
    /**
     * Items of all groups in one list, each tagged with its group title; that title is how left
     * taps and scroll positions map between the two lists.
     */
    private List<SectionRecommendBean.DiscoverBean.ListBean> itemList = new ArrayList<>();
    private RecommendedSectionPresenter presenter;


    public static SectionRecommendFragment newInstance() {

        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        SectionRecommendFragment fragment = new SectionRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.section_recommend_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("热门推荐");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    protected List<RecommendedSectionPresenter> createPresenters() {
        List<RecommendedSectionPresenter> list = new ArrayList<>();
        // Kept in a field so setupViews can start the load.
        presenter = new RecommendedSectionPresenter();
        list.add(presenter);
        return list;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Views are set up on lazy init, so adapters and listeners exist only after this runs.
        setupViews();
    }

    @Override
    public void showRecommendedSections(SectionRecommendBean recommendBean) {
        // Example: group A with 3 items and group B with 2 give titleList [A, B], with itemList
        // indices 0–2 titled A and 3–4 titled B. Both lists are appended to and not cleared here,
        // so a second response adds its groups after the first.
        List<SectionRecommendBean.DiscoverBean> list = recommendBean.getDiscover();
        for (int i = 0; i < list.size(); i++) {
            SectionRecommendBean.DiscoverBean bean = list.get(i);
            String title = bean.getTitle();
            titleList.add(new RecommondTitleBean(title));
            // start marks where this group's items begin, so only the newly added items get this
            // title.
            int start = itemList.size();
            itemList.addAll(bean.getList());
            for (int j = start; j < itemList.size(); j++) {
                itemList.get(j).setTitle(title);
            }
        }
        leftAdapter.notifyDataSetChanged();
        itemAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void onRecommendedSectionsError() {
        // The error state is shown only when nothing has been loaded yet.
        if (itemList.size() == 0) {
            showError();
        }
    }

    private void setupViews() {
        showLoading();
        titleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftAdapter = new RecommendTitleAdapter(R.layout.recommend_left, titleList);
        titleRv.setAdapter(leftAdapter);
        leftAdapter.bindToRecyclerView(titleRv);
        // Both adapters wrap the field lists directly, so showRecommendedSections only has to
        // change those lists and notify.
        itemAdapter = new SectionRecommendAdapter(R.layout.item_goods, itemList);
        itemRv.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            SectionRecommendBean.DiscoverBean.ListBean bean = itemList.get(position);
            // Items of type "group" open a section page by name and fid; Integer.parseInt throws
            // NumberFormatException if fid is not a decimal integer. Any other type opens a user
            // page by uid.
            if ("group".equals(bean.getType())) {
                EventBus.getDefault().post(new FragmentEvent(SectionViewPagerFragment.newInstance(bean.getName(), Integer.parseInt(bean.getFid()))));
            } else {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(bean.getUid())));
            }
        });
        setListeners();
        presenter.loadRecommendedSections();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap is ignored while itemRv is still moving, so a fling does not compete with the
            // programmatic scroll.
            if (itemRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // Stays true until the user touches itemRv, which clears it in the touch listener.
            leftAdapter.locked = true;
            leftAdapter.setSelectedPosition(position);
            // Finds the first item whose title equals the tapped group's title; if none matches,
            // the selection changes but nothing scrolls.
            String title = titleList.get(position).getTitle();
            for (int i = 0; i < itemList.size(); i++) {
                if (TextUtils.equals(title, itemList.get(i).getTitle())) {
                    targetPosition = i;
                    scrollToItemPosition(targetPosition);
                    return;
                }
            }
        });
        itemRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) itemRv.getLayoutManager();
                // Second stage of a scroll that scrollToItemPosition starts for a target below the
                // visible range. Once scrollToPosition has brought the target on screen, it is
                // smooth-scrolled by its top offset so it lands at the top. The flag is cleared
                // first so this runs only once.
                if (smoothScrollPending) {
                    smoothScrollPending = false;
                    // Turns the adapter position into an index among the visible children, e.g.
                    // target 12 with first visible 9 gives child 3.
                    int childIndex = targetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (childIndex >= 0 && childIndex <= layoutManager.getChildCount()) {
                        int top = layoutManager.getChildAt(childIndex).getTop();
                        itemRv.smoothScrollBy(0, top);
                    }
                } else {
                    // On ordinary scrolls the first visible item's title drives both the sticky
                    // header text and the left selection.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    tvHeader.setText(itemList.get(position).getTitle());
                    leftAdapter.selectByTitle(itemList.get(position).getTitle());
                }
            }
        });
        itemRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on itemRv unlocks the left list. Returning false leaves the event to
                // RecyclerView.
                leftAdapter.locked = false;
                return false;
            }
        });
    }

    /**
     * Picks one of three ways to bring position into place, based on the visible range. Example
     * with first visible 4 and last visible 8: position 2 or 4 uses scrollToPosition at once.
     * Position 6 is child 2 and is scrolled smoothly by that child's top. Position 15 sets
     * smoothScrollPending and calls scrollToPosition, leaving the final alignment to onScrolled.
     */
    private void scrollToItemPosition(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) itemRv.getLayoutManager();
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        int lastVisiblePosition = manager.findLastVisibleItemPosition();
        if (position <= firstVisiblePosition) {
            manager.scrollToPosition(position);
        } else if (position <= lastVisiblePosition) {
            int childIndex = position - firstVisiblePosition;
            if (childIndex >= 0 && childIndex <= manager.getChildCount()) {
                int y = manager.getChildAt(childIndex).getTop();
                itemRv.smoothScrollBy(0, y);
            }
        } else {
            smoothScrollPending = true;
            manager.scrollToPosition(position);
        }
    }
}
