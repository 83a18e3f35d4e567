/*
 * Shows a thread's pictures in a swipeable pager with zoomable pages and saves the one on screen
 * to app storage. The URL list and starting index arrive as fragment arguments and are read in
 * onCreate, and the index is clamped to the list before use. The pager adapter inflates one page
 * per URL and loads it with Glide, while the page listener keeps mPosition and the title counter
 * in step with the user's swipes. Tapping the toolbar save icon asks for write storage permission
 * and, once it is granted, starts a background thread that fetches the current picture through
 * Glide and copies it into the app directory.
 */
package com.obnenex.business.thread.view;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.thread.presenter.ThreadPresenterImpl;
import com.obnenex.business.thread.view2.ThreadView;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.PhotoViewPager;
import com.obnenex.utils.activity.ActivityUtils;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.photoview.PhotoView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看帖子中图片用的Fragment，支持缩放/保存
 */
public class PictureFragment extends AbstractBaseFragment<ThreadPresenterImpl> implements ThreadView {

  @BindView(R.id.toolbar_title_tv)
  TextView mToolbarTitleTv;
  @BindView(R.id.image_view_pager)
  PhotoViewPager mImageViewPager;

  private ThreadPresenterImpl mPresenter;
  private int mPosition;// 表示该图片在图集中的索引值
  private List<String> mPictureList = new ArrayList<>();// 图片地址集
  /**
   * Holds the most recently started save worker so onDestroy can interrupt it.
   */
  private Thread mSaveThread;

  private void setupViewPager() {
    mImageViewPager.setAdapter(new PagerAdapter() {

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the inflated views returned by instantiateItem, so the object passed here is
        // the view to remove.
        container.removeView((View) object);
      }

      @Override
      public int getCount() {
        return mPictureList.size();
      }

      @Override
      public int getItemPosition(Object object) {
        return super.getItemPosition(object);
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // Each page is a fresh item_image_show view whose PhotoView provides the zooming.
        View view = LayoutInflater.from(MainApp.getInstance()).inflate(R.layout.item_image_show, container, false);
        PhotoView imageView = view.findViewById(R.id.image_content_pv);
        RequestBuilder<Bitmap> builder = Glide.with(MainApp.getInstance()).asBitmap();
        // The URL at the page's position is the load source, so position must lie within
        // mPictureList.
        builder.load(mPictureList.get(position));
        RequestOptions requestOptions = new RequestOptions()
            .error(R.mipmap.picture_error)
            .placeholder(R.drawable.image_loading)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

        builder.apply(requestOptions);
        builder.into(imageView);

        container.addView(view);
        return view;
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
        // Matches instantiateItem returning the page view itself as the page key.
        return view == o;
      }
    });
    // This runs before the listener below is attached, so the initial jump is not reported to
    // onPageSelected; mPosition already holds that index.
    mImageViewPager.setCurrentItem(mPosition);
    mImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mToolbarTitleTv == null) {
          return;
        }
        // Shows a 1-based counter, e.g. position 0 of four pictures gives "1/4". The null check
        // covers callbacks that arrive after unbind has cleared the field.
        mToolbarTitleTv.setText((position + 1) + "/" + mPictureList.size());
      }

      @Override
      public void onPageSelected(int position) {
        // 保存时取当前显示的图片
        mPosition = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * 位置校正
   */
  private void clampPosition() {
    // Pulls an out-of-range start index back to the last picture, e.g. position 5 with three
    // pictures becomes 2, so later get(mPosition) calls stay in bounds.
    if (mPosition >= mPictureList.size()) {
      mPosition = mPictureList.size() - 1;
    }
  }

  private void initSaveButton() {
    // The save icon's click is the only path into the permission request and the save thread.
    showToolbarMoreIcon(R.mipmap.save_picture, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestSavePermission();
      }
    });
  }

  private void requestSavePermission() {
    RxPermissions rxPermission = new RxPermissions(ActivityUtils.requireActivity(getActivity()));
    // requestEach emits one Permission result per requested permission, here a single one.
    rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Permission>() {
          @Override
          public void accept(Permission permission) {
            // Each granted request starts a new thread and overwrites mSaveThread with it. When
            // permission is denied and the system will no longer show a rationale, the user can
            // only enable it in settings, hence the toast; a denial that still allows a rationale
            // shows nothing.
            if (permission.granted) {
              // 享有存储权限
              mSaveThread = new Thread(new SavePictureTask());
              mSaveThread.start();
            } else if (!permission.shouldShowRequestPermissionRationale) {
              // 拒绝存储权限
              AppUtils.showToast("请在设置中开启存储权限");
            }
          }
        });
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_picture;
  }

  @Override
  protected void initViews() {
    clampPosition();
    initSaveButton();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle data = getArguments();
    if (data != null) {
      // The keys must match those written in newInstance; without arguments the empty list and
      // index 0 remain.
      mPictureList = data.getStringArrayList("picture_list");
      mPosition = data.getInt("position");
    }
  }

  @Override
  public void onDestroy() {
    if (mSaveThread != null) {
      // Interrupts the last save worker; its catch block shows a failure toast only while the
      // fragment still has an activity.
      mSaveThread.interrupt();
    }
    Glide.get(MainApp.getInstance()).clearMemory();
    System.gc();
    super.onDestroy();
  }

  @Override
  protected List<ThreadPresenterImpl> createPresenters() {
    List<ThreadPresenterImpl> presenters = new ArrayList<>();
    mPresenter = new ThreadPresenterImpl();
    presenters.add(mPresenter);
    return presenters;
  }

  @Override
  public void onLazyInitView(Bundle viewCreatedState) {
    super.onLazyInitView(viewCreatedState);
    setupViewPager();
  }

  public class SavePictureTask implements Runnable {
    @Override
    public void run() {
      try {
        // Reads mPosition when the worker runs, as last set by onPageSelected or the clamped start
        // index.
        String url = mPictureList.get(mPosition);
        // The extension is everything from the last dot, e.g. a.jpg gives .jpg; a URL without a
        // dot makes substring throw, which lands in the catch block and shows the failure toast.
        String postfix = url.substring(url.lastIndexOf("."));

        // get() blocks this worker until the load finishes or fails, which is why the save runs
        // off the UI thread; any failure is caught below.
        File imageFile = Glide.with(MainApp.getInstance()).download(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        // The success toast names the file written; a failed write gives null, whose getPath
        // throws into the catch block and its failure toast.
        final String newFilePath = AppUtils.saveFileToObnenexDir(ActivityUtils.requireActivity(getActivity()), imageFile, postfix).getPath();
        // Toasts must be shown on the UI thread, so the result is posted back through the
        // activity.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            AppUtils.showToast(newFilePath + " 保存成功");
          }
        });
      } catch (Exception e) {
        // Without an activity there is no UI thread handle to post the toast to, so the failure is
        // silently dropped.
        if (getActivity() == null) {
          return;
        }
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            AppUtils.showToast("保存失败");
          }
        });
      }
    }
  }

  /**
   * pictureList must be an ArrayList because it is cast for the Bundle; any other List type throws
   * ClassCastException here.
   */
  public static PictureFragment newInstance(List<String> pictureList, int position) {
    PictureFragment fragment = new PictureFragment();
    Bundle args = new Bundle();
    args.putStringArrayList("picture_list", (ArrayList<String>) pictureList);
    args.putInt("position", position);
    fragment.setArguments(args);
    return fragment;
  }
}
