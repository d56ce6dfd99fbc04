/*
 * Places a decoded page bitmap into the image view of one page inside a view group. msg.what is
 * the page view's id, msg.obj is the Bitmap, and imageViewId names the image view inside that
 * page.
 */
package cn.brarolor.publisher.common.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class PageImageHandler extends Handler {

    WeakReference groupRef;
    int imageViewId;
	
    public PageImageHandler(ViewGroup group, int imageViewId) {
        // The weak reference keeps a pending message from holding the group alive after its screen
        // is gone.
        this.groupRef = new WeakReference(group);
        this.imageViewId = imageViewId;
    }

    @Override
    public final void handleMessage(Message msg) {
        ViewGroup group;
        View pageView;
		Bitmap bitmap;

		group = (ViewGroup) groupRef.get();
        if ((group == null) || ((pageView = group.findViewById(msg.what)) == null)) {
            return;
        }

        bitmap = (Bitmap) msg.obj;
        if ((bitmap == null) || (bitmap.isRecycled()))
            return;

        ImageView imageView = (ImageView) pageView.findViewById(imageViewId);

        if (imageView != null)
            imageView.setImageBitmap(bitmap);
    }
}
