package tv.solvalin.hbtv.imageloader.cache;

/** Generates names for files at disk cache */
public interface FileNameGenerator {
	/** Generates unique file name for image defined by URL */
	String generate(String imageUri);
}
