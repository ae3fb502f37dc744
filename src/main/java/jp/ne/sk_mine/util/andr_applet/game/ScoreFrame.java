/*
 * Shows the best score and per-stage combos, then either posts a registration form or fetches the
 * ranking page. setup must run before any button is used, because it creates the name field and
 * answer area that register, ranking and send rely on. Both buttons go through send: it builds the
 * request on the event thread, hands the blocking network call to a daemon thread, and writes the
 * answer back through EventQueue.invokeLater. setEncType chooses the charset that both
 * percent-encodes the form and is named in its header.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Window that registers the player's score on the score server and shows the ranking.
 * The requests run on a background thread; the answer is put into the text area on the AWT thread.
 */
public class ScoreFrame extends Frame {
	private static final long serialVersionUID = 1L;
	/**
	 * Serves both as the client's connect timeout and as the timeout for the whole request.
	 */
	private static final Duration TIMEOUT = Duration.ofSeconds(15);

	private final String mRegisterUrl;
	private final String mRegisterUserUrl;
	private final String mVersion;
	private final int mBestScore;
	private final String mStageScores;
	private String mRankingUrl;
	private Charset mCharset = StandardCharsets.ISO_8859_1;
	private TextField mNameField;
	private TextArea mAnswerArea;

	public ScoreFrame(String registerUrl, String registerUserUrl, String version, int bestScore,
			String stageScores) {
		super("Register score");
		mRegisterUrl = registerUrl;
		mRegisterUserUrl = registerUserUrl;
		mVersion = version;
		mBestScore = bestScore;
		// Null stage scores become empty, so neither split nor encode ever sees null.
		mStageScores = stageScores == null ? "" : stageScores;
	}

	public void setRankingUrl(String rankingUrl) {
		mRankingUrl = rankingUrl;
	}

	/** 1: Shift_JIS, 2: UTF-8, anything else: ISO-8859-1. */
	public void setEncType(int type) {
		switch (type) {
		case 1 -> mCharset = Charset.forName("Shift_JIS");
		case 2 -> mCharset = StandardCharsets.UTF_8;
		default -> mCharset = StandardCharsets.ISO_8859_1;
		}
	}

	public void setup() {
		StringBuilder combos = new StringBuilder("Combos:");
		// The empty check matters because "".split(",") returns one empty element, which would
		// show a stage 1 with no value; "3, 5" becomes "Combos: stage 1: 3, stage 2: 5" after
		// trim.
		String[] stages = mStageScores.isEmpty() ? new String[0] : mStageScores.split(",");
		for (int i = 0; i < stages.length; i++) {
			combos.append(i == 0 ? " stage " : ", stage ").append(i + 1).append(": ").append(stages[i].trim());
		}
		Panel top = new Panel(new GridLayout(0, 1));
		top.add(new Label("Best score: " + mBestScore));
		top.add(new Label(combos.toString()));
		Panel namePanel = new Panel(new BorderLayout());
		namePanel.add(new Label("Name:"), BorderLayout.WEST);
		mNameField = new TextField(20);
		namePanel.add(mNameField, BorderLayout.CENTER);
		top.add(namePanel);
		Panel buttons = new Panel();
		Button register = new Button("Register");
		register.addActionListener(e -> register());
		Button ranking = new Button("Ranking");
		ranking.addActionListener(e -> ranking());
		buttons.add(register);
		buttons.add(ranking);
		top.add(buttons);
		top.add(new Label("New user: " + mRegisterUserUrl));
		mAnswerArea = new TextArea("", 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		mAnswerArea.setEditable(false);
		add(top, BorderLayout.NORTH);
		add(mAnswerArea, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		pack();
	}

	public void close() {
		dispose();
	}

	private void register() {
		String name = mNameField.getText().trim();
		if (name.isEmpty()) {
			mAnswerArea.setText("Enter a name.");
			return;
		}
		// The score is a plain int and needs no encoding; URLEncoder output is pure ASCII, so the
		// body is written as US-ASCII while the header names the charset used for encoding.
		String form = "name=" + encode(name) + "&score=" + mBestScore + "&stages=" + encode(mStageScores)
				+ "&version=" + encode(mVersion);
		send(HttpRequest.newBuilder(URI.create(mRegisterUrl))
				.header("Content-Type", "application/x-www-form-urlencoded; charset=" + mCharset.name())
				.POST(HttpRequest.BodyPublishers.ofString(form, StandardCharsets.US_ASCII)));
	}

	private void ranking() {
		if (mRankingUrl == null) {
			mAnswerArea.setText("No ranking address.");
			return;
		}
		send(HttpRequest.newBuilder(URI.create(mRankingUrl)).GET());
	}

	private String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, mCharset);
	}

	private void send(HttpRequest.Builder builder) {
		mAnswerArea.setText("Connecting...");
		HttpRequest request = builder.timeout(TIMEOUT).build();
		// The blocking client.send runs off the AWT event thread so the window stays responsive;
		// any exception, a timeout included, becomes a message instead of escaping the thread.
		Thread worker = new Thread(() -> {
			String text;
			try {
				HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
				HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
				// Codes below 400 show the body as is; others are prefixed, e.g. "Error 404: "
				// followed by the body.
				text = response.statusCode() < 400 ? response.body()
						: "Error " + response.statusCode() + ": " + response.body();
			} catch (Exception e) {
				text = "Network error: " + (e.getMessage() != null ? e.getMessage() : e.toString());
			}
			String answer = text;
			// answer is an effectively final copy that the lambda can capture, and the text area
			// is only touched on the event thread.
			EventQueue.invokeLater(() -> mAnswerArea.setText(answer));
		}, "ScoreFrame-http");
		// As a daemon, a pending request does not keep the JVM running after the game exits.
		worker.setDaemon(true);
		worker.start();
	}
}
