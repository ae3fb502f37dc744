package jp.ne.sk_mine.util.andr_applet.game;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Plays named sounds listed in a class-path list file: one "name file" pair a line, the file
 * relative to the list's folder, with blank lines and '#' comments left out. Sound effects
 * overlap; a music player plays one piece at a time. Where the machine has no audio line it
 * stays silent.
 */
public class SoundPlayer {
	private final boolean mIsMusic;
	private final HashMap<String, String> mFiles = new HashMap<String, String>();
	private final HashMap<String, Clip> mClips = new HashMap<String, Clip>();
	private boolean mIsSilent;
	private Clip mPlaying;

	public SoundPlayer(boolean music) {
		mIsMusic = music;
	}

	public void loadFromList(String listFile, String dir) {
		InputStream in = getClass().getClassLoader().getResourceAsStream(listFile);
		if (in == null) {
			throw new IllegalArgumentException("sound list not found: " + listFile);
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] pair = line.split("\\s+", 2);
				mFiles.put(pair[0], dir + pair[1]);
			}
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException("sound list not readable: " + listFile, e);
		}
	}

	/**
	 * Opens the named sound ahead of its first play.
	 */
	public void preload(String name) {
		getClip(name);
	}

	public void play(String name) {
		play(name, false);
	}

	public synchronized void play(String name, boolean loop) {
		if (mIsMusic) {
			stop();
		}
		Clip clip = getClip(name);
		if (clip == null) {
			return;
		}
		clip.stop();
		clip.setFramePosition(0);
		if (loop) {
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		} else {
			clip.start();
		}
		if (mIsMusic) {
			mPlaying = clip;
		}
	}

	public synchronized void stop() {
		if (mPlaying != null) {
			mPlaying.stop();
			mPlaying = null;
		}
	}

	private synchronized Clip getClip(String name) {
		Clip clip = mClips.get(name);
		String file = mFiles.get(name);
		if (clip != null || mIsSilent || file == null) {
			return clip;
		}
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(file);
			clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
			mClips.put(name, clip);
		} catch (Exception e) {
			// No audio line here (or an unreadable file): the game goes on without sound.
			mIsSilent = true;
			clip = null;
		}
		return clip;
	}
}
