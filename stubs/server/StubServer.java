// Stub server: a small working replacement for the app's servers (accounts, songbook likes,
// lyrics and the MP3 site), answering their protocol from the bundled song catalogue
// (src/main/assets/*.xml), the MP3 site's songs (stubs/server/mp3.txt) and in-memory users and
// likes. Run from the project's root: java stubs/server/StubServer.java 8089
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {
	private static final String MP3_URL = "http://songs.example/karaoke/mp3/";
	/** Song id to its whole lyric, from the catalogue. */
	private static final Map<String, String> lyrics = new HashMap<>();
	/** The MP3 site's songs: name, singer, file, lyric. */
	private static final List<String[]> mp3 = new ArrayList<>();
	/** Email to id, name and password. */
	private static final Map<String, String[]> users = new HashMap<>();
	/** User id to the ids of the songs it likes. */
	private static final Map<String, Set<String>> likes = new HashMap<>();

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("src/main/assets"), "*.xml")) {
			for (Path file : files) {
				NodeList songs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(file.toFile()).getElementsByTagName("song");
				for (int i = 0; i < songs.getLength(); i++) {
					Element song = (Element) songs.item(i);
					lyrics.put(song.getAttribute("songid"), song.getTextContent().trim());
				}
			}
		}
		for (String line : Files.readAllLines(Paths.get("stubs/server/mp3.txt"))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				mp3.add(line.replace("\\n", "\n").split("\\|"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			// The parameters come in the URL's query or, for a POST, as a form in the body.
			String raw = exchange.getRequestURI().getRawQuery() + "&"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			byte[] body = ("<zq>" + answer(query) + "</zq>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Stub server listening on 127.0.0.1:" + port);
	}

	static synchronized String answer(Map<String, String> q) {
		String email = q.getOrDefault("email", "");
		switch (q.getOrDefault("mod", "")) {
		case "Login":
			String[] user = users.get(email);
			return user != null && user[2].equals(q.get("password")) ? user[0] + "<@>" + user[1] : "-1";
		case "CreateUser":
			if (email.isEmpty() || users.containsKey(email)) {
				return "-1";
			}
			String id = String.valueOf(users.size() + 1);
			users.put(email, new String[] { id, q.getOrDefault("name", ""), q.getOrDefault("password", "") });
			return id;
		case "GetSongLike":
			return String.join("<@>", likes.getOrDefault(q.get("iduser"), Set.of()));
		case "UpdateSongLike":
			Set<String> liked = likes.computeIfAbsent(q.get("iduser"), k -> new LinkedHashSet<>());
			if ("0".equals(q.get("type"))) {
				liked.add(q.get("idsong"));
			} else {
				liked.remove(q.get("idsong"));
			}
			return "1";
		case "GetLyric":
			String lyric = lyrics.get(q.get("id"));
			return lyric == null || lyric.isEmpty() ? "-1" : lyric;
		case "GetListMp3":
			String key = plain(q.get("key"));
			for (String[] song : mp3) {
				if (key.equals(plain(song[0] + "-" + song[1])) || key.equals(plain(song[0]))) {
					return MP3_URL + song[2] + "<@>" + keyZ(song);
				}
			}
			return "-1";
		case "GetLyricZ":
			for (String[] song : mp3) {
				if (keyZ(song).equals(q.get("key"))) {
					return song[3];
				}
			}
			return "-1";
		default:
			return "-1";
		}
	}

	private static String keyZ(String[] song) {
		return song[2].replace(".mp3", "");
	}

	/** Lower case, without accents, single spaces. */
	private static String plain(String s) {
		String n = Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD)
				.replaceAll("\\p{M}+", "").replace('đ', 'd').replace('Đ', 'D');
		return n.toLowerCase().replaceAll("\\s+", " ").trim();
	}
}
