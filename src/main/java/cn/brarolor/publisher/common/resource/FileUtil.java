/*
 * Static file helpers for the reader cache under BrarolorApp.readerDir. resolveFile maps a
 * directory plus a logical name to a real path, hashing every name except 0000.bak and prefixing
 * readerDir when it is missing, so callers must pass the same name when saving and reading.
 * saveStreamChecked writes into a .temp file and renames it over the target only when the result
 * is non-empty, so a failed download leaves the previous file in place. A file named 0000.bak
 * marks a directory, and the size and cleanup walks count, spare or delete whole directories by
 * that marker. Many methods synchronize on the class so saves, sizing and directory creation do
 * not interleave.
 */
package cn.brarolor.publisher.common.resource;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.bitmap.util.SampleSizeCalculator;
import cn.brarolor.publisher.common.pojo.Issue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

	/**
	 * Sums the lengths of regular files that lie somewhere below a directory directly holding
	 * markerName; once a directory is marked, inMarkedDir stays true for its whole subtree.
	 * Example: readerDir/a/0000.bak of 10 bytes plus readerDir/a/b/x of 100 bytes gives 110, while
	 * readerDir/y adds 0.
	 */
	private static synchronized long sizeOfFiles(boolean inMarkedDir, String markerName, File file) {
		if (file == null || !file.exists()) {
			return 0L;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			long dirSize = 0L;
			if (!inMarkedDir && new File(file.getPath() + "/" + markerName).exists()) {
				inMarkedDir = true;
			}
			for (int i = 0; i < files.length; i++) {
				dirSize += sizeOfFiles(inMarkedDir, markerName, files[i]);
			}
			return dirSize;
		}
		if (inMarkedDir) {
			return file.length();
		} else {
			return 0L;
		}
	}

	/**
	 * Returns null for a missing file or any decode failure, because every Throwable, including
	 * out-of-memory, is caught and logged. Options supplied by the caller are modified in place.
	 */
	public static Bitmap decodeFile(File file, Options options) {
		if (file == null || !file.exists()) {
			return null;
		}
		Bitmap bitmap = null;
		if (options == null) {
			options = new Options();
		}
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost
		// of alpha.
		options.inPreferredConfig = Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
		} catch (Throwable e) {
			Log.e("fileUtil", "decode file error!", e);
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * When both requested sizes are positive, a bounds-only pass picks inSampleSize before the
	 * real decode; otherwise the asset is decoded at full size. Returns null on IOException.
	 */
	public static Bitmap decodeAsset(String fileName, int reqWidth, int reqHeight) {
		AssetManager assetManager = BrarolorApp.appContext.getResources().getAssets();
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = assetManager.open(fileName);
			if (reqWidth > 0 && reqHeight > 0) {
				Options options = new Options();
				// First decode with inJustDecodeBounds=true to check dimensions
				options.inJustDecodeBounds = true;
				options.inPurgeable = true;
				// Calculate inSampleSize
				BitmapFactory.decodeStream(in, null, options);
				options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, reqWidth, reqHeight);
				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				// The bounds pass has consumed the stream, so it is closed and the asset reopened
				// before the real decode.
				in.close();
				in = assetManager.open(fileName);
				bitmap = BitmapFactory.decodeStream(in, null, options);
			// 不使用缩放因子
			} else {
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Recreates the resolved path as a new empty file, deleting whatever file or directory was
	 * there first; returns null if creation fails.
	 */
	public static File getOrCreateFile(String filePath, String fileName) {
		return createFile(resolveFile(filePath, fileName));
	}

	/**
	 * Path relative to readerDir, e.g. publication 7 and issue 42 give publications/7/42/;
	 * resolveFile prefixes readerDir to it.
	 */
	public static String getIssueDir(Issue issue) {
		return "publications/" + issue.getPublicationId().longValue() + "/" + issue.getId().intValue() + "/";
	}

	/**
	 * Depth-first: children go before their directory because File.delete fails on a non-empty
	 * directory. Null or missing input is a no-op, and delete failures are ignored.
	 */
	public static void deleteRecursive(File file) {
		if (file == null || !file.exists()) {
			return ;
		}
		if (file.isDirectory() && file != null) {
			File[] fs = file.listFiles();
			for (int i=0; i<fs.length; i++) {
				if (fs == null || fs[i] == null) {
					continue;
				}
				deleteRecursive(fs[i]);
			}
		}
		file.delete();
	}

	/**
	 * Clears the path, creates any missing parent directories with mode 755, then creates the
	 * empty file; null only when createNewFile throws.
	 */
	private static File createFile(File file) {
		if (file == null) {
			return null;
		}
		deleteRecursive(file);
		try {
			File parentdir = file.getParentFile();
			if (parentdir != null && !parentdir.exists()) {
				makeDirs(parentdir);
			}
			file.createNewFile();
		} catch (IOException ex) {
			Log.e("fileUtil", "create file failed!", ex);
			return null;
		}
		return file;
	}

	/**
	 * Deletes every directory at or below file that directly holds markerName, with all its
	 * contents. The child list is read before deleting, so children of a deleted directory are
	 * still visited and return at once because they no longer exist.
	 */
	static void deleteMatching(String markerName, File file) {
		if (file == null || !file.exists() || !file.isDirectory()) {
			return ;
		}
		File[] fs = file.listFiles();
		if (new File(file.getPath() + "/" + markerName).exists()) {
			deleteRecursive(file);
		}
		for (int i=0; i<fs.length; i++) {
			deleteMatching(markerName, fs[i]);
		}
	}

	/**
	 * Goes through resolveFile, so fileName is hashed exactly as it was when saved.
	 */
	public static void deleteFile(String filePath, String fileName) {
		deleteRecursive(resolveFile(filePath, fileName));
	}

	/**
	 * Null when the cached file is missing or cannot be decoded.
	 */
	public static Bitmap loadBitmap(String filePath, String fileName) {
		// 解析文件路径
		return decodeFile(resolveFile(filePath, fileName), null);
	}

	/**
	 * chmod runs only when mkdirs reports that it created something, and it applies to the deepest
	 * directory only; parents created in the same call keep default permissions.
	 */
	private static synchronized void makeDirs(File file) {
		if (file.mkdirs()) {
			try {
				String command = "chmod 755 " + file.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns immediately; the walk runs on a CacheCleaner thread and nothing starts if readerDir
	 * does not exist. keepPattern is a regex matched against whole file and directory names.
	 */
	public static synchronized void clearCacheAsync(String keepPattern) {
		File cacheDir = new File(BrarolorApp.readerDir);
		if (cacheDir.exists()) {
			new CacheCleaner(keepPattern, cacheDir).start();
		}
	}

	/**
	 * Post-order pruning that returns true when dir or anything below it must survive, which keeps
	 * every ancestor of a survivor. Example: with keepPattern "42", readerDir/publications/7/42
	 * survives along with 7, publications and readerDir, while unmarked siblings of 42 are
	 * deleted.
	 */
	public static boolean deleteUnlessKept(String keepPattern, String notDeleteFileName, File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		String name = dir.getName();
		// matches needs the whole name to match, so the pattern "4" does not keep "42".
		if (name.matches(keepPattern)) {
			return true;
		}
		if (dir.isDirectory()) {
			File[] fs = dir.listFiles();
			// A directory that directly holds the marker is kept whole without descending, so
			// nothing inside it is deleted.
			if (new File(dir.getAbsolutePath() + "/" + notDeleteFileName).exists()) {
				return true;
			}
			boolean kept = false;
			for (int i=0; i<fs.length; i++) {
				// The non-short-circuit |= still visits and prunes every remaining child after one
				// has survived.
				kept |= deleteUnlessKept(keepPattern, notDeleteFileName, fs[i]);
			}
			if (kept) {
				return true;
			}
		} else {
			// For a plain file, a path is built by substituting notDeleteFileName for the file's
			// name in its absolute path; if that path exists the file is kept.
			String notdeletePath = dir.getAbsolutePath().replace(name, notDeleteFileName);
			if (new File(notdeletePath).exists()) {
				return true;
			}
		}
		// Reached only when nothing here or below was kept.
		deleteRecursive(dir);
		return false;
	}

	public static boolean fileExists(String filePath, String fileName) {
		return resolveFile(filePath, fileName).exists();
	}

	/**
	 * Null or empty fileName uses filePath unhashed; otherwise the hashed name is appended with no
	 * separator, so filePath must end in '/'. Example: ("download/", "a.png") becomes readerDir +
	 * "download/" + md5("a.png").
	 */
	public static File resolveFile(String filePath, String fileName) {
		String path;
		if (fileName == null || "".equals(fileName)) {
			path = filePath;
		} else {
			// 除 0000.bak 外，文件名均以 MD5 值存放
			if (!fileName.equals("0000.bak")) {
				fileName = Md5Util.md5(fileName);
			}
			path = filePath + fileName;
		}
		// The prefix check lets callers pass paths already under readerDir without doubling it.
		if (!path.startsWith(BrarolorApp.readerDir)) {
			path = BrarolorApp.readerDir + path;
		}
		return new File(path);
	}

	/**
	 * With notDeletePath, a regex on names, it counts everything except matching entries and
	 * marked directories; without it, it counts only files inside marked directories.
	 */
	public static synchronized int cacheSizeMb(String notDeletePath) {
		File readDir = new File(BrarolorApp.readerDir);
		if(!readDir.exists()) {
			return 0;
		}
		float totalSize = 0.0f;
		if (notDeletePath != null) {
			totalSize = sizeExcluding(notDeletePath, "0000.bak", readDir);
		} else {
			totalSize = sizeOfFiles(false, "0000.bak", readDir);
		}
		// Float division then ceiling: 1,572,864 bytes is 1.5 MB and reports as 2; 1 byte reports
		// as 1, and 0 bytes as 0.
		return (int) Math.ceil(totalSize / 1024F /1024F);
	}

	/**
	 * Returns 0 for entries whose name matches the regex and for directories directly holding
	 * markerName, and otherwise sums the file lengths below, leaving out the entries
	 * deleteUnlessKept spares.
	 */
	private static synchronized long sizeExcluding(String notDeletePath, String markerName, File dir) {

		if (dir == null || !dir.exists()) {
			return 0L;
		}
		File[] fs;
		if (dir.getName().matches(notDeletePath)) {
			return 0L;
		}
		if (dir.isDirectory()) {
			fs = dir.listFiles();
			long dirSize = 0L;
			if (new File(dir.getAbsolutePath() + "/" + markerName).exists()) {
				return 0L;
			}
			for (int i = 0; i < fs.length; i++) {
				dirSize += sizeExcluding(notDeletePath, markerName, fs[i]);
			}
			return dirSize;
		} else {
			return dir.length();
		}
	}

	/**
	 * Copies in 5 KB chunks after creating parent directories. An existing target counts as
	 * success and is left untouched; on any exception the partial target is deleted and false is
	 * returned.
	 */
	public static boolean copyFile(File source, File target) {
		if (source == null || !source.exists() || !source.isFile()) {
			return false;
		}
		if (target == null) {
			return false;
		}
		if (target.exists()) {
			return true;
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File dir = target.getParentFile();
		dir.mkdirs();
		try {
			target.createNewFile();
			inputStream = new FileInputStream(source);
			outputStream = new FileOutputStream(target);
			byte[] buf = new byte[5120];
			int count = 0;
			do {
				count = inputStream.read(buf);
				if (count != -1) {
					outputStream.write(buf, 0, count);
				} else {
					outputStream.flush();
					break;
				}
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
			deleteRecursive(target);
			return false;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * saveStreamChecked without a cancellation check.
	 */
	public static synchronized boolean saveStream(String filePath, String fileName, InputStream stream) {
		return saveStreamChecked(filePath, fileName, stream, null);
	}

	/**
	 * Returns true only when the temp file is renamed onto the target. The input stream is always
	 * closed here, so callers must not reuse it. With a null or empty fileName, filePath itself is
	 * the target and the temp name derives from md5(filePath).
	 */
	public static synchronized boolean saveStreamChecked(String filePath, String fileName, InputStream stream,
			ContinueCheck continueCheck) {
		// With a null fileName filePath names the file itself, so ensureDir cuts off the last
		// segment when it contains a dot.
		ensureDir(filePath);

		File file = getOrCreateFile(filePath, fileName == null || "".equals(fileName) ? Md5Util.md5(filePath) + ".temp"
				: fileName + ".temp");
		if (file == null) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[51200];
			do {
				int count = stream.read(buffer);
				if (count == -1) {
					break;
				}
				fileOutputStream.write(buffer, 0, count);

				// Checked after each write, so a cancel takes effect within one 50 KB chunk.
				if (continueCheck != null) {
					if (!continueCheck.shouldContinue()) {
						deleteRecursive(file);
						return false;
					}
				}

			} while (true);
			fileOutputStream.flush();
			// An empty result is never installed, so an empty response cannot replace an existing
			// file.
			if (file.length() > 0L) {
				File targetFile = resolveFile(filePath, fileName);
				// The old target is removed first so the rename is not blocked by an existing file
				// or directory.
				deleteRecursive(targetFile);
				return file.renameTo(targetFile);
			}
		} catch (FileNotFoundException ex) {
			Log.e("fileUtil", "get outputStream failed", ex);
			return false;
		} catch (IOException ex) {
			deleteRecursive(file);
			Log.e("fileUtil", "write file content failed!", ex);
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the download produced zero bytes.
		return false;
	}

	/**
	 * If the path contains both '.' and '/', everything after the last '/' is taken as a file name
	 * and dropped, e.g. "download/version.xml" creates readerDir/download; a path with no dot is
	 * created whole.
	 */
	public static synchronized void ensureDir(String path) {
		String filePath = path;
		if (path.contains(".") && path.contains("/")) {
			filePath = path.substring(0, path.lastIndexOf('/'));
		}
		File file = resolveFile(filePath, null);
		makeDirs(file);
	}

}
