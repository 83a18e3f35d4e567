/*
 * Shows a dialog with a pager of emoji grids and two tabs, one for the full set and one for
 * recently picked emojis. onAttach takes the host as listener and opens the store, and onCreate
 * needs that store to load the recent list, so the order matters. onCreateView then binds the
 * views and fills the pager with the full set. showEmojis splits a list into pages of columns by
 * rows cells, builds a GridView for each page and resets the page indicator. A tap on a cell tells
 * the listener and puts the emoji at the front of the recent list, which onDestroyView writes back
 * to the store.
 */
package com.obnenex.ui.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnenex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Columns and rows set both the grid width and the page size, so 5 by 5 gives 25 emojis per
     * page.
     */
    private int columns = 5;

    private int rows = 5;

    ViewPager viewPager;

    EmojiIndicatorView indicator;

    TextView recentTab, firstSetTab;

    ArrayList<View> pageViews = new ArrayList<>();

    ArrayList<Emoji> emojis;

    ArrayList<Emoji> recentEmojis;

    private OnEmojiSelectedListener listener;

    /**
     * Divides the list size by the page size, rounding up. For example, 53 emojis give 53 / 25 = 2
     * full pages plus 1 for the remaining 3, so 3 pages. An empty or null list gives 0.
     */
    private int countPages(ArrayList<Emoji> emojis) {
        if (emojis == null) {
            return 0;
        }
        return emojis.size() / (columns * rows)
                + ((emojis.size() % (columns * rows) == 0) ? 0 : 1);
    }

    /**
     * Rebuilds every page for the given list and installs a fresh adapter, so switching tabs
     * discards the previous grids.
     */
    private void showEmojis(final ArrayList<Emoji> emojis) {
        updateIndicator(emojis);
        pageViews.clear();
        for (int i = 0; i < countPages(emojis); i++) {
            pageViews.add(createPage(i, emojis));
        }
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(emojiPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Each new listener counts from page 0. Each selection tells the indicator which page
            // it moved from and which it moved to.
            int currentPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.switchPage(currentPage, position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateIndicator(ArrayList<Emoji> emojis) {

        indicator.setPageCount(countPages(emojis));

    }

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static EmojiDialogFragment newInstance() {
        EmojiDialogFragment emojiDialogFragment = new EmojiDialogFragment();
        Bundle args = new Bundle();
        emojiDialogFragment.setArguments(args);
        return emojiDialogFragment;
    }

    /**
     * Needs the views bound in onCreateView. It opens on the full set with that tab marked
     * selected.
     */
    private void setupTabs() {
        showEmojis(emojis);
        firstSetTab.setSelected(true);
        firstSetTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // If the host activity does not implement the interface, the listener stays as setListener
        // left it, or null.
        if (activity instanceof OnEmojiSelectedListener) {
            listener = (OnEmojiSelectedListener) activity;
        }
        // The store must exist before onCreate, which reads the recent list from it.
        store = EmojiStore.getInstance(activity);
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Pages are rebuilt only when the tapped tab was not already selected, and the other tab
        // is deselected in every case. The indicator is hidden while the recent tab is shown.
        if (view.getId() == R.id.face_first_set) {
            if (indicator.getVisibility() == View.GONE) {
                indicator.setVisibility(View.VISIBLE);
            }
            if (!firstSetTab.isSelected()) {
                firstSetTab.setSelected(true);
                //update view
                showEmojis(emojis);
            }
            recentTab.setSelected(false);
        } else if (view.getId() == R.id.face_recent) {
            if (indicator.getVisibility() == View.VISIBLE) {
                indicator.setVisibility(View.GONE);
            }
            if (!recentTab.isSelected()) {
                recentTab.setSelected(true);
                //update view
                showEmojis(recentEmojis);
            }
            firstSetTab.setSelected(false);
        }
    }

    private EmojiStore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loads under the same key that onDestroyView saves under. If loading throws, recentEmojis
        // stays null. addRecentEmoji then does nothing, and the recent tab shows no pages because
        // countPages returns 0.
        emojis = EmojiLoader.getEmojis();
        try {
            if (store.loadCollection("new_recentFace") != null) {
                recentEmojis = (ArrayList<Emoji>) store.loadCollection("new_recentFace");
            } else {
                recentEmojis = new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar. This has to happen before the dialog window's content is
        // set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_face, container, false);
        viewPager = rootView.findViewById(R.id.face_viewPager);
        indicator = rootView.findViewById(R.id.face_indicator);
        recentTab = rootView.findViewById(R.id.face_recent);
        firstSetTab = rootView.findViewById(R.id.face_first_set);
        // Runs only after all four views are found, because showEmojis and the tab listeners use
        // them.
        setupTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Saving here keeps the picks made while the dialog was open for the next load.
            store.saveCollection("new_recentFace", recentEmojis);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * position is the page number. The page covers list indices from 25 times position up to the
     * next page's start, clipped to the list end. Example: page 2 of 53 emojis takes subList(50,
     * 53), which is three cells. The copied list stays fixed for this grid's click handler.
     */
    private View createPage(int position, ArrayList<Emoji> emojis) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_face_grid, null);
        GridView gv = view.findViewById(R.id.chart_face_gv);
        final List<Emoji> pageEmojis= new ArrayList<>();
        pageEmojis.addAll(emojis.subList(columns * rows * position,
                columns * rows * (position + 1) > emojis.size() ? emojis.size() : columns * rows * (position + 1)));
        gv.setAdapter(new EmojiGridAdapter(pageEmojis, getActivity()));
        gv.setNumColumns(columns);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiSelected(pageEmojis.get(position));
                }
                addRecentEmoji(pageEmojis.get(position));
            }
        });

        return gv;
    }

    /**
     * Puts each pick at index 0. An emoji already in the list trades places with the current first
     * entry, so picking C in [A, B, C] gives [C, B, A].
     */
    private void addRecentEmoji(Emoji emoji) {
        if (emoji == null || recentEmojis == null) {
            return;
        }
        if (recentEmojis.contains(emoji)) {
            int i = recentEmojis.indexOf(emoji);
            Emoji temp = recentEmojis.get(0);
            recentEmojis.set(i, temp);
            recentEmojis.set(0, emoji);
        } else {

            // Caps the list at columns*rows - 1 (24) entries: at 24, the last (oldest) entry,
            // index 23, is dropped before the new one goes to the front.
            if (recentEmojis.size() == columns * rows - 1) {
                recentEmojis.remove(columns * rows - 2);
            }
            recentEmojis.add(0, emoji);
        }
    }

    public void setListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(Emoji emoji);
    }

    /**
     * Pages are built in advance, and the adapter only adds and removes the stored views. Each
     * page's view is also its key object, which is why isViewFromObject compares by identity.
     */
    class EmojiPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public EmojiPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class EmojiGridAdapter extends BaseAdapter {
        private List<Emoji> emojis;

        private Context context;

        public EmojiGridAdapter(List<Emoji> emojis, Context context) {
            this.emojis = emojis;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            View convertView = view;
            if (view == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_face, null);
                holder.icon = convertView.findViewById(R.id.face_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (emojis.get(position) != null) {
                // Requests a bitmap 48 dp square, converted to pixels for the current screen.
                holder.icon.setImageBitmap(EmojiLoader.decodeBitmap(getActivity().getResources(), emojis.get(position).getImageResId(),
                        EmojiLoader.dpToPx(getActivity(), 48.0F), EmojiLoader.dpToPx(getActivity(), 48.0F)));
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
        }

    }
}
