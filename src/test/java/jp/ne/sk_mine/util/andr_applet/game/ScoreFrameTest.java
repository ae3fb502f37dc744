/*
 * Checks that the score frame opened from the game-over menu posts a registration form and fetches
 * the ranking. The checks run against an in-process HttpServer on a free port, whose URL reaches
 * the code under test through the SCORE_SERVER system property. start drives a Play session to
 * game over, taps Down then Enter, and takes the visible ScoreFrame. Each test fires one button
 * and reads the server's reply from the frame's text area. stop closes the frame and the server
 * and clears the property.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Register score on the game-over menu, against a local recording server named by SCORE_SERVER.
 */
class ScoreFrameTest {
	/**
	 * The server's handler thread writes here while the test thread reads, so a copy-on-write list
	 * keeps reads consistent without locking.
	 */
	private final List<String> mRequests = new CopyOnWriteArrayList<>(); // "METHOD PATH BODY"
	private HttpServer mServer;
	private ScoreFrame mFrame;

	@BeforeEach
	void start() throws Exception {
		// Port 0 makes the OS choose a free port, so parallel or repeated runs do not collide, and
		// backlog 0 takes the system default.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			// The body is read as US-ASCII and percent-decoding happens later in the test, so the
			// non-ASCII name is checked by how it was encoded.
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
			// A GET has an empty body, so its record ends in a trailing space, as the ranking test
			// expects.
			mRequests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body);
			// The reply echoes the path, so the text area shows which URL was actually requested.
			byte[] answer = ("answer to " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		mServer.start();
		// The actual port is only known after the server starts, so the property is set here and
		// before the game is driven.
		System.setProperty("SCORE_SERVER", "http://127.0.0.1:" + mServer.getAddress().getPort());
		Play play = new Play();
		play.startStage(0);
		// 1234 is the score the registration test expects to see in the form.
		play.hero().addScore(1234);
		play.hero().setStock(0);
		play.hero().die();
		play.until(5, 600);
		play.frames(90);
		play.tap(KeyEvent.VK_DOWN);
		play.tap(KeyEvent.VK_ENTER);
		// If several ScoreFrames are visible the last one found wins; if none is, mFrame stays
		// null.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof ScoreFrame && f.isVisible()) {
				mFrame = (ScoreFrame) f;
			}
		}
	}

	@AfterEach
	void stop() {
		// The frame is closed before the server stops, so no late request reaches a stopped
		// server.
		mFrame.close();
		mServer.stop(0);
		System.clearProperty("SCORE_SERVER");
	}

	@Test
	void registerPostsTheFormInUtf8AndShowsTheAnswer() throws Exception {
		// The first TextField found gets the name, and its non-ASCII part checks the UTF-8
		// percent-encoding.
		find(mFrame, TextField.class, null).setText("Mine太郎");
		assertEquals("answer to /soft/game/punch/register_score.cgi", press("Register"));
		assertEquals(1, mRequests.size());
		// The limit of 3 keeps any spaces in the form body inside the third part.
		String[] request = mRequests.get(0).split(" ", 3); // method, path, form
		assertEquals("POST /soft/game/punch/register_score.cgi", request[0] + " " + request[1]);
		// The limit of 2 keeps an '=' inside a value, and toMap throws on a repeated key, so a
		// field sent twice fails the test.
		Map<String, String> form = Arrays.stream(request[2].split("&")).map(pair -> pair.split("=", 2))
				.collect(Collectors.toMap(kv -> kv[0], kv -> URLDecoder.decode(kv[1], StandardCharsets.UTF_8)));
		assertEquals(Map.of("name", "Mine太郎", "score", "1234", "stages", "0,0,0,0", "version", "17.35417"), form);
	}

	@Test
	void rankingGetsTheRankingUrl() throws Exception {
		assertEquals("answer to /soft/game/punch/print_score.cgi", press("Ranking"));
		assertEquals(List.of("GET /soft/game/punch/print_score.cgi "), mRequests);
	}

	/** Fires the button's listeners and waits for the server's answer in the text area. */
	private String press(String label) throws InterruptedException {
		Button button = find(mFrame, Button.class, label);
		for (ActionListener l : button.getActionListeners()) {
			l.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
		}
		TextArea area = find(mFrame, TextArea.class, null);
		// The loop polls every 20 ms for up to 10 s; on timeout it returns whatever text is there,
		// so the assertion shows the actual content.
		long end = System.currentTimeMillis() + 10_000;
		while (!area.getText().startsWith("answer") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return area.getText();
	}

	private static <T extends Component> T find(Container parent, Class<T> type, String label) {
		for (Component c : parent.getComponents()) {
			// The label is compared only by casting to Button, so a non-null label must be passed
			// only with type Button.
			if (type.isInstance(c) && (label == null || label.equals(((Button) c).getLabel()))) {
				return type.cast(c);
			}
			// The search is depth-first: each component is tested before its children, and the
			// first match in that order is returned.
			T found = c instanceof Container inner ? find(inner, type, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
