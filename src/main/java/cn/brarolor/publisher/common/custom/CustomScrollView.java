/*
 * ScrollView that stops intercepting a gesture once its summed sideways motion exceeds its summed
 * vertical motion, so children receive mostly horizontal drags.
 */
package cn.brarolor.publisher.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that leaves mostly horizontal moves to its children.
 */
public class CustomScrollView extends ScrollView
{

	/**
	 * Totals add absolute per-event moves since the last ACTION_DOWN, so back-and-forth wobble
	 * counts in full.
	 */
	private float totalDeltaY, totalDeltaX, lastX, lastY;

	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setFadingEdgeLength(0);
	}

	/** intercepts only while the move is mostly vertical. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			totalDeltaX = totalDeltaY = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float currentX = event.getX();
			final float currentY = event.getY();
			totalDeltaX += Math.abs(currentX - lastX);
			totalDeltaY += Math.abs(currentY - lastY);
			lastX = currentX;
			lastY = currentY;
			// Moves of (5,2) then (4,3) give 9 against 5, so the child keeps the gesture; a tie
			// falls through to ScrollView's own check.
			if (totalDeltaX > totalDeltaY)
			{
				return false;
			}
			break;

		}
		return super.onInterceptTouchEvent(event);
	}
}
