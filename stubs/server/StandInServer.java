// Stand-in for the app's own server (update check and error logs), on 127.0.0.1 only.
// GET /update answers the update description that update.txt in the folder holds;
// POST /errorlog stores the posted text as a new file errorlog-<time>.txt in the folder.
// Run from the project folder: java stubs/server/StandInServer.java [folder, default stubs/server]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer {
	/** The port the manifest's updateUrl and errorLogUrl name. */
	public static final int PORT = 8765;

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/server");
		start(folder);
		System.out.println("Listening on http://127.0.0.1:" + PORT + "/ with folder " + folder);
	}

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/update", exchange -> {
			File description = new File(folder, "update.txt");
			if ("GET".equals(exchange.getRequestMethod()) && description.isFile()) {
				answer(exchange, 200, Files.readAllBytes(description.toPath()));
			} else {
				answer(exchange, 404, "no update description".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/errorlog", exchange -> {
			if ("POST".equals(exchange.getRequestMethod())) {
				byte[] log = exchange.getRequestBody().readAllBytes();
				Files.write(new File(folder, "errorlog-" + System.nanoTime() + ".txt").toPath(), log);
				answer(exchange, 200, "stored".getBytes(StandardCharsets.UTF_8));
			} else {
				answer(exchange, 405, "POST an error log".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
