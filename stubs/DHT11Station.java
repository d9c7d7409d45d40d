// Stand-in for the DHT11 weather station, a device that is not rebuilt here: a small HTTP server
// on 127.0.0.1 that answers each GET with the next reading of its arguments, in turn.
// Run: java stubs/DHT11Station.java PORT CELSIUS/HUMIDITY [CELSIUS/HUMIDITY ...]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class DHT11Station {

	public static void main(final String[] args) throws IOException {
		final AtomicInteger next = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String[] reading = args[1 + next.getAndIncrement() % (args.length - 1)].split("/");
				double celsius = Double.parseDouble(reading[0]);
				byte[] body = ("{\"temperatur\":{\"celsius\":" + celsius + ",\"fahrenheit\":" + (celsius * 9 / 5 + 32)
						+ "},\"humidity\":" + Double.parseDouble(reading[1]) + "}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		System.out.println("DHT11-Station: http://127.0.0.1:" + args[0]);
	}

}
