/*
 * A side panel for the "more" list: a header image, a title layer over it, and a PagingListView
 * below whose rows come from a MoreDetailAdapter. PageContainer creates it on the first opening
 * swipe, fills it from PageState.moreItems through setItems, and calls release from onDestroy.
 * Sizes for rows, icons and text are written into static layout params that the adapter also uses.
 * Each size takes a fixed dp value when BrarolorApp.deviceIdMissing is set and a screen-based
 * value otherwise.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.custom.PagingListView;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.htmlviewer.DrawableRes;
import cn.brarolor.publisher.module.htmlviewer.ColorIds;
import cn.brarolor.publisher.module.htmlviewer.StringIds;

import java.util.List;

public final class MoreListView extends RelativeLayout {
    /**
     * fillParams is static and shared, so each construction overwrites its topMargin with the
     * header height.
     */
    private static RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); //填满
    /**
     * These two fields are set only by the first instance and then reused by every later panel.
     */
    private static LayoutParams sideParams;
    private static int sideWidth;
    /**
     * Row and icon params are static so MoreDetailAdapter can apply them to every row. Each new
     * panel overwrites their height and margins.
     */
    static AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    static LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @SuppressWarnings("deprecation")
    public MoreListView(Context context, int width) {
        super(context);

        final float density = BrarolorApp.displayMetrics.density;
        //0.075设备高度
        int itemHeight = (int) (BrarolorApp.displayMetrics.heightPixels * 0.075);
        //图标垂直居中
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        // By default, rows are 7.5% of the screen height and the title text is a third of that.
        // For example, a height of 1920 px gives 144 px rows and 48 px text, with a 14 dp gap
        // after the icon.
        iconParams.rightMargin = (int) (14 * density);
        bodyMargin = itemHeight / 3;

        // Fixed dp sizes replace the screen-based ones here: 48 dp rows, 16 dp text and a 6 dp
        // icon gap.
        if (BrarolorApp.deviceIdMissing) {
            iconParams.rightMargin = (int) (6 * density);
            itemHeight = (int) (48 * density);
            bodyMargin = (int) (16 * density);
        }

        //item对象高度
        itemParams.height = itemHeight;


        //生成inflater:将xml转换成View
        inflater = LayoutInflater.from(context);


    //最外层背景色
        setBackgroundColor(0xdd000000);


    //设置view
        if (sideParams == null) {
            //宽度，平板减半
            sideWidth = width/ (BrarolorApp.deviceIdMissing ? 2 : 1);
            //设置宽度
            sideParams = new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT);

            //左边距
            sideParams.leftMargin = width - sideWidth;
        }
        // sideParams is computed only for the first panel, and later widths are ignored. For
        // example, width 1080 with deviceIdMissing gives width 540 and left margin 540, the right
        // half.
        setLayoutParams(sideParams);


        // The header is 10% of the screen height, so 1920 px gives 192 px. With deviceIdMissing
        // set, the text layer is a fixed 120 dp instead.
        int headHeight = (int) (BrarolorApp.displayMetrics.heightPixels * 0.1);

        int textHeight = headHeight;
        if (BrarolorApp.deviceIdMissing)
            textHeight = (int) (120 * density);

        //文字layout
        RelativeLayout textLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, textHeight);

/* 文字设置 */
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

/* 背景图片 */
        int bg = DrawableRes.defaultIcon;
        if (BrarolorApp.deviceIdMissing) {
            bg = DrawableRes.defaultIconCompact;

            int menuFontHeight = (int) (70 * density);
            // The title gets a 70 dp height and is pushed to the bottom of the text layer. At
            // density 2.0, the top margin is 240 - 140 = 100 px.
            titleParams.topMargin = textHeight - (titleParams.height = menuFontHeight);
        }

    //背景图片
        ImageView bgImage = new ImageView(context);
        // The image is added before the text layout, so the title draws on top of it.
        LayoutParams imageLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgImage.setImageResource(bg);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setLayoutParams(imageLayoutParams);
        //背景图片添加
        addView(bgImage);

        textLayout.setLayoutParams(params);

        //标题文字view
        TextView titleView = new TextView(context);
        textLayout.addView(titleView);
        addView(textLayout);

        // Without deviceIdMissing, the title view is centred vertically in the header. Otherwise,
        // its text is centred inside the 70 dp box set above.
        if (!BrarolorApp.deviceIdMissing) {
            //垂直居中
            titleParams.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
        }
        else {
            titleView.setGravity(Gravity.CENTER);
        }

        titleView.setText(StringIds.more);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * density);
        titleView.setTextColor(UiUtil.getColor(ColorIds.moreTitle));
        titleView.setLayoutParams(titleParams);

        //填满剩余空间
        fillParams.topMargin = textHeight;
        //list、填充
        list = new PagingListView(context);
        // The list starts below the header because fillParams.topMargin was just set to the header
        // height.
        list.setLayoutParams(fillParams);
        list.setDividerHeight(0);
        addView(list);
    }

    /**
     * Called from PageContainer.onDestroy. It releases the list and drops the inflater, and
     * clearing adapter.items makes loadItems return null.
     */
    public final void release() {
        inflater = null;
        if (list != null) {
            list.release();
            list = null;
        }
        if (adapter != null) {
            adapter.items = null;
        }
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls replace the
     * items and ask the list to reload.
     */
    public final void setItems (List items) {
        if (adapter == null) {
            adapter = new MoreDetailAdapter(this);
            adapter.items = items;
            if (list != null) {
                list.setDataSource(adapter);
            }
        } else {
            adapter.items = items;
            if (list != null) {
                list.reload();
            }
        }
    }

    LayoutInflater inflater; //生成item view
    private PagingListView list; //文章列表
    private MoreDetailAdapter adapter;
    /**
     * The title text size in pixels that MoreDetailAdapter applies to each row.
     */
    int bodyMargin;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch anywhere on the panel clears the ViewPager-stay flag before the usual
        // interception.
        PageContainer container = ((PageContainer) getParent());
        if ( container != null ){
            container.getWebView().getJsInterface().setViewPagerStay(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
