package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in for the wallpaper server and the app and update host: a small HTTP file server on
 * 127.0.0.1 at a free port that serves the files of one folder by path. A photo URL, as
 * WallpaperItem builds it, names its file in the query ("filename="): that file is served from
 * the folder's top. "Range: bytes=N-" is answered with 206 and the rest of the file.
 */
public final class LocalFileServer {

	private final File root;
	private HttpServer server;

	public LocalFileServer(File root) {
		this.root = root;
	}

	/** The folder of sample data that ships with stubs/, found from the working directory. */
	public static File sampleDir() {
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null && !new File(dir, "stubs/sample").isDirectory()) {
			dir = dir.getParentFile();
		}
		return dir == null ? null : new File(dir, "stubs/sample");
	}

	/** Starts serving and returns the base URL, ending with "/". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return getBaseUrl();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private File resolve(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("filename=")) {
					return new File(root, URLDecoder.decode(pair.substring(9), "UTF-8"));
				}
			}
		}
		return new File(root, URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8"));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			File file = resolve(exchange);
			if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			long start = 0;
			String range = exchange.getRequestHeaders().getFirst("Range");
			// Only the open-ended form bytes=N- is honoured. A range with an end, such as
			// bytes=0-99, gets the whole file with 200, whereas an HTTP server that follows the
			// range standard would send just those bytes with 206.
			if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
				start = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), file.length());
			}
			long length = file.length() - start;
			if (start > 0) {
				exchange.getResponseHeaders().add("Content-Range",
						"bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
			}
			exchange.sendResponseHeaders(start > 0 ? 206 : 200, length == 0 ? -1 : length);
			if (length == 0) {
				return;
			}
			try (RandomAccessFile in = new RandomAccessFile(file, "r");
					OutputStream out = exchange.getResponseBody()) {
				in.seek(start);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
		} finally {
			exchange.close();
		}
	}
}
