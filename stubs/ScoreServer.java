// Stand-in for the game's score server, which is not to be had: for local play and tests.
// Run: java stubs/ScoreServer.java [PORT]   (default 18080). Entries are kept in memory while it runs.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	record Entry(String name, int score, String stages) {
	}

	private static final List<Entry> mEntries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/soft/game/punch/register_score.cgi", ScoreServer::register);
		server.createContext("/soft/game/punch/print_score.cgi", ScoreServer::print);
		server.start();
		System.out.println("ScoreServer listening on port " + port);
	}

	private static void register(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			answer(ex, 405, "Use POST.");
			return;
		}
		Map<String, String> form = new HashMap<>();
		int score;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			score = Integer.parseInt(form.getOrDefault("score", "").trim());
		} catch (IllegalArgumentException e) {
			boolean number = e instanceof NumberFormatException;
			answer(ex, 400, "Bad form: " + (number ? "score is not a number." : "bad %-encoding."));
			return;
		}
		String name = form.getOrDefault("name", "").trim();
		if (name.isEmpty()) {
			answer(ex, 400, "Bad form: no name.");
			return;
		}
		String text;
		synchronized (mEntries) {
			mEntries.add(new Entry(name, score, form.getOrDefault("stages", "")));
			mEntries.sort(Comparator.comparingInt(Entry::score).reversed()); // stable: earlier entry first on a tie
			long rank = 1 + mEntries.stream().filter(e -> e.score() > score).count();
			text = "Registered " + name + " with " + score + " points: rank " + rank + " of " + mEntries.size();
		}
		answer(ex, 200, text);
	}

	private static void print(HttpExchange ex) throws IOException {
		StringBuilder sb = new StringBuilder();
		synchronized (mEntries) {
			for (int i = 0, rank = 1; i < mEntries.size(); i++) {
				Entry e = mEntries.get(i);
				rank = i > 0 && mEntries.get(i - 1).score() == e.score() ? rank : i + 1; // a tie shares the rank
				sb.append(rank).append('\t').append(e.name()).append('\t').append(e.score()).append('\t')
						.append(e.stages()).append('\n');
			}
		}
		answer(ex, 200, sb.length() == 0 ? "No entries yet.\n" : sb.toString());
	}

	private static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
