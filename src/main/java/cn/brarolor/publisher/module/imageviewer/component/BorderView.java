/*
 * Draws a fixed-colour, 4-pixel stroked rectangle whose size comes from the width and height last
 * passed in layout params, not from the measured size.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * 绘制边框的View
 *
 */
public final class BorderView extends View {
	private Paint paint = new Paint();
	private int width;
	private int height;

	public BorderView(Context context) {
		super(context);
		paint.setColor(0xff65b6f0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.0f);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width and height are 0 until setLayoutParams runs, and layout-param constants such as
		// MATCH_PARENT are stored as their negative values, not as pixels.
		canvas.drawRect(0.0f, 0.0f, width, height, paint);
	}

	@Override
	public final void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		width = params.width;
		height = params.height;
	}
}
