// Stand-in for the Google Maps web services (Places and Directions) on 127.0.0.1, over the made-up places in stubs/server/places.tsv.
package com.app.hanidroid.places.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class MapsServer {
	private static final Pattern LL = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");
	private static final String DIR = "stubs/server/";
	private static String base;
	// id, reference, name, types, lat, lng, address, phone, website
	private static final List<String[]> places = new ArrayList<>();

	private MapsServer() {}

	public static synchronized String start() throws IOException {
		if (base != null) return base;
		List<String> lines = Files.readAllLines(Path.of(DIR + "places.tsv"), UTF_8);
		for (String l : lines.subList(1, lines.size())) if (!l.isBlank()) places.add(l.split("\t"));
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ThreadFactory daemons = r -> {
			Thread t = new Thread(r, "maps-stub");
			t.setDaemon(true);
			return t;
		};
		s.setExecutor(Executors.newCachedThreadPool(daemons));
		s.createContext("/maps/api/", MapsServer::handle);
		// the dispatcher thread inherits daemon status from the thread that starts the server
		Thread t = daemons.newThread(s::start);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
		base = "http://127.0.0.1:" + s.getAddress().getPort() + "/maps/api/";
		System.setProperty("maps.api.url", base);
		return base;
	}

	private static void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath().substring("/maps/api/".length()), raw = x.getRequestURI().getRawQuery(), type = "application/json";
		Map<String, String> q = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		byte[] b;
		if (p.matches("icon/[^/]+\\.png")) {
			type = "image/png";
			b = Files.readAllBytes(Path.of(DIR + "icon.png"));
		} else if (p.equals("directions/xml")) {
			type = "text/xml; charset=UTF-8";
			b = directions(q).getBytes(UTF_8);
		} else if (p.matches("place/(nearbysearch|details|autocomplete)/json")) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("status", place(p.substring(6, p.length() - 5), q, r));
			b = new Gson().toJson(r).getBytes(UTF_8);
		} else {
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	private static boolean has(Map<String, String> q, String k) {
		return !q.getOrDefault(k, "").isEmpty();
	}

	private static String place(String op, Map<String, String> q, Map<String, Object> r) {
		// Any non-empty key passes, whereas the real services reject keys they do not recognise.
		if (!has(q, "key")) return "REQUEST_DENIED";
		List<Object> out = new ArrayList<>();
		if (op.equals("details")) {
			if (!has(q, "reference")) return "INVALID_REQUEST";
			for (String[] pl : places) if (pl[1].equals(q.get("reference"))) {
				Map<String, Object> m = json(pl);
				m.put("formatted_address", pl[6]);
				m.put("formatted_phone_number", pl[7]);
				m.put("website", pl[8]);
				r.put("result", m);
				return "OK";
			}
			return "NOT_FOUND";
		}
		if (op.equals("autocomplete")) {
			if (!has(q, "input")) return "INVALID_REQUEST";
			// A plain case-insensitive substring test on "name, address", not the real service's
			// predictive matching.
			for (String[] pl : places) if (lower(desc(pl)).contains(lower(q.get("input")))) out.add(Map.of("description", desc(pl), "reference", pl[1]));
			r.put("predictions", out);
		} else {
			Matcher c = LL.matcher(q.getOrDefault("location", ""));
			double rad;
			try {
				// Any radius that parses is used, with no 50 000 m ceiling as the real Nearby
				// Search sets.
				rad = Double.parseDouble(q.get("radius"));
			} catch (RuntimeException e) {
				return "INVALID_REQUEST";
			}
			if (!c.matches()) return "INVALID_REQUEST";
			String t = q.get("types");
			// Every place in range is returned in file order, with no 20-result pages or
			// next_page_token as the real service gives.
			for (String[] pl : places)
				if (dist(Double.parseDouble(c.group(1)), Double.parseDouble(c.group(2)), d(pl[4]), d(pl[5])) <= rad
						&& (t == null || t.isEmpty() || !Collections.disjoint(List.of(pl[3].split(",")), List.of(t.split("\\|")))))
					out.add(json(pl));
			r.put("results", out);
		}
		return out.isEmpty() ? "ZERO_RESULTS" : "OK";
	}

	private static Map<String, Object> json(String[] pl) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", pl[0]);
		m.put("reference", pl[1]);
		m.put("name", pl[2]);
		m.put("icon", base + "icon/" + pl[3].split(",")[0] + ".png");
		m.put("vicinity", pl[6]);
		m.put("geometry", Map.of("location", Map.of("lat", d(pl[4]), "lng", d(pl[5]))));
		return m;
	}

	private static String directions(Map<String, String> q) {
		String[] o = end(q.get("origin")), e = end(q.get("destination"));
		String st = !has(q, "key") ? "REQUEST_DENIED" : o == null || e == null ? "NOT_FOUND" : null;
		if (st != null) return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>" + st + "</status></DirectionsResponse>\n";
		// Routes always run as two straight steps through the midpoint, where the real Directions
		// service follows roads.
		String[] mid = {String.format(Locale.US, "%.6f", (d(o[0]) + d(e[0])) / 2), String.format(Locale.US, "%.6f", (d(o[1]) + d(e[1])) / 2)};
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><summary>" + esc(e[2]) + "</summary><leg>"
				+ step(o, mid) + step(mid, e) + cost(o, e) + loc("start_location", o) + loc("end_location", e)
				+ "<start_address>" + esc(o[2]) + "</start_address><end_address>" + esc(e[2]) + "</end_address></leg></route></DirectionsResponse>\n";
	}

	/** {lat, lng, address} of a "lat,lng" or a place's name or description; null when unknown. */
	private static String[] end(String s) {
		if (s == null) return null;
		Matcher m = LL.matcher(s);
		if (m.matches()) return new String[] {m.group(1), m.group(2), m.group(1) + "," + m.group(2)};
		for (String[] pl : places)
			if (s.trim().equalsIgnoreCase(pl[2]) || s.trim().equalsIgnoreCase(desc(pl))) return new String[] {pl[4], pl[5], pl[6]};
		return null;
	}

	private static String step(String[] a, String[] b) {
		return "<step>" + loc("start_location", a) + loc("end_location", b) + cost(a, b) + "</step>";
	}

	private static String loc(String tag, String[] p) {
		return "<" + tag + "><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng></" + tag + ">";
	}

	/** Duration at 40 km/h, then distance. */
	private static String cost(String[] a, String[] b) {
		// Distance is great-circle rather than along roads; for example, 1000 m takes 90 s and is
		// shown as "2 mins".
		long m = Math.round(dist(d(a[0]), d(a[1]), d(b[0]), d(b[1]))), s = Math.round(m / (40 / 3.6)), min = Math.max(1, Math.round(s / 60.0));
		return "<duration><value>" + s + "</value><text>" + min + (min == 1 ? " min" : " mins") + "</text></duration><distance><value>" + m + "</value><text>"
				+ (m < 1000 ? m + " m" : String.format(Locale.US, "%.1f km", m / 1000.0)) + "</text></distance>";
	}

	private static double dist(double la1, double lo1, double la2, double lo2) {
		double h = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
				+ Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	private static String desc(String[] pl) {
		return pl[2] + ", " + pl[6];
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
