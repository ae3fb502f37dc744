package jp.ne.sk_mine.util.andr_applet;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * An image, loaded from the class path under the base path or made blank at a given size.
 */
public class SKMImage {
	private static String sBasePath = "";
	private static final HashMap<String, BufferedImage> sLoaded = new HashMap<String, BufferedImage>();

	final BufferedImage mImage;

	public static void setBasePath(String path) {
		sBasePath = path;
	}

	public SKMImage(String fileName) {
		mImage = load(sBasePath + fileName);
	}

	/**
	 * A blank, transparent image of w x h.
	 */
	public SKMImage(int w, int h) {
		mImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	private static synchronized BufferedImage load(String path) {
		BufferedImage img = sLoaded.get(path);
		if (img == null) {
			URL url = SKMImage.class.getClassLoader().getResource(path);
			if (url == null) {
				throw new IllegalArgumentException("image not found: " + path);
			}
			try {
				img = ImageIO.read(url);
			} catch (IOException e) {
				throw new IllegalArgumentException("image not readable: " + path, e);
			}
			sLoaded.put(path, img);
		}
		return img;
	}
}
