package tv.solvalin.hbtv.imageloader.core;

/** Why an image could not be loaded. */
public class FailReason {

	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	/** May be null */
	public Throwable getCause() {
		return cause;
	}

	public enum FailType {
		/** Download or file read failed */
		IO_ERROR,
		/** The bytes are not an image */
		DECODING_ERROR,
		OUT_OF_MEMORY
	}
}
