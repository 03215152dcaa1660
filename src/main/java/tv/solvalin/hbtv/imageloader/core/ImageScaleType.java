package tv.solvalin.hbtv.imageloader.core;

/** Defines which scale type are used to resize/crop images */
public enum ImageScaleType {

	NONE,

	NONE_SAFE,

	IN_SAMPLE_POWER_OF_2,

	IN_SAMPLE_INT,

	EXACTLY,

	EXACTLY_STRETCHED
}
