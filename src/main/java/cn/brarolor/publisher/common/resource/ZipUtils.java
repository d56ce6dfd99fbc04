/*
 * Extracts a zip archive into a directory, optionally renaming entries through an EntryNameMapper,
 * expanding nested .zip entries into the same directory and deleting the source afterwards. unzip
 * walks the entries and hands each file to extractEntry, which overwrites any existing target.
 * IOExceptions are printed and swallowed, so callers get no signal of failure.
 */
package cn.brarolor.publisher.common.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
	public static void unzip(File file, String destdir, boolean deleteSource, boolean recurse, EntryNameMapper mapper) {
		// Appending the separator lets destdir be joined directly with entry names, e.g.
		// "/data/out" + "a/b.txt".
		if (!destdir.endsWith(File.separator)) {
			destdir += File.separator;
		}

		File ddir = new File(destdir);
		if (!ddir.exists()) {
			ddir.mkdirs();
		}

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {

				ZipEntry entry = entries.nextElement();
				String entryname = entry.getName();
				if (entryname != null && !entryname.endsWith(".DS_Store")) {
					// normalize Windows path separators
					entryname = entryname.replaceAll("\\\\", "/");
					if (mapper != null) {
						entryname = mapper.mapPath(entryname);
					}
					String ffilename = destdir + entryname;
					File ddfile = new File(ffilename);
					// skip entries that would resolve outside the destination directory
					if (!ddfile.getCanonicalPath().startsWith(ddir.getCanonicalPath() + File.separator)) {
						// Example: with destdir /data/out, "../x" resolves to /data/x and is
						// skipped; an entry resolving to the directory itself is skipped too.
						continue;
					}
					if (entry.isDirectory()) {
						if (!ddfile.exists()) {
							ddfile.mkdirs();
						}
					} else {
						extractEntry(zipFile, entry, ddfile);

						if (entryname.endsWith(".zip")) {
							if (recurse) {
								// A nested archive is extracted into the same destdir, not beside
								// itself, and is deleted afterwards when deleteSource is set.
								unzip(ddfile, destdir, deleteSource, recurse, mapper);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// This runs even after an IOException, so the source is removed whether or not extraction
		// completed.
		if (deleteSource) {
			FileUtil.deleteRecursive(file);
		}
	}

	private static void extractEntry(ZipFile zipFile, ZipEntry entry, File ddfile) {
		// Clears any existing file or directory at the target before writing.
		FileUtil.deleteRecursive(ddfile);
		InputStream is = null;
		OutputStream os = null;
		try {
			is = zipFile.getInputStream(entry);
			if (!ddfile.exists()) {
				File ddir = ddfile.getParentFile();
				if (!ddir.exists()) {
					ddir.mkdirs();
				}
				ddfile.createNewFile();
			}
			os = new FileOutputStream(ddfile);
			int MAX_CAPACITY = 1024 * 1024;
			byte[] buffer = new byte[MAX_CAPACITY];
			for (int c; (c = is.read(buffer)) > 0;) {
				os.write(buffer, 0, c);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
