/*
 * Immutable holder for one hot-word string shown by HotciAdapter.
 */
package tv.solvalin.hbtv.adapter.entity;

/**
 * 直播间的一条热词
 */
public class HotCi {

	private String ci;

	public HotCi(String ci) {
		this.ci = ci;
	}

	public String getCi() {
		return ci;
	}
}
