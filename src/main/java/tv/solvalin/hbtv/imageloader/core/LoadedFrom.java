package tv.solvalin.hbtv.imageloader.core;

/** Describes the layer where an image came from */
public enum LoadedFrom {
	/** A place which may have a challenge network flow. */
	NETWORK,
	/** The local place. Such as: SD card, ROM. */
	DISC_CACHE,
	/** Local and high speed storage, such as: RAM */
	MEMORY_CACHE,
}
