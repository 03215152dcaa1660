package tv.solvalin.hbtv.imageloader.core;

/** Why an image could not be loaded. */
public class FailReason {

	private final FailType type;

	public FailReason(FailType type) {
		this.type = type;
	}

	public FailType getType() {
		return type;
	}

	public enum FailType {
		/** Download or file read failed */
		IO_ERROR,
		/** The bytes are not an image */
		DECODING_ERROR,
		OUT_OF_MEMORY
	}
}
