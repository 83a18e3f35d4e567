/*
 * Shows a swipeable full-screen gallery of pictures and can save the one on screen. onCreate binds
 * the views, reads the path list and start index from the intent, then builds the toolbar and the
 * pager. The field position is shared: the pager listener updates it on each page change, and
 * SaveImageTask reads it to choose the file. The save button first asks for storage permission and
 * then runs the save on a worker thread, which reports back through UI-thread toasts.
 */
package com.obnenex.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.a.a.c_2;
import com.a.a.g.f;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseActivity;
import com.obnenex.utils.ActivityUtils;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PhotoViewPager;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.a.d.d;

import java.io.File;
import java.util.List;

/**
 * 类描述：查看图片大图
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views are injected by ButterKnife.bind in onCreate and are only usable after that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title_tv)
    TextView mToolbarTitleTv;
    @BindView(R.id.toolbar_more_iv)
    ImageView mToolbarMoreIv;
    @BindView(R.id.image_view_pager)
    PhotoViewPager mImageViewPager;
    private List<String> picturePaths;
    /**
     * Index of the picture on screen: set from the intent, then overwritten by onPageSelected.
     */
    private int position;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        // Binding has to come before initToolbar and initViewPager, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this);

        initData();

        initToolbar();

        initViewPager();
    }

    private void initData() {
        picturePaths = getIntent().getStringArrayListExtra("PICTURE_LIST");
        position = getIntent().getIntExtra("POSITION", 0);
        // An index past the end is clamped to the last picture, so 5 paths with POSITION 7 open at
        // index 4.
        if (position >= picturePaths.size()) {
            position = picturePaths.size() - 1;
        }

    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.arrow_return);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureActivity.this.finish();
            }
        });

        mToolbarMoreIv.setVisibility(View.VISIBLE);
        mToolbarMoreIv.setImageResource(R.mipmap.save_picture);
        mToolbarMoreIv.setOnClickListener(this);

        mImageViewPager.setOnClickListener(this);
    }

    private void initViewPager() {
        mImageViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picturePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated page view itself as its key, so identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added, so pages that leave the
                // pager's range do not pile up in the container.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View convertView = LayoutInflater.from(PictureActivity.this).inflate(R.layout.item_image_show, container, false);
                final ImageView imageView = (ImageView) convertView.findViewById(R.id.image_content);
                // The path at this page's index goes into the c_2 chain together with the
                // picture_error and picture_loading mipmaps and the page's ImageView.
                c_2.b(MainApp.getContext()).a((Object) picturePaths.get(position))
                        .a(new f()
                                .b(R.mipmap.picture_error)
                                .a(R.mipmap.picture_loading))
                        .a(imageView);
                container.addView(convertView);
                return convertView;
            }
        });

        // Runs after setAdapter so the pager can jump straight to the start index.
        mImageViewPager.setCurrentItem(position);
        mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is 1-based, so index 2 in a list of 10 shows "3/10"; it is refreshed
                // only while a page scrolls.
                mToolbarTitleTv.setText((position + 1) + "/" + picturePaths.size());
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with the pager so a save targets the visible
                // picture.
                PictureActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Interrupts a save still in progress before the activity is torn down.
        if (saveThread != null) {
            saveThread.interrupt();
        }

        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Runs on a worker thread. It reads the current path, copies the cached file through
     * CommonUtils.saveImageFile and posts the result toast to the UI thread.
     */
    public class SaveImageTask implements Runnable {
        @Override
        public void run() {
            try {
                String path = picturePaths.get(position);
                // Takes the extension from the last dot, so "a/b.jpg" gives ".jpg"; a path with no
                // dot makes substring(-1) throw, which ends in the failure toast.
                String sufixName = path.substring(path.lastIndexOf("."));
                // The timestamped name is only shown in the success toast; the file itself goes to
                // saveImageFile with the suffix alone.
                final String fileName = CommonUtils.getSaveDirectory() + System.currentTimeMillis() + sufixName;
                //获取缓存后的图片文件
                File resultfile = (File) c_2.b(MainApp.getContext())
                        .a(path)
                        .b(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                CommonUtils.saveImageFile(ActivityUtils.getActivity(PictureActivity.this), resultfile, sufixName);

                // Toasts must run on the main thread, and this task runs on saveThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(fileName + " 保存成功");
                    }
                });
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("保存失败");
                    }
                });
            }
        }
    }

    /**
     * Holds only the most recently started save, so onDestroy interrupts that one alone.
     */
    private Thread saveThread;

    private void savePicture() {
        // When permission is granted, a new save thread starts. When it is denied and the system
        // will no longer ask, a toast points to settings. Any other denial does nothing.
        new RxPermissions((Activity) ActivityUtils.getActivity(this)).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .a(new d<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            saveThread = new Thread(new SaveImageTask());
                            saveThread.start();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            CommonUtils.showToast("请在设置中开启存储权限");
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the toolbar save icon is handled; other ids routed here fall through silently.
        switch (view.getId()) {
            case R.id.toolbar_more_iv:
                savePicture();
                break;
        }
    }
}
