// Stand-in for the Weibo share SDK's image object (com.sina.weibo.sdk.api.ImageObject):
// a(Bitmap) keeps the image as JPEG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {

	public byte[] imageData;

	public void a(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			imageData = out.toByteArray();
		}
	}
}
