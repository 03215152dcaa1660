package tv.solvalin.hbtv.imageloader.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers for the image loader. */
public final class IoUtils {

	private static final int BUFFER_SIZE = 32 * 1024;

	private IoUtils() {
	}

	/**
	 * Copies the whole stream. The listener (may be null) hears about every chunk and can stop the
	 * copy by returning false; the method then returns false.
	 */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
		int total = is.available();
		int current = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (listener != null && !listener.onBytesCopied(current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	/** Reads the whole stream, then closes it. */
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			copyStream(is, os, null);
		} finally {
			closeSilently(is);
		}
		return os.toByteArray();
	}

	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** Listener for copy progress */
	public interface CopyListener {
		/** @return <b>false</b> to stop copying */
		boolean onBytesCopied(int current, int total);
	}
}
