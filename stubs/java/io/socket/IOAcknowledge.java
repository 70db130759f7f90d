// Stand-in for the old socket.io-java-client's IOAcknowledge: the answer to an emit, or the
// answer the server asks for when it sends an event.
package io.socket;

public interface IOAcknowledge {
	void ack(Object... args);
}
