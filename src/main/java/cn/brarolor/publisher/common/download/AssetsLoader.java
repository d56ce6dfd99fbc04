/*
 * Fetches publication packages and the shared assets bundle into local storage. loadPublication
 * checks for an already unpacked entry page; otherwise it starts a zip download whose
 * ZipDownloadListener unpacks the archive and runs the caller's callbacks. loadAssetsBundle
 * downloads and unpacks the assets bundle on the calling thread.
 */
package cn.brarolor.publisher.common.download;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.loader.download.DownloadManager;
import cn.brarolor.publisher.common.resource.EntryNameMapper;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.ZipUtils;

import java.io.File;

public final class AssetsLoader extends FileHelper {

	static EntryNameMapper pathMapper = new AssetsPathStripper();

	public static void loadPublication(String mainUrl, String rootUrl, Runnable onSuccess, Runnable onFailure) {
		try {
			int majorVersion = 1;
			String onePath = mainUrl + majorVersion + File.separator;
			String os;
			if (BrarolorApp.deviceIdMissing) {
				// 如果取不到device_id的，就认为是pad。
				os = "pad";
			} else {
				os = "phone";
			}
			// With deviceIdMissing unset and mainUrl "pubs/12/", this checks
			// "pubs/12/1/phone.html"; if that is absent, it downloads rootUrl + "1phone.zip" to
			// "pubs/12/1phone.zip". The pad case uses "main.html" and "1pad.zip" instead.
			String oneZip = "" + majorVersion + os + ".zip";
			String oneHtml = BrarolorApp.deviceIdMissing ? onePath + "main.html" : onePath + "phone.html";

			if (FileUtil.resolveFile(oneHtml, null).exists()) {
				// 如果有完整目录，什么都不做，直接跳转。
				if (onSuccess != null) {
					onSuccess.run();
				}
			} else {
				// 没有完整目录，执行的下载
				String oneZipPath = mainUrl + oneZip;
				String oneWebZip = rootUrl + majorVersion + os + ".zip";

				File zipFile = FileUtil.resolveFile(oneZipPath, null);
				// Any partial file left by an earlier attempt is removed before the download.
				FileUtil.deleteRecursive(zipFile);
				DownloadManager dlManager = new DownloadManager(oneWebZip, zipFile);
				dlManager.setCallback(new ZipDownloadListener(oneZipPath, oneWebZip, onSuccess, onFailure, os, mainUrl));
				try {
					dlManager.start();
				} catch (Exception e) {
					if (onFailure != null) {
						onFailure.run();
					}
				}
			}
		} catch (Exception e) {
			// An exception at this level runs neither callback.
			e.printStackTrace();
		}
	}

	public static boolean loadAssetsBundle() {
		boolean ok = false;
		try {
			String url = BrarolorApp.staticUrl + assetsZipPath;
			String path = "publications" + "/pubassets.zip";
			File zip = FileUtil.resolveFile(path, null);
			FileUtil.deleteRecursive(zip);
			// Overwrite is set, so the bundle is downloaded on every call; ok then follows the
			// rules of ensureFileExistsForced.
			ok = ensureFileExistsForced(path, null, url, true, true);
			if (ok) {
				String assetsPath = "publications" + "/pubassets";
				FileUtil.deleteFile(assetsPath, null);
				// The previous pubassets folder is deleted first, and entries unpack under
				// readerDir + "publications" with no name mapper.
				ZipUtils.unzip(zip, BrarolorApp.readerDir + "publications", true, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	public static String assetsZipPath = "/appprofile/pubassets.zip";

}
