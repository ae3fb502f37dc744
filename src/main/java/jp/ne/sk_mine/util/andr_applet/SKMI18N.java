package jp.ne.sk_mine.util.andr_applet;

import java.util.ResourceBundle;

/**
 * The messages of one resource bundle.
 */
public class SKMI18N {
	private final ResourceBundle mBundle;

	public SKMI18N(String bundleName) {
		mBundle = ResourceBundle.getBundle(bundleName);
	}

	/**
	 * The message for key, or "" when the bundle has none.
	 */
	public String getString(String key) {
		if (mBundle.containsKey(key)) {
			return mBundle.getString(key);
		}
		return "";
	}
}
