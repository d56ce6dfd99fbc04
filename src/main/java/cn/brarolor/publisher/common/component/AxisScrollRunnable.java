/*
 * Animates a constant-speed scroll of a ZoomImageView for 200 ms, one step per handler post, and
 * clears the owner's animating flag when it stops.
 */
package cn.brarolor.publisher.common.component;

final class AxisScrollRunnable implements Runnable
{
	AxisScrollRunnable(ZoomImageView owner, long startTime, float speed)
	{
		endAction = null;
		this.owner = owner;
		this.duration = 200;
		this.startTime = startTime;
		this.speed = speed;
		this.horizontal = false;
	}

	public final void run()
	{
		long now = System.currentTimeMillis();
		float currentTime = Math.min(this.duration, now - this.startTime);
		// This is the cumulative distance, not a per-frame step: at 2 px/ms, 50 ms gives 100, and
		// a previous 60 leaves a 40 px move.
		final float currentDistance = this.speed * currentTime;

		if (horizontal)
		{
			this.owner.translate(currentDistance
					- this.owner.lastScrollY, 0);
		}
		else
		{
			this.owner.translate(0, currentDistance
					- this.owner.lastScrollY);
		}

		this.owner.lastScrollY = currentDistance;

		// Stops early once the owner's flinging flag is cleared, as stopFling does.
		if (currentTime < duration && this.owner.flinging)
		{
			this.owner.handler.post(this);
		}
		else
		{
			this.owner.animating = false;
			if (endAction != null)
			{
				endAction.run();
			}
		}

	}

	private final float duration;

	private final float speed;
	private final Runnable endAction;

	final ZoomImageView owner;
	private final boolean horizontal;
	private final long startTime;
}
