/*
 * Pager adapter for the launch screen's pictures, where each page is a full-screen, center-cropped
 * image. A picture is decoded from the app's assets when its file name contains launcher, and from
 * a file path otherwise. File pictures that have a link become clickable. Decoded bitmaps are kept
 * per position in a weak cache, recycled when a page is destroyed, and all recycled by release.
 * setActivity and setPics must be called before pages are instantiated, because instantiateItem
 * reads the weak activity reference directly.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public class LauncherPagerAdapter extends PagerAdapter {
    private WeakReference activityRef;

    List pics;

    /**
     * Keyed by the page position as a string, such as "0" for the first page.
     */
    private WeakHashMap bitmapCache = new WeakHashMap();

    private static final RelativeLayout.LayoutParams FULL_SCREEN_PARAMS = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    public static Boolean sLaunchFlag = false;

    public int pageHeight;


    /**
     * Returns null when no bitmap was decoded, in which case the caller adds no page view.
     */
    private ImageView createImageView(Activity activity, Bitmap bm, String picLink) {
        ImageView view = null;
        if (bm != null) {
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(bm);
            view.setLayoutParams(FULL_SCREEN_PARAMS);
            if(picLink != null && !picLink.equals("")){
                view.setOnClickListener(new LinkClickListener(this ,picLink,activity));
            }
        }
        return view;
    }

    /**
     * This clears pics, so getCount then reports zero pages.
     */
    public void release() {
        BitmapUtil.recycleAll(bitmapCache);
        bitmapCache.clear();
        pics.clear();
        if(activityRef != null){
            activityRef.clear();
        }
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void setPics(List pics) {
        this.pics = pics;
    }

    public void destroyItem(View container, int position, Object object) {
        // The bitmap is recycled and dropped from the cache, so revisiting this page decodes it
        // again.
        String tag = "" + position;
        if (bitmapCache.containsKey(tag)) {
            Bitmap bm = (Bitmap) bitmapCache.get(tag);
            if (bm != null) {
                bm.recycle();
                bitmapCache.remove(tag);
            }
        }
        ((ViewPager) container).removeView((View) object);
    }

    public int getCount() {
        return (pics != null) ? pics.size() : 0;
    }

    public Object instantiateItem(View container, int position) {
        Activity activity = (Activity) activityRef.get();
        if (activity == null)
            return null;
        ImageView view = null;
        String tag = "" + position;
        Bitmap bitmap = null;
        if (bitmapCache != null && bitmapCache.containsKey(tag)) {
            bitmap = (Bitmap) bitmapCache.get(tag);
        }
        if (pics != null) {
            StartPic pic = (StartPic) pics.get(position);
            String picPath = pic.getPicPath();
            int begIndex = picPath.lastIndexOf("/");
            String fileName = picPath.substring(begIndex + 1);

            // bundled launcher pictures come from the assets, others from files
            if (fileName.indexOf("launcher") != -1) {
                try {
                    if (bitmap == null) {
                        InputStream inStream = activity.getResources().getAssets().open(pic.getPicPath());
                        bitmap = BitmapFactory.decodeStream(inStream);
                        inStream.close();
                        bitmapCache.put(tag, bitmap);
                    }
                    view = createImageView(activity, bitmap, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                if (bitmap == null) {
                    // Decoded with null options, which means full size.
                    bitmap = FileUtil.decodeFile(new File(pic.getPicPath()), null);
                    bitmapCache.put(tag, bitmap);
                }
                view = createImageView(activity, bitmap, pic.getPicLink());
            }
        }
        if (view != null){
            ((ViewPager) container).addView(view);
        }
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are the image views themselves, so the object returned by instantiateItem is
        // compared by identity.
        return view == object;
    }
}
