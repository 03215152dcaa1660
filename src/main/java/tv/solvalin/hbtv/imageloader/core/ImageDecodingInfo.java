package tv.solvalin.hbtv.imageloader.core;

/** What {@link ImageDecoder} needs: the image bytes and the size wanted. */
public class ImageDecodingInfo {

	private final byte[] data;
	private final int targetWidth;
	private final int targetHeight;
	private final ImageScaleType imageScaleType;

	public ImageDecodingInfo(byte[] data, int targetWidth, int targetHeight, ImageScaleType imageScaleType) {
		this.data = data;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.imageScaleType = imageScaleType;
	}

	public byte[] getData() {
		return data;
	}

	/** 0 when unknown */
	public int getTargetWidth() {
		return targetWidth;
	}

	/** 0 when unknown */
	public int getTargetHeight() {
		return targetHeight;
	}

	public ImageScaleType getImageScaleType() {
		return imageScaleType;
	}
}
