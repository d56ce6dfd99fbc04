/*
 * Supplies banner pages to the ViewPager from carousel.items. Each page is a fresh ImageView whose
 * image is loaded through the carousel's loader and options, and whose tag holds the item for
 * BannerCarousel.onClick.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;

final class BannerPagerAdapter extends PagerAdapter {
    final BannerCarousel carousel;

    BannerPagerAdapter(BannerCarousel carousel) {
        super();
        this.carousel = carousel;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the ImageView itself, as returned by instantiateItem; its bitmap is
        // dropped before removal.
        ImageView view = (ImageView) object;
        if (view != null) {
            view.setImageBitmap(null);
            container.removeView(view);
        }
    }

    @Override
    public final int getCount() {
        return carousel.items == null ? 0 : carousel.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView view;
        if (carousel.items == null) {
            view = null;
        } else {
            PhoenixFiveW item = (PhoenixFiveW) carousel.items.get(position);
            view = new ImageView(carousel.activity);

            // Ads stretch to fill the page; other items are cropped to fill it while keeping
            // proportions.
            if (item != null && item.getType().equals("ad")) {
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setLayoutParams(carousel.pageLayoutParams);
            view.setImageResource(R.drawable.default_article_bg);
            container.addView(view);

            view.setTag(item);

            if (item != null) {
                String imgUrl = item.getImageUrl();
                if (imgUrl != null && !imgUrl.equals("")) {
                    int lastIndex = imgUrl.lastIndexOf("/");
                    // The file name is taken before the path change below, so the phone variant is
                    // cached under the plain name.
                    String fileName = imgUrl.substring(lastIndex + 1);

                    // In list mode, ads load a phone variant, e.g. "img/banner.jpg" becomes
                    // "img/banner_phone.jpg"; the URL must contain a dot, or substring throws.
                    if (item.getType().equals("ad") && !carousel.openArticleDirectly) {
                        int index = imgUrl.lastIndexOf(".");
                        imgUrl = imgUrl.substring(0, index) + "_phone" + imgUrl.substring(index);
                    }
                    String srcUrl = AppUrlCache.getResourceUrl().getImageUrlPrefix() + imgUrl;

                    String cacheDir;
                    if (item.getType().equals("ad")) {
                        // All ads share one cache folder; other items are cached under their
                        // category and item id.
                        cacheDir = "cache/" + "ad/";
                    } else {
                        cacheDir = "cache/" + carousel.categoryId + "/" + item.getId() + "/";
                    }

                    ImageRequest request = new ImageRequest(srcUrl, cacheDir, fileName);
                    carousel.imageLoader.display(view, request, carousel.imageOptions);
                }
                // Only pages that have an item react to taps.
                view.setOnClickListener(carousel);
            }
        }

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because the page object is the view itself.
        return view == object;
    }
}
