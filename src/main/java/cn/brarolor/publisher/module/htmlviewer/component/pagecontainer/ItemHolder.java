package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarolor.publisher.common.pojo.MoreDetail;

/**
 * Stored as the row root's tag. detail is the last item bound; a row bound to the same item is reused as it is.
 */
final class ItemHolder {
    //图标
    public ImageView icon;
    //标题
    public TextView title;
    //detail数据
    MoreDetail detail;

    View root;
    ItemHolder(MoreListView owner) {
        this.owner = owner;
    }
    final MoreListView owner;
}
