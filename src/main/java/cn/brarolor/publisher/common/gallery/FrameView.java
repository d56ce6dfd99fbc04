/*
 * Draws a 4-pixel blue stroked rectangle sized from the width and height of its last layout
 * params; GalleryLayout uses it as the movable outline around the selected item.
 */
package cn.brarolor.publisher.common.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public final class FrameView extends View {

	private Paint paint = new Paint();
	private int width, height;

	public FrameView(Context context) {
		super(context);
		paint.setColor(0xff65b6f0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, width, height, paint);
	}
	
	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		this.width = params.width;
		this.height = params.height;
	}

}
