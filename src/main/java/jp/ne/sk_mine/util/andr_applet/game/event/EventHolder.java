/*
 * Keeps at most one event for the view. runEvent and paintEvent call it without a null check, so
 * callers test hasEvent first; removeFinishedEvents clears a finished event so hasEvent turns
 * false.
 */
package jp.ne.sk_mine.util.andr_applet.game.event;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * Holds the view's current event; a new one replaces it.
 */
public class EventHolder {
	private EventBase mEvent;

	public void setEvent(EventBase e) {
		mEvent = e;
	}

	public boolean hasEvent() {
		return mEvent != null;
	}

	public EventBase getEvent() {
		return mEvent;
	}

	public void runEvent() {
		mEvent.run();
	}

	public boolean isEventFinished() {
		return mEvent != null && mEvent.isFinished();
	}

	public void removeFinishedEvents() {
		if (isEventFinished()) {
			mEvent = null;
		}
	}

	public void paintEvent(SKMGraphics g) {
		mEvent.paint(g);
	}
}
