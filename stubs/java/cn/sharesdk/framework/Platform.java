// Stand-in for ShareSDK's Platform: a share target and the content shared to it.
package cn.sharesdk.framework;

public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	public abstract String getName();

	public static class ShareParams {
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
