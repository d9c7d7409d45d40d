package de.ixdatra.wetterstation.entitys;

public class DHT11SensorData {

	private Temperatur temperatur;
	private double humidity;
	// Not sent by the station: set by the Reader at the time of the read, in ms since the epoch.
	private long timestamp;

	public Temperatur getTemperatur() {
		return temperatur;
	}

	public double getHumidity() {
		return humidity;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
