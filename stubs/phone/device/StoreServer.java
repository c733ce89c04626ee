// Stand-in for the music store's web server, which can't be reached here: a small HTTP server on
// 127.0.0.1 that the JVM's proxy setting sends the app's store URLs to, unchanged. From the
// catalogue in stubs/catalogue.txt it answers a search page (songs whose artist and name hold
// every keyword, 50 a page), a song's sample link (a body naming its audio URL) and the audio
// itself (bytes made from the song, with their Content-Length).
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoreServer {
	private static final int PAGE_SIZE = 50;
	private static final Pattern SAMPLE = Pattern.compile("/gp/dmusic/media/sample\\.m3u/(\\d+)$");
	private static final Pattern AUDIO = Pattern.compile("/audio/(\\d+)\\.mp3$");

	private static HttpServer server;
	private static List<String[]> catalogue;
	private static final AtomicInteger requests = new AtomicInteger();
	private static volatile CountDownLatch audioGate = new CountDownLatch(0);

	private StoreServer() {
	}

	/** Starts the server once and points the JVM's http proxy at it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			catalogue = new ArrayList<String[]>();
			for (String line : Files.readAllLines(Paths.get("stubs/catalogue.txt"), StandardCharsets.UTF_8))
				if (!line.startsWith("#") && !line.isEmpty())
					catalogue.add(line.split("\\|", 2));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StoreServer::answer);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** How many requests the store has answered so far. */
	public static int requests() {
		return requests.get();
	}

	/** Holds audio bodies after their headers until release(), as a slow download would. */
	public static void holdAudio() {
		audioGate = new CountDownLatch(1);
	}

	public static void releaseAudio() {
		audioGate.countDown();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		String path = exchange.getRequestURI().getPath();
		Matcher sample = SAMPLE.matcher(path);
		Matcher audio = AUDIO.matcher(path);
		try {
			if (path.startsWith("/s/"))
				send(exchange, searchPage(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8), false);
			else if (sample.find() && song(sample.group(1)) != null)
				send(exchange, ("http://" + exchange.getRequestHeaders().getFirst("Host") + "/audio/"
						+ sample.group(1) + ".mp3\n").getBytes(StandardCharsets.UTF_8), false);
			else if (audio.find() && song(audio.group(1)) != null)
				send(exchange, audio(Integer.parseInt(audio.group(1))), true);
			else
				send404(exchange);
		} finally {
			exchange.close();
		}
	}

	private static String[] song(String id) {
		int i = Integer.parseInt(id);
		return i < catalogue.size() ? catalogue.get(i) : null;
	}

	private static String searchPage(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String[] words = query.getOrDefault("keywords", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<Integer> found = new ArrayList<Integer>();
		for (int id = 0; id < catalogue.size(); id++) {
			String text = (catalogue.get(id)[0] + " " + catalogue.get(id)[1]).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : words)
				all &= text.contains(word);
			if (all)
				found.add(id);
		}
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		int from = Math.min((page - 1) * PAGE_SIZE, found.size());
		int to = Math.min(from + PAGE_SIZE, found.size());
		StringBuilder html = new StringBuilder("<html><body>\n");
		html.append("<span class=\"tiny\">Showing ").append(from + 1).append(" - ").append(to)
				.append(" of ").append(String.format(Locale.US, "%,d", found.size())).append(" Items</span>\n<table>\n");
		for (int id : found.subList(from, to))
			html.append("<tr><td class=\"play\"><a href=\"/gp/dmusic/media/sample.m3u/").append(id)
					.append("\">Play</a>&nbsp;</td><td><a href=\"/dp/").append(id).append("\">")
					.append(catalogue.get(id)[1]).append("</a></td></tr>\n");
		return html.append("</table>\n</body></html>\n").toString();
	}

	/** A song's audio: its artist and name over and over, a length that differs from song to song. */
	public static byte[] audio(int id) {
		byte[] text = (catalogue.get(id)[0] + " - " + catalogue.get(id)[1] + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] audio = new byte[4096 + 37 * id];
		for (int i = 0; i < audio.length; i++)
			audio[i] = text[i % text.length];
		return audio;
	}

	private static void send(HttpExchange exchange, byte[] body, boolean gated) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		if (gated) {
			out.flush();
			try {
				audioGate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		out.write(body);
	}

	private static void send404(HttpExchange exchange) throws IOException {
		exchange.sendResponseHeaders(404, -1);
	}
}
