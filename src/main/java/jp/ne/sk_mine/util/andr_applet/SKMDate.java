package jp.ne.sk_mine.util.andr_applet;

import java.time.LocalDateTime;

/**
 * The local date and time when it was made.
 */
public class SKMDate {
	private final LocalDateTime mTime = LocalDateTime.now();

	public int getHour() {
		return mTime.getHour();
	}
}
