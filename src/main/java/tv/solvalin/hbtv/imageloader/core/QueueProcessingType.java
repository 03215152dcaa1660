package tv.solvalin.hbtv.imageloader.core;

/**
 * Sets type of queue processing for tasks for loading image.
 *
 */
public enum QueueProcessingType {

	/** Makes image loading tasks to be executed in FIFO order. */
	FIFO,

	/** Makes image loading tasks to be executed in LIFO order. */
	LIFO
}
