package tv.solvalin.hbtv.imageloader;

import tv.solvalin.hbtv.imageloader.core.BitmapDisplayer;
import tv.solvalin.hbtv.imageloader.core.ImageScaleType;

/**
 * How one image is shown: placeholder images, caching and the displayer. Built with {@link Builder}.
 */
public final class DisplayImageOptions {

	final int imageOnLoading;
	final int imageForEmptyUri;
	final int imageOnFail;
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final BitmapDisplayer displayer;
	final ImageScaleType imageScaleType;

	private DisplayImageOptions(Builder builder) {
		imageOnLoading = builder.imageOnLoading;
		imageForEmptyUri = builder.imageForEmptyUri;
		imageOnFail = builder.imageOnFail;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		displayer = builder.displayer;
		imageScaleType = builder.imageScaleType;
	}

	public static class Builder {
		private int imageOnLoading;
		private int imageForEmptyUri;
		private int imageOnFail;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private BitmapDisplayer displayer;
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;

		/** Image resource shown while the image loads */
		public Builder showStubImage(int imageRes) {
			imageOnLoading = imageRes;
			return this;
		}

		/** Image resource shown when the URI is null or empty */
		public Builder showImageForEmptyUri(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		/** Image resource shown when loading or decoding fails */
		public Builder showImageOnFail(int imageRes) {
			imageOnFail = imageRes;
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public Builder cacheOnDisc(boolean cacheOnDisc) {
			this.cacheOnDisc = cacheOnDisc;
			return this;
		}

		/** Without a displayer the bitmap is set on the view as it is */
		public Builder displayer(BitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
