/*
 * Predicate that decides whether an image request is accepted.
 */
package cn.brarolor.publisher.common.image.filter;

import cn.brarolor.publisher.common.download.image.model.ImageRequest;

public interface BitmapFilter {
	boolean accept(ImageRequest request);
}
