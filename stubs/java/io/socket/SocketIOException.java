// Stand-in for the old socket.io-java-client's SocketIOException: a connection or transport error.
package io.socket;

public class SocketIOException extends Exception {

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
