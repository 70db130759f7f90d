// Stand-in for the event backend, a server that cannot be had here: a small working replacement
// that keeps an in-memory store loaded from stubs/backend/data.json (system property backend.data)
// and answers the app's calls from it. http on port 80 (backend.example /api/...), https on 443
// (api-server.example /api/... and update-server.example /api/update/...; certificate from the
// system property backend.keystore) and socket.io on 3000, all on the loopback address.
package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public class Backend {

	/** Bodies may use single quotes and unquoted keys; answers are UTF-8. */
	static final ObjectMapper JSON = JsonMapper.builder()
			.enable(JsonReadFeature.ALLOW_SINGLE_QUOTES, JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES).build();

	/** The tables handed out by update/<resource>, named as the app asks for them. */
	static final List<String> UPDATES = Arrays.asList("informations", "places", "contacts", "users",
			"program", "program/speakers", "interest/users", "programs/interests", "map", "partners",
			"access", "dates", "interests");
	/** Kept by the server only, never sent as row columns. */
	static final List<String> PRIVATE = Arrays.asList("id_event", "password");
	/** The participant's columns that profile/create and profile/update keep. */
	static final List<String> USER = Arrays.asList("firstname", "lastname", "email", "function",
			"company", "place", "picture", "logo", "informations", "description", "phone_number",
			"website", "cv", "facebook", "twitter", "linkedin", "company_location", "company_industry",
			"id_access", "is_exhibitor", "is_visible", "is_networking", "is_email", "is_phone",
			"add_date", "language");

	private static Map<String, List<Map<String, Object>>> tables;
	private static byte[] png;

	/** Starts the three servers once; later calls, from any class loader, do nothing. */
	public static synchronized void start() {
		Class<?> home = home();
		if (home != Backend.class) {
			call(home, "start");
			return;
		}
		if (tables != null) return;
		try {
			String data = System.getProperty("backend.data", "stubs/backend/data.json");
			tables = JSON.readValue(new File(data), LinkedHashMap.class);
			png = image();
			InetAddress lo = InetAddress.getLoopbackAddress();
			HttpHandler handler = new HttpHandler() {
				public void handle(HttpExchange x) throws IOException {
					serve(x);
				}
			};
			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
			http.createContext("/", handler);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance(new File(System.getProperty("backend.keystore", "target/backend.jks")), pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", handler);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			socket(lo.getHostAddress());
		} catch (Exception e) {
			tables = null;
			throw new IllegalStateException("backend stand-in: " + e, e);
		}
	}

	/** A copy of the rows of one table of the store (e.g. "messages", "news", "devices"). */
	public static List<Map<String, Object>> table(String name) {
		Class<?> home = home();
		if (home != Backend.class) return (List<Map<String, Object>>) call(home, "table", name);
		synchronized (Backend.class) {
			return tables == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(rows(name));
		}
	}

	/**
	 * Under Robolectric each sandbox loads its own copy of this class: the one the application class
	 * loader holds runs the servers and keeps the store, the others hand on to it.
	 */
	private static Class<?> home() {
		try {
			return Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return Backend.class;
		}
	}

	private static Object call(Class<?> home, String method, String... args) {
		try {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			return home.getMethod(method, types).invoke(null, (Object[]) args);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- http

	private static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		int status = 200;
		byte[] out;
		if (path.startsWith("/img/")) {
			out = png;
			x.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			Map<String, Object> q;
			try {
				q = JSON.readValue(x.getRequestBody(), LinkedHashMap.class);
			} catch (IOException e) {
				q = new LinkedHashMap<String, Object>();
			}
			Object answer;
			synchronized (Backend.class) {
				answer = path.startsWith("/api/") ? answer(path.substring(5), q == null ? new LinkedHashMap<String, Object>() : q) : null;
				out = JSON.writeValueAsBytes(answer == null ? error(0) : answer);
			}
			x.getResponseHeaders().set("Content-Type", "application/json");
			if (answer == null) status = 404;
		}
		x.sendResponseHeaders(status, out.length);
		OutputStream os = x.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The answer to one call, from the store; null for an unknown path. */
	static Object answer(String api, Map<String, Object> q) {
		Map<String, Object> ev = event(q.get("id_event"));
		int noEvent = q.containsKey("id_event") ? 1 : 0;
		if (api.startsWith("update/")) return update(api.substring(7), ev, noEvent);
		if (api.equals("event/parameters")) return ev == null ? error(noEvent) : ev.get("parameters");
		if (api.equals("event/customization"))
			return ev == null ? error(noEvent) : ev.containsKey("customization") ? ev.get("customization") : error(0);
		if (api.equals("notification")) {
			if (ev == null || !q.containsKey("id_device")) return error(ev == null ? noEvent : 0);
			for (Map<String, Object> d : new ArrayList<Map<String, Object>>(rows("devices")))
				if (str(d.get("id_device")).equals(str(q.get("id_device")))) rows("devices").remove(d);
			Map<String, Object> d = row("devices", "id_event", num(q.get("id_event")), "id_device", q.get("id_device"),
					"id_user", Math.max(num(q.get("id_user")), 0), "plateform", q.get("plateform"), "language", q.get("language"));
			return result(d.get("id"));
		}
		if (api.equals("login")) return login(ev, q, noEvent);
		if (api.startsWith("profile/")) return profile(api.substring(8), ev, q, noEvent);
		if (api.startsWith("message/")) return message(api.substring(8), ev, q, noEvent);
		if (api.startsWith("appointment/")) return appointment(api.substring(12), ev, q, noEvent);
		if (api.equals("media/galleries")) {
			if (ev == null) return error(noEvent);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : find("galleries", "id_event", ev.get("id_event")))
				data.add(obj("id", g.get("id"), "name", g.get("name"), "cover", g.get("cover"), "like", g.get("like"),
						"size", find("media", "id_gallery", g.get("id")).size()));
			return data(data);
		}
		if (api.equals("media/gallery")) {
			if (get("galleries", q.get("id_gallery")) == null) return error(q.containsKey("id_gallery") ? 2 : 0);
			return data(find("media", "id_gallery", q.get("id_gallery")), "id_gallery");
		}
		return null;
	}

	/** The rows of the event for one table, or the social keys; an error leaves out "data". */
	static Object update(String resource, Map<String, Object> ev, int noEvent) {
		if (ev == null) return error(noEvent);
		if (resource.equals("social")) return data(Collections.singletonList((Map<String, Object>) ev.get("social")));
		if (!UPDATES.contains(resource)) return error(0);
		return data(find(resource, "id_event", ev.get("id_event")), PRIVATE.toArray(new String[0]));
	}

	/** Error codes: 0 no parameters, 1 no event, 2 no user, 3 wrong password. */
	static Object login(Map<String, Object> ev, Map<String, Object> q, int noEvent) {
		if (ev == null || str(q.get("email")).isEmpty()) return error(ev == null ? noEvent : 0);
		for (Map<String, Object> u : find("users", "id_event", ev.get("id_event"))) {
			if (!str(u.get("email")).equalsIgnoreCase(str(q.get("email")))) continue;
			int security = num(((Map<String, Object>) ev.get("parameters")).get("login_security"));
			if (security == 1 && (str(u.get("password")).isEmpty() || !str(u.get("password")).equalsIgnoreCase(str(q.get("password")))))
				return error(3);
			Map<String, Object> user = copy(u, PRIVATE.toArray(new String[0]));
			user.put("id_user", u.get("id"));
			return data(Collections.singletonList(user));
		}
		return error(2);
	}

	/** update changes the participant's columns sent; create adds a participant to the event. */
	static Object profile(String api, Map<String, Object> ev, Map<String, Object> q, int noEvent) {
		Map<String, Object> u;
		if (api.equals("update")) {
			u = get("users", q.get("id_user"));
			if (u == null) return error(q.containsKey("id_user") ? 2 : 0);
		} else if (api.equals("create")) {
			if (ev == null) return error(noEvent);
			List<Map<String, Object>> access = find("access", "id_event", ev.get("id_event"));
			u = row("users", "id_event", ev.get("id_event"));
			for (String k : USER) u.put(k, k.startsWith("is_") ? 0 : "");
			u.put("id_access", access.isEmpty() ? 0 : access.get(0).get("id"));
			u.put("is_visible", 1);
			u.put("add_date", now(false));
		} else {
			return null;
		}
		for (String k : USER)
			if (q.containsKey(k) && q.get(k) != null) u.put(k, q.get(k));
		return api.equals("update") ? result(1) : obj("id_user", u.get("id"));
	}

	static Object message(String api, Map<String, Object> ev, Map<String, Object> q, int noEvent) {
		if (api.equals("lists")) {
			int me = num(q.get("id_user"));
			if (me < 0) return error(0);
			// One row per conversation, the latest first: its last message, with the other party's
			// name and picture.
			Map<Integer, Map<String, Object>> last = new LinkedHashMap<Integer, Map<String, Object>>();
			for (int i = rows("messages").size() - 1; i >= 0; i--) {
				Map<String, Object> m = rows("messages").get(i);
				int s = num(m.get("id_sender")), r = num(m.get("id_receiver"));
				if ((s == me || r == me) && !last.containsKey(s == me ? r : s)) last.put(s == me ? r : s, m);
			}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, Map<String, Object>> e : last.entrySet()) {
				Map<String, Object> m = copy(e.getValue(), "id_event"), peer = get("users", e.getKey());
				m.put("sender_name", name(peer));
				m.put("sender_picture", peer == null ? "" : peer.get("picture"));
				data.add(m);
			}
			return data(data);
		}
		int s = num(q.get("id_sender")), r = num(q.get("id_receiver"));
		if (s < 0 || r < 0) return error(0);
		if (api.equals("list")) {
			// The thread oldest first; never a "result" key here.
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : rows("messages")) {
				int ms = num(m.get("id_sender")), mr = num(m.get("id_receiver"));
				if ((ms == s && mr == r) || (ms == r && mr == s)) {
					Map<String, Object> sender = get("users", ms);
					Map<String, Object> c = copy(m, "id_event");
					c.put("sender_name", name(sender));
					c.put("sender_picture", sender == null ? "" : sender.get("picture"));
					data.add(c);
				}
			}
			return data(data);
		}
		if (api.equals("send")) {
			if (ev == null || str(q.get("message")).isEmpty()) return error(ev == null ? noEvent : 0);
			Map<String, Object> m = row("messages", "id_event", ev.get("id_event"), "id_sender", s, "id_receiver", r,
					"message", q.get("message"), "message_date", now(false));
			return result(m.get("id"));
		}
		return null;
	}

	/** Received rows carry the sender's side only, sent rows the receiver's side only. */
	static Object appointment(String api, Map<String, Object> ev, Map<String, Object> q, int noEvent) {
		if (api.startsWith("requests/")) {
			boolean received = api.equals("requests/received");
			if (!received && !api.equals("requests/sent")) return null;
			if (num(q.get("id_user")) < 0) return error(0);
			String mine = received ? "id_receiver" : "id_sender", other = received ? "sender" : "receiver";
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : find("appointments", mine, q.get("id_user"))) {
				Map<String, Object> c = copy(a, "id_sender", "id_receiver");
				Map<String, Object> peer = get("users", a.get("id_" + other));
				c.put("type", received ? "Received" : "Sent");
				c.put("id_" + other, a.get("id_" + other));
				c.put(other + "_name", name(peer));
				c.put(other + "_picture", peer == null ? "" : peer.get("picture"));
				c.put(other + "_company", peer == null ? "" : peer.get("company"));
				data.add(c);
			}
			return data(data);
		}
		if (api.equals("send")) {
			if (ev == null || num(q.get("id_sender")) < 0 || num(q.get("id_receiver")) < 0 || str(q.get("appointment_date")).isEmpty())
				return error(ev == null ? noEvent : 0);
			Map<String, Object> a = row("appointments", "id_event", ev.get("id_event"), "id_sender", num(q.get("id_sender")),
					"id_receiver", num(q.get("id_receiver")), "appointment_date", q.get("appointment_date"), "place", str(q.get("place")),
					"message", str(q.get("message")), "status", 0, "reply_message", "", "updated_at", now(false));
			return result(a.get("id"));
		}
		if (api.equals("reply")) {
			// 0 no parameters, 1 no event, 2 no appointment; status 1 accepted, 2 declined.
			if (!q.containsKey("id_appointment") || num(q.get("reply")) < 1) return error(0);
			if (ev == null) return error(1);
			Map<String, Object> a = get("appointments", q.get("id_appointment"));
			if (a == null) return error(2);
			a.put("status", num(q.get("reply")));
			a.put("reply_message", str(q.get("reply_message")));
			a.put("updated_at", now(false));
			return result(1);
		}
		return null;
	}

	// ---------------------------------------------------------------- socket.io

	private static void socket(String host) {
		com.corundumstudio.socketio.Configuration config = new com.corundumstudio.socketio.Configuration();
		config.setHostname(host);
		config.setPort(3000);
		config.getSocketConfig().setReuseAddress(true);
		final SocketIOServer io = new SocketIOServer(config);
		list(io, "all-news", "news", "news_list");
		list(io, "all-conference", "conferences", "conference_list");
		list(io, "all-question", "questions", "question_list");
		add(io, "add-news", "news", "news");
		add(io, "add-answer", "answers", "answer");
		add(io, "add-message", "conference_messages", "message");
		add(io, "update-question", "questions", "question");
		io.start();
	}

	/** Answers "all-x" {where, order_by} with the same event holding {key: [rows]}. */
	private static void list(SocketIOServer io, final String event, final String table, final String key) {
		io.addEventListener(event, Map.class, new DataListener<Map>() {
			public void onData(SocketIOClient client, Map q, AckRequest ack) {
				Map<String, Object> where = q.get("where") instanceof Map ? (Map<String, Object>) q.get("where") : copy(q, "order_by");
				List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
				synchronized (Backend.class) {
					for (Map<String, Object> r : rows(table)) {
						boolean match = true;
						for (Map.Entry<String, Object> w : where.entrySet())
							match &= str(r.get(w.getKey())).equals(str(w.getValue()));
						if (match) found.add(copy(r));
					}
				}
				if (q.get("order_by") instanceof Map && !((Map<String, Object>) q.get("order_by")).isEmpty()) {
					final Map.Entry<String, Object> o = ((Map<String, Object>) q.get("order_by")).entrySet().iterator().next();
					Collections.sort(found, new java.util.Comparator<Map<String, Object>>() {
						public int compare(Map<String, Object> a, Map<String, Object> b) {
							Object x = a.get(o.getKey()), y = b.get(o.getKey());
							int c = x instanceof Number && y instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
									: str(x).compareTo(str(y));
							return "DESC".equalsIgnoreCase(str(o.getValue())) ? -c : c;
						}
					});
				}
				client.sendEvent(event, obj(key, found));
			}
		});
	}

	/**
	 * Keeps the {key: {...}} sent (a new row, or changes to the row of that id for "update-x") and
	 * broadcasts the event with the row kept, so that the screens ask for the list again.
	 */
	private static void add(final SocketIOServer io, final String event, final String table, final String key) {
		io.addEventListener(event, Map.class, new DataListener<Map>() {
			public void onData(SocketIOClient client, Map q, AckRequest ack) {
				if (!(q.get(key) instanceof Map)) return;
				Map<String, Object> sent = (Map<String, Object>) q.get(key), kept;
				synchronized (Backend.class) {
					if (event.startsWith("update-")) {
						kept = get(table, sent.get("id"));
						if (kept == null) return;
						kept.putAll(copy(sent, "id"));
					} else {
						kept = row(table);
						kept.putAll(copy(sent, "id"));
						kept.put("created_at", now(true));
					}
					kept.put("updated_at", now(true));
					kept = copy(kept);
				}
				if (ack.isAckRequested()) ack.sendAckData(kept);
				io.getBroadcastOperations().sendEvent(event, obj(key, kept));
			}
		});
	}

	// ---------------------------------------------------------------- store

	private static List<Map<String, Object>> rows(String table) {
		if (!tables.containsKey(table)) tables.put(table, new ArrayList<Map<String, Object>>());
		return tables.get(table);
	}

	/** The rows whose key equals the value (compared as text: "2" matches 2). */
	private static List<Map<String, Object>> find(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows(table))
			if (value != null && str(r.get(key)).equals(str(value))) found.add(r);
		return found;
	}

	private static Map<String, Object> get(String table, Object id) {
		List<Map<String, Object>> found = find(table, "id", id);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, Object> event(Object id) {
		List<Map<String, Object>> found = find("events", "id_event", id);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row with the next id of its table. */
	private static Map<String, Object> row(String table, Object... kv) {
		int id = 0;
		for (Map<String, Object> r : rows(table)) id = Math.max(id, num(r.get("id")));
		Map<String, Object> r = obj("id", id + 1);
		r.putAll(obj(kv));
		rows(table).add(r);
		return r;
	}

	private static Map<String, Object> copy(Map<String, Object> r, String... without) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(r);
		for (String k : without) c.remove(k);
		return c;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static Map<String, Object> data(List<Map<String, Object>> rows, String... without) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) data.add(copy(r, without));
		return obj("data", data);
	}

	private static Map<String, Object> error(int code) {
		return obj("error", code);
	}

	private static Map<String, Object> result(Object value) {
		return obj("result", value);
	}

	private static String name(Map<String, Object> user) {
		return user == null ? "" : str(user.get("firstname")) + " " + str(user.get("lastname"));
	}

	private static String str(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : String.valueOf(o).trim();
	}

	/** A number sent as a number or as text; -1 when absent. */
	private static int num(Object o) {
		try {
			return Integer.parseInt(str(o));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Now, as the app's "yyyy-MM-dd HH:mm:ss" or as a node date in UTC for socket.io. */
	private static String now(boolean node) {
		SimpleDateFormat f = new SimpleDateFormat(node ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd HH:mm:ss");
		if (node) f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	/** The one picture served for every /img/ URL of the data file. */
	private static byte[] image() throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				img.setRGB(x, y, x < 8 || y < 8 || x > 55 || y > 55 ? 0xE2001A : 0xF2F2F2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
