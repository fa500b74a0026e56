// Stand-in for the app's server: answers msgList, the one call the app makes itself, from a text file.
// Run: java stubs/server/MsgServer.java PORT FILE
// FILE holds one message a line, "uid sid@text". GET .../mpart/ext/smsMsgDo?action=msgList&uid=U answers
// U's lines not yet delivered, joined with ';' in the file's order (UTF-8), and marks them delivered.
// FILE is read again at each request.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public class MsgServer {

	public static void main(String[] args) throws Exception {
		Set<Integer> delivered = new HashSet<Integer>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			if (!exchange.getRequestURI().getPath().endsWith("/mpart/ext/smsMsgDo") || !"msgList".equals(query.get("action"))) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			StringJoiner body = new StringJoiner(";");
			synchronized (delivered) {
				List<String> lines = Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8);
				for (int i = 0; i < lines.size(); i++) {
					String[] line = lines.get(i).split(" ", 2);
					if (line.length == 2 && line[0].equals(query.get("uid")) && delivered.add(i)) {
						body.add(line[1]);
					}
				}
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("MsgServer on http://127.0.0.1:" + args[0] + " reading " + args[1]);
	}
}
