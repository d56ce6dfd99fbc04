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

	private static synchronized long sizeOfFiles(boolean flag, String flagName, File file) {
		if (file == null || !file.exists()) {
			return 0L;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			long dirSize = 0L;
			if (!flag && new File((new StringBuilder(String.valueOf(file.getPath()))).append("/").append(flagName).toString()).exists()) {
				flag = true;
			}
			for (int i = 0; i < files.length; i++) {
				dirSize += sizeOfFiles(flag, flagName, files[i]);
			}
			return dirSize;
		}
		if (flag) {
			return 0L + file.length();
		} else {
			return 0L;
		}
	}

	public static Bitmap decodeFile(File file, Options options) {
		if (file == null || !file.exists()) {
			return null;
		}
		Bitmap bitmap = null;
		if (options == null) {
			options = new Options();
		}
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

	public static File getOrCreateFile(String filePath, String fileName) {
		return createFile(resolveFile(filePath, fileName));
	}

	public static String getIssueDir(Issue issue) {
		return "publications/" + issue.getPublicationId().longValue() + "/" + issue.getId().intValue() + "/";
	}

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

	static void deleteMatching(String flagName, File file) {
		if (file == null || !file.exists() || !file.isDirectory()) {
			return ;
		}
		File[] fs = file.listFiles();
		if (new File((new StringBuilder(String.valueOf(file.getPath()))).append("/").append(flagName).toString()).exists()) {
			deleteRecursive(file);
		}
		for (int i=0; i<fs.length; i++) {
			deleteMatching(flagName, fs[i]);
		}
	}

	public static void deleteFile(String filePath, String fileName) {
		deleteRecursive(resolveFile(filePath, fileName));
	}

	public static Bitmap loadBitmap(String filePath, String fileName) {
		// 解析文件路径
		return decodeFile(resolveFile(filePath, fileName), null);
	}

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

	public static synchronized void clearCacheAsync(String fileName) {
		File cacheDir = new File(BrarolorApp.readerDir);
		if (cacheDir.exists()) {
			new CacheCleaner(fileName, cacheDir).start();
		}
	}

	public static boolean containsFile(String fileName, String notDeleteFileName, File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		String s = dir.getName();
		if (s.matches(fileName)) {
			return true;
		}
		if (dir.isDirectory()) {
			File[] fs = dir.listFiles();
			if (new File((new StringBuilder(String.valueOf(dir.getAbsolutePath()))).append("/").append(notDeleteFileName).toString()).exists()) {
				return true;
			}
			boolean flag = false;
			for (int i=0; i<fs.length; i++) {
				flag |= containsFile(fileName, notDeleteFileName, fs[i]);
			}
			if (flag) {
				return true;
			}
		} else {
			String notdeletePath = dir.getAbsolutePath().replace(s, notDeleteFileName);
			if (new File(notdeletePath).exists()) {
				return true;
			}
		}
		deleteRecursive(dir);
		return false;
	}

	public static boolean fileExists(String filePath, String fileName) {
		return resolveFile(filePath, fileName).exists();
	}

	public static File resolveFile(String filePath, String fileName) {
		String path;
		if (fileName == null || "".equals(fileName)) {
			path = filePath;
		} else {
			// 除 0000.bak 外，文件名均以 MD5 值存放
			if (!fileName.equals("0000.bak")) {
				fileName = Md5Util.md5(fileName);
			}
			path = new StringBuilder(String.valueOf(filePath)).append(fileName).toString();
		}
		if (!path.startsWith(BrarolorApp.readerDir)) {
			path = new StringBuilder(String.valueOf(BrarolorApp.readerDir)).append(path).toString();
		}
		return new File(path);
	}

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
		int roundedUpSize = (int) Math.ceil(totalSize / 1024F /1024F);
		return roundedUpSize;
	}

	private static synchronized long sizeExcluding(String notDeletePath, String likeString, File dir) {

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
			if (new File((new StringBuilder(String.valueOf(dir.getAbsolutePath()))).append("/").append(likeString).toString()).exists()) {
				return 0L;
			}
			for (int i = 0; i < fs.length; i++) {
				dirSize += sizeExcluding(notDeletePath, likeString, fs[i]);
			}
			return dirSize;
		} else {
			return 0L + dir.length();
		}
	}

	public static boolean copyFile(File file1, File file2) {
		if (file1 == null || !file1.exists() || !file1.isFile()) {
			return false;
		}
		if (file2 == null) {
			return false;
		}
		if (file2.exists()) {
			return true;
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		File dir = file2.getParentFile();
		dir.mkdirs();
		try {
			file2.createNewFile();
			inputStream = new FileInputStream(file1);
			outputStream = new FileOutputStream(file2);
			byte[] buf = new byte[5120];
			int tmp = 0;
			do {
				tmp = inputStream.read(buf);
				if (tmp != -1) {
					outputStream.write(buf, 0, tmp);
				} else {
					outputStream.flush();
					break;
				}
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
			deleteRecursive(file2);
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

	public static synchronized boolean saveStream(String filePath, String fileName, InputStream stream) {
		return saveStreamChecked(filePath, fileName, stream, null);
	}

	public static synchronized boolean saveStreamChecked(String filePath, String fileName, InputStream stream,
			ContinueCheck continueCheck) {
		clearCache(filePath);

		File file = getOrCreateFile(filePath, fileName == null || "".equals(fileName) ? (new StringBuilder(String.valueOf(
				Md5Util.md5(filePath))).append(".temp").toString()) : (new StringBuilder(String.valueOf(fileName)).append(".temp")
				.toString()));
		if (file == null) {
			return false;
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			byte[] arr = new byte[51200];
			do {
				int flag = stream.read(arr);
				if (flag == -1) {
					break;
				}
				fileOutputStream.write(arr, 0, flag);

				if (continueCheck != null) {
					if (!continueCheck.shouldContinue()) {
						deleteRecursive(file);
						return false;
					}
				}

			} while (true);
			fileOutputStream.flush();
			if (file.length() > 0L) {
				File tmpFile = resolveFile(filePath, fileName);
				deleteRecursive(tmpFile);
				return file.renameTo(tmpFile);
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
		return false;
	}

	public static synchronized void clearCache(String path) {
		String filePath = path;
		if (path.contains(".") && path.contains("/")) {
			filePath = path.substring(0, path.lastIndexOf('/'));
		}
		File file = resolveFile(filePath, null);
		makeDirs(file);
	}

}
