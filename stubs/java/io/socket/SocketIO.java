// Stand-in for the old socket.io-java-client's SocketIO: the same calls, handed on to
// io.socket:socket.io-client (io.socket.client). Every SocketIO for one URL shares one client
// socket (one connection); the last callback given to connect() receives its events.
package io.socket;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.parser.Packet;
import io.socket.parser.Parser;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketIO {

	private static final Map<String, Socket> sockets = new HashMap<String, Socket>();
	private static final Map<Socket, IOCallback> callbacks = new HashMap<Socket, IOCallback>();
	private final Socket socket;

	public SocketIO(String url) throws MalformedURLException {
		synchronized (sockets) {
			if (!sockets.containsKey(url)) {
				try {
					sockets.put(url, IO.socket(url));
				} catch (URISyntaxException e) {
					throw new MalformedURLException(e.getMessage());
				}
			}
			socket = sockets.get(url);
		}
	}

	public void connect(IOCallback callback) {
		boolean first;
		synchronized (callbacks) {
			first = !callbacks.containsKey(socket);
			callbacks.put(socket, callback);
		}
		if (first) listen();
		socket.connect();
	}

	public boolean isConnected() {
		return socket.connected();
	}

	public void disconnect() {
		socket.disconnect();
	}

	public void emit(String event, Object... args) {
		socket.emit(event, args);
	}

	public void emit(String event, final IOAcknowledge ack, Object... args) {
		socket.emit(event, args, new Ack() {
			@Override
			public void call(Object... answer) {
				ack.ack(answer);
			}
		});
	}

	public void send(String message) {
		socket.send(message);
	}

	private IOCallback callback() {
		synchronized (callbacks) {
			return callbacks.get(socket);
		}
	}

	/** Subscribes to the socket's own events, and to each named event the first time it comes. */
	private void listen() {
		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback().onConnect();
			}
		});
		socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				callback().onDisconnect();
			}
		});
		Emitter.Listener error = new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Object cause = args.length > 0 ? args[0] : null;
				callback().onError(cause instanceof Throwable
						? new SocketIOException(((Throwable) cause).getMessage(), (Throwable) cause)
						: new SocketIOException(String.valueOf(cause)));
			}
		};
		socket.on(Socket.EVENT_ERROR, error);
		socket.on(Socket.EVENT_CONNECT_ERROR, error);
		socket.on(Socket.EVENT_CONNECT_TIMEOUT, error);
		// The manager hands each decoded packet to its sockets in the order they subscribed; this
		// one is first, so a listener added here for a new event name gets that very packet.
		socket.io().on(Manager.EVENT_PACKET, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				Packet<?> p = (Packet<?>) args[0];
				if ((p.type == Parser.EVENT || p.type == Parser.BINARY_EVENT) && p.data instanceof JSONArray) {
					String event = ((JSONArray) p.data).optString(0);
					if (!socket.hasListeners(event)) socket.on(event, new Named(event));
				}
			}
		});
	}

	private class Named implements Emitter.Listener {
		private final String event;

		Named(String event) {
			this.event = event;
		}

		@Override
		public void call(Object... args) {
			IOAcknowledge ack = null;
			if (args.length > 0 && args[args.length - 1] instanceof Ack) {
				final Ack answer = (Ack) args[args.length - 1];
				args = Arrays.copyOf(args, args.length - 1);
				ack = new IOAcknowledge() {
					@Override
					public void ack(Object... a) {
						answer.call(a);
					}
				};
			}
			IOCallback callback = callback();
			if (!Socket.EVENT_MESSAGE.equals(event))
				callback.on(event, ack, args);
			else if (args.length > 0 && args[0] instanceof JSONObject)
				callback.onMessage((JSONObject) args[0], ack);
			else
				callback.onMessage(args.length > 0 ? String.valueOf(args[0]) : null, ack);
		}
	}
}
