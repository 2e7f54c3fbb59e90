package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the weather service that the wallpaper's real-weather query asks, whose host no
 * longer answers. It listens on loopback only and answers GET /v1/public/yql?q=...: the place is the
 * query's text="..." filter; for a position "lat,lon" the answer is the weather of the nearest place
 * in a table (stubs/weather.properties), for any other text it has no results.
 * Start: java stubs/standin/WeatherServer.java [port, default 8089] [table]
 */
public final class WeatherServer {

	static final Pattern TEXT = Pattern.compile("text=\"([^\"]*)\"");
	static final Pattern POSITION = Pattern.compile("\\s*(-?[\\d.]+)\\s*,\\s*(-?[\\d.]+)\\s*");

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				Path.of(args.length > 1 ? args[1] : "stubs/weather.properties"));
		System.out.println("weather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, Path table) throws IOException {
		Properties places = new Properties();
		try (Reader in = Files.newBufferedReader(table)) {
			places.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/public/yql", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			Matcher text = TEXT.matcher(query == null ? "" : query);
			String[] place = text.find() ? nearest(places, text.group(1)) : null;
			String body = place == null ? "{\"query\":{\"count\":0,\"results\":null}}" : String.format(
					"{\"query\":{\"count\":1,\"results\":{\"channel\":{\"item\":{\"condition\":{\"code\":\"%s\"}},"
							+ "\"astronomy\":{\"sunrise\":\"%s\",\"sunset\":\"%s\"}}}}}", place[2], place[3], place[4]);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	/**
	 * The table's row (latitude, longitude, code, sunrise, sunset) nearest to a "lat,lon" text, or
	 * null when the text is no position.
	 */
	static String[] nearest(Properties places, String text) {
		Matcher position = POSITION.matcher(text);
		if (!position.matches()) return null;
		double lat = Double.parseDouble(position.group(1)), lon = Double.parseDouble(position.group(2));
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;
		for (String name : places.stringPropertyNames()) {
			String[] row = places.getProperty(name).split("\\s*,\\s*");
			double dLat = Double.parseDouble(row[0]) - lat;
			double dLon = (Double.parseDouble(row[1]) - lon) * Math.cos(Math.toRadians(lat));
			double distance = dLat * dLat + dLon * dLon;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = row;
			}
		}
		return best;
	}
}
