package de.ixdatra.wetterstation;

import de.ixdatra.wetterstation.entitys.DHT11SensorData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class Reader {

	private static Gson gson = new Gson();

	/**
	 * Reads one reading from the station with an HTTP GET on the given address. The station has
	 * no clock, so the reading is stamped with the time of the read.
	 */
	public static DHT11SensorData read(String address) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8)) {
			DHT11SensorData data = gson.fromJson(in, DHT11SensorData.class);
			if (data == null) {
				throw new IOException("Keine Messung von " + address);
			}
			data.setTimestamp(System.currentTimeMillis());
			return data;
		} catch (JsonParseException e) {
			throw new IOException("Keine Messung von " + address, e);
		}
	}

}
