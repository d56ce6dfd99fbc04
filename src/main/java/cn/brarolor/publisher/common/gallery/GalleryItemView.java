/*
 * One gallery cell: a vertical LinearLayout with a 30-pixel number label above an image sized to
 * the config's item dimensions. GalleryLayout sets its id to the item index, which also renumbers
 * the label, and uses the static bitmap from createFrame as the shared loading placeholder.
 */
package cn.brarolor.publisher.common.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public final class GalleryItemView extends LinearLayout {
	private TextView label;
	private static Bitmap frameBitmap;
	private ImageView image;

	/**
	 * Static, so every label shares this one LayoutParams instance.
	 */
	private final static LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, 30);

	public GalleryItemView(GalleryLayout gallery) {
		super(gallery.getContext());
		this.setOrientation(VERTICAL);
		// Label
		label = new TextView(gallery.getContext());
		label.setGravity(Gravity.CENTER);
		label.setLayoutParams(textParams);
		addView(label);
		// ImageView
		image = new ImageView(gallery.getContext());
		image.setLayoutParams(new LayoutParams(gallery.getConfig().getItemWidth(), gallery.getConfig().getItemHeight()));
		addView(image);
	}

	public final ImageView getImage() {
		return image;
	}

	public static Bitmap createFrame(final GalleryConfig config) {
		if (frameBitmap == null || frameBitmap.isRecycled()) {
			final int lineWidth = 1;
			// The rectangle stops one pixel short so its right and bottom strokes land inside the
			// bitmap, e.g. 119 by 159 inside a 120 by 160 bitmap; the bitmap is built once and
			// reused until it is recycled.
			final Rect rect = new Rect(0, 0, config.getItemWidth() - lineWidth, config.getItemHeight() - lineWidth);
			Paint paint = new Paint();
			paint.setStrokeWidth(lineWidth);
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.STROKE);
			frameBitmap = Bitmap.createBitmap(config.getItemWidth(), config.getItemHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frameBitmap);
			canvas.drawRect(rect, paint);
		}
		return frameBitmap;
	}

	@Override
	public final void setId(int id) {
		super.setId(id);
		label.setText(id + 1 + "");
	}
}
