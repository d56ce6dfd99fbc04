/*
 * Supplies the rows of the "more" list inside MoreListView. loadItems gives the list a copy of the
 * items stored by MoreListView.setItems. getItemView builds or rebinds a row with an icon chosen
 * by item type and the item's title. A click opens the URL stored on the row's title when it
 * starts with http, and hasMoreItems always returns false, so the list never asks for another
 * page.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.custom.PageDataSource;
import cn.brarolor.publisher.common.custom.item.ListItem;
import cn.brarolor.publisher.common.pojo.MoreDetail;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.module.htmlviewer.DrawableRes;
import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.LayoutRes;

import java.util.ArrayList;
import java.util.List;

//"更多"列表的数据源
final class MoreDetailAdapter extends PageDataSource {

    //内容集合
    List items;

    MoreDetailAdapter(MoreListView owner) {
        this.owner = owner;
    }

    final MoreListView owner;

    //itemView
    @Override
    public final View getItemView(ListItem listItem) {
        // The cast assumes every item returned by loadItems is a MoreDetail.
        final MoreDetail item = (MoreDetail) listItem.data;

        ItemHolder holder;

        //新view
        if (listItem.view == null) {
            //加载view
            final View root = owner.inflater.inflate(LayoutRes.moreItemLayout, null);
            // The 20 dp side padding is converted to pixels, so at density 3.0 each side gets 60
            // px.
            final int pad = (int) (20 * BrarolorApp.displayMetrics.density);
            root.setPadding(pad, 0, pad, 0);
            root.setLayoutParams(MoreListView.itemParams);

            //图片icon和标题
            ImageView icon = (ImageView) root.findViewById(IdRes.itemIcon);
            TextView title = (TextView) root.findViewById(IdRes.itemTitle);
            icon.setLayoutParams(MoreListView.iconParams);
            // The title size is MoreListView.bodyMargin in pixels, which is a third of the row
            // height, or 16 dp when deviceIdMissing is set.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.bodyMargin);


            holder = new ItemHolder(owner);
            holder.root = root; //itemview根
            holder.icon = icon;
            holder.title = title;
            root.setTag(holder);
        }
        //view复用
        else {
            // The tag is only set in the new-row branch above, so a reused view must be one that
            // this adapter built.
            holder = (ItemHolder) listItem.view.getTag();
            // A reused row already bound to this item keeps its icon and url.
            if (holder.detail == item) {
                return holder.root;
            }
        }

        //values
        holder.detail = item;

        int[] iconArray = new int[] { DrawableRes.typeIcon1,
                                      DrawableRes.typeIcon2,
                                      DrawableRes.typeIcon3,
                                      DrawableRes.typeIcon4 };

        //匹配图标
        int iconIndex = item.getType() > 0 && item.getType() <= iconArray.length ?
            item.getType() - 1 : 0;
        // Types 1 to 4 select icons 0 to 3, and any other type falls back to the first icon. For
        // example, type 3 gives index 2, while type 0, a negative type, or type 7 gives index 0.
        holder.icon.setImageResource(iconArray[iconIndex]);

        //set标题 & url值
        holder.title.setText(item.getTitle());
        // The URL is stored in the title view's tag, so onItemClick can read it from the clicked
        // row alone.
        holder.title.setTag(item.getUrl());


        return holder.root;
    }

    @Override
    public final List loadItems() {
        // The list receives its own copy of the items, so it is not tied to the stored collection;
        // null items give null.
        return items != null ? new ArrayList(items) : null;
    }

    /* 项点击 */
    @Override
    public final void onItemClick( View view ) {

        //根据url是否为http链接，决定跳转
        View title = view.findViewById(IdRes.itemTitle);
        // Nothing happens if a row has no itemTitle view, or if its URL is null or does not start
        // with http. A matching URL is sent as a note_show_html_page notification carrying a
        // ContextHolder with the context and the URL.
        if (title != null) {
            String url = (String) title.getTag();
            if (url != null && url.startsWith( "http" )) {
                ContextHolder contextHolder = new ContextHolder(owner.getContext(), url);
                BaseCenterControl.getInstance().sendNotification("note_show_html_page", contextHolder);
            }
        }
    }

    @Override
    public final boolean hasMoreItems() {
        return false;
    }
}
