package jp.ne.sk_mine.util.andr_applet;

import java.util.ArrayList;

/**
 * An ordered list of objects. Removing an element shifts the later ones down.
 */
public class SKMArray {
	private final ArrayList<Object> mList = new ArrayList<Object>();

	public void add(Object o) {
		mList.add(o);
	}

	/**
	 * Inserts o before every other element.
	 */
	public void addToFront(Object o) {
		mList.add(0, o);
	}

	public Object get(int i) {
		return mList.get(i);
	}

	public int size() {
		return mList.size();
	}

	public boolean remove(Object o) {
		return mList.remove(o);
	}

	public void clear() {
		mList.clear();
	}
}
