/*
 * Carries the URL of one image and where it is stored locally. downloadable starts true and
 * overwrite starts false, and no setter shown here changes either flag.
 */
package cn.brarolor.publisher.common.download.image.model;

/**
 * One image to show: its remote URL and the local directory and file name it is kept under (see
 * FileUtil.resolveFile). LocalFileFilter hands on isDownloadable() as "may download" and
 * isOverwrite() as "overwrite".
 */
public class ImageRequest {

	private String url;
	private String directory;
	private String fileName;
	private boolean downloadable = true;
	private boolean overwrite = false;

	public ImageRequest(String url, String directory, String fileName) {
		this.url = url;
		this.directory = directory;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only the URL can change after construction. The directory and file name stay fixed, so a new
	 * URL is still stored under the original name.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getDirectory() {
		return directory;
	}

	public String getFileName() {
		return fileName;
	}

	/** Directory and file name are kept apart, so the name is stored under its MD5. */
	public boolean isSeparated() {
		return true;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public boolean isOverwrite() {
		return overwrite;
	}
}
