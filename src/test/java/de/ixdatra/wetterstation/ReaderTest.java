/*
 * Tests Reader.read against a local HTTP server that answers with a fixed body. One test checks
 * that a JSON body is mapped onto the reading and that its timestamp lies between clock reads
 * taken just before and after the call. The other checks that a non-JSON body, a refused
 * connection and a malformed address each end in IOException.
 */
package de.ixdatra.wetterstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.ixdatra.wetterstation.entitys.DHT11SensorData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ReaderTest {

	/**
	 * Starts a station on 127.0.0.1 that answers every GET with the given body, and returns its
	 * address. It is left running: the window's timer cannot be stopped from outside.
	 */
	static String station(final String body) throws IOException {
		// Port 0 lets the system choose a free port, which the returned address reads back from
		// the bound server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				// The length is the UTF-8 byte count, not the character count, so multi-byte text
				// is not cut short.
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Test
	public void readsOneReadingStampedWithTheTimeOfTheRead() throws IOException {
		long before = System.currentTimeMillis();
		DHT11SensorData data = Reader.read(station("{\"temperatur\":{\"celsius\":22.5,\"fahrenheit\":72.5},\"humidity\":45.0}"));
		long after = System.currentTimeMillis();

		// A delta of 0 demands exact equality, which holds because 22.5, 72.5 and 45.0 are exact
		// in binary.
		assertEquals(22.5, data.getTemperatur().getCelsius(), 0);
		assertEquals(72.5, data.getTemperatur().getFahrenheit(), 0);
		assertEquals(45.0, data.getHumidity(), 0);
		assertTrue(data.getTimestamp() >= before && data.getTimestamp() <= after);
	}

	@Test
	public void failsWithIOExceptionWhenThereIsNoReading() throws IOException {
		int closedPort;
		// Binding and then closing a socket gives a port with no listener, so connecting to it is
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// A body that is not a JSON object makes Gson fail, and Reader turns that into
		// IOException. "foo" has no protocol, so building the URL throws MalformedURLException,
		// which is itself an IOException.
		for (String bad : new String[] { station("Sensor nicht bereit"), "http://127.0.0.1:" + closedPort, "foo" }) {
			try {
				Reader.read(bad);
				fail("keine IOException: " + bad);
			} catch (IOException expected) {
			}
		}
	}

}
