package tv.solvalin.hbtv.imageloader.cache;

/** Names image file as image URI {@linkplain String#hashCode() hashcode} */
public class HashCodeFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		// Distinct URIs can share a hash code, and the name may start with "-".
		return String.valueOf(imageUri.hashCode());
	}
}
