// Stand-in for the forecast service at api.openweathermap.org, which these machines cannot reach.
// stubs/hosts (surefire's -Djdk.net.hosts.file) points the service's name at this server.
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers /data/2.5/forecast/daily?lat=..&lon=..&cnt=..&units=.. with the daily fields the app
 * reads, computed from the place and the date: metric in degrees C and m/s, imperial in degrees F
 * and mph. A missing or non-numeric lat or lon gets 400.
 */
public class ForecastServer {
	static final String[] ICONS = { "01", "02", "03", "04", "09", "10", "11", "13", "50" };
	static final String[] DESCRIPTIONS = { "clear sky", "few clouds", "scattered clouds",
			"broken clouds", "shower rain", "rain", "thunderstorm", "snow", "mist" };
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/data/2.5/forecast/daily", ForecastServer::answer);
		server.start();
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int status = 200;
		String body;
		try {
			body = forecast(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
					Integer.parseInt(query.getOrDefault("cnt", "7")), "imperial".equals(query.get("units")));
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"cod\":\"400\",\"message\":\"wrong or missing lat, lon or cnt\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static String forecast(double lat, double lon, int cnt, boolean imperial) {
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// the sun is up from 6 to 18 by the place's solar time
		double solarHour = Math.floorMod(now.getHour() + Math.round(lon / 15), 24);
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < cnt; i++) {
			int dayOfYear = LocalDate.now(ZoneOffset.UTC).plusDays(i).getDayOfYear();
			// warmer towards the equator and in each hemisphere's summer, some change day to day
			double summer = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.25) * Math.sin(Math.toRadians(lat));
			double day = 30 - 0.4 * Math.abs(lat) + 12 * summer + 3 * Math.sin(lat * 3 + lon * 5 + dayOfYear);
			int sky = Math.floorMod(Math.round(lat + lon) + dayOfYear, ICONS.length);
			if (day < 0 && (ICONS[sky].equals("09") || ICONS[sky].equals("10")))
				sky = 7;
			String icon = ICONS[sky] + (i == 0 && (solarHour < 6 || solarHour >= 18) ? "n" : "d");
			double wind = 1 + 9 * Math.abs(Math.sin(lat + lon + dayOfYear));
			list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
					"{\"temp\":{\"day\":%.2f,\"night\":%.2f,\"eve\":%.2f,\"morn\":%.2f},"
							+ "\"pressure\":%.2f,\"humidity\":%d,\"speed\":%.1f,"
							+ "\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}]}",
					degrees(day, imperial), degrees(day - 7, imperial), degrees(day - 2, imperial),
					degrees(day - 5, imperial), 1013 + 12 * Math.sin(lon / 10 + dayOfYear / 3.0),
					40 + Math.floorMod(Math.round(lat * 7 + lon * 3) + dayOfYear * 11, 55),
					imperial ? wind * 2.23694 : wind, DESCRIPTIONS[sky], icon));
		}
		return "{\"cod\":\"200\",\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
	}

	static double degrees(double celsius, boolean imperial) {
		return imperial ? celsius * 9 / 5 + 32 : celsius;
	}
}
