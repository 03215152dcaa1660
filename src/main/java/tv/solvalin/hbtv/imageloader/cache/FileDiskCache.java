/*
 * Stores each image as one file in a single directory, with the file name made by the file name
 * generator from the image URI and no size limit. get only builds the path and does not check
 * whether the file exists. Both save methods write to a temp file named after the target plus the
 * calling thread's id, then rename it onto the target, so two threads saving the same URI use
 * different temp files. remove deletes one file, and clear deletes the entries listed directly in
 * the directory.
 */
package tv.solvalin.hbtv.imageloader.cache;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.solvalin.hbtv.imageloader.utils.IoUtils;

/** Disk cache with one file per image URI in a single directory, without a size limit. */
public class FileDiskCache implements DiskCache {

	private final File cacheDir;
	private final FileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();

	public FileDiskCache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The mkdirs result is ignored; if the directory can't be created, the failure surfaces
		// later when save opens its temp file and the FileOutputStream constructor throws.
		cacheDir.mkdirs();
	}

	@Override
	public File getDirectory() {
		return cacheDir;
	}

	@Override
	public File get(String imageUri) {
		return new File(cacheDir, fileNameGenerator.generate(imageUri));
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		// Written to a temp file first, so a broken download never looks like a cached image.
		File target = get(imageUri);
		// The thread id suffix keeps concurrent saves of the same URI from writing into one temp
		// file.
		File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		boolean copied = false;
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			copied = IoUtils.copyStream(imageStream, os, listener);
		} finally {
			IoUtils.closeSilently(os);
			// A copy stopped by the listener, a failed copy or a failed rename all delete the temp
			// file and return false. An exception from copyStream still runs this cleanup before
			// it propagates.
			if (!copied || !tmp.renameTo(target)) {
				tmp.delete();
				copied = false;
			}
		}
		return copied;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		File target = get(imageUri);
		File tmp = new File(target.getPath() + "." + Thread.currentThread().getId() + ".tmp");
		boolean saved = false;
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			// PNG is lossless, so the quality argument of 100 has no effect. The flush pushes
			// buffered bytes out before the close and rename.
			boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			saved = compressed;
		} finally {
			IoUtils.closeSilently(os);
			if (!saved || !tmp.renameTo(target)) {
				tmp.delete();
				saved = false;
			}
		}
		return saved;
	}

	@Override
	public boolean remove(String imageUri) {
		// Returns false when no file existed for the URI.
		return get(imageUri).delete();
	}

	@Override
	public void close() {
	}

	@Override
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
