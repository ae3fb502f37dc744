package jp.ne.sk_mine.util.andr_applet.game;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings, read from a properties file in the working folder. With no file
 * there are no settings.
 */
public class GameSettings {
	private final Properties mProperties = new Properties();

	public GameSettings(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			mProperties.load(in);
		} catch (IOException e) {
			// no settings file: every get answers its default
		}
	}

	public String get(String key, String def) {
		return mProperties.getProperty(key, def);
	}
}
