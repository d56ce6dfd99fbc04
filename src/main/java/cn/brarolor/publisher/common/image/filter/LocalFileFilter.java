/*
 * Decides whether an image request can be served from a local file. It hands the request's
 * location, URL and flags to FileHelper.ensureFileExistsForced.
 */
package cn.brarolor.publisher.common.image.filter;

import cn.brarolor.publisher.common.download.FileHelper;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;

/**
 * Accepts a request when the file it points to is ensured to exist.
 */
public final class LocalFileFilter implements BitmapFilter {
	@Override
	public final boolean accept(ImageRequest request) {
		String dir = request.getDirectory();
		String name = request.getFileName();
		// When the request is not separated, the name is appended to the directory and passed as
		// one path with an empty name.
		if (!request.isSeparated()) {
			dir = dir + name;
			name = "";
		}
		// The arguments go in this order: directory, name, URL, may-download, overwrite. The
		// filter's answer is exactly the helper's result.
		return FileHelper.ensureFileExistsForced(dir, name, request.getUrl(), request.isDownloadable(), request.isOverwrite());
	}
}
