/*
 * Holds one reading's temperature in Celsius and Fahrenheit, as Gson fills it.
 */
package de.ixdatra.wetterstation.entitys;

public class Temperatur {

	private double celsius;
	private double fahrenheit;

	public double getCelsius() {
		return celsius;
	}

	public double getFahrenheit() {
		return fahrenheit;
	}

}
