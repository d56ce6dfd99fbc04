/*
 * Returns radius times sqrt(1 - (x/bottom - 1)^2), a point on an arc that reaches radius at x =
 * bottom and 0 at x = 0 and x = 2*bottom.
 */
package cn.brarolor.publisher.common.resource;

import android.util.FloatMath;

public final class ArcMath {

	public static float computeArc(float x, float radius, float bottom) {
		float offset = 0f;
		float matchPart = x/bottom - 1;
		// 计算x坐标
		float rx = radius * FloatMath.sqrt(1.0f - matchPart * matchPart);
		return rx + offset;
	}
}
