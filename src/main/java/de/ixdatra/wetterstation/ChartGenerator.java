/*
 * Turns a list of DHT11 readings into a line chart inside a Swing panel. Each reading's timestamp
 * becomes an HH:mm:ss category on the x axis, and its Celsius, Fahrenheit and humidity values
 * become three series that share one value axis.
 */
package de.ixdatra.wetterstation;

import de.ixdatra.wetterstation.entitys.DHT11SensorData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public final class ChartGenerator {

	/**
	 * Shared formatter for the category keys, so readings whose timestamps fall in the same second
	 * get the same key.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	public static ChartPanel generateChartImage(List<DHT11SensorData> sensorData) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		String sCelsius = "Temperatur in Celsius";
		String sFahrenheit = "Temperatur in Fahrenheit";
		String sHumidity = "relative Luftfeuchtigkeit";

		for (DHT11SensorData dht11SensorData : sensorData) {
			long timestamp = dht11SensorData.getTimestamp();
			String time = dateFormat.format(new Date(timestamp));

			// addValue replaces an existing value for the same series and key, so of two readings
			// in one second only the later is shown; e.g. 12:00:05.100 and 12:00:05.900 both
			// become 12:00:05.
			dataset.addValue(dht11SensorData.getTemperatur().getCelsius(), sCelsius, time);
			dataset.addValue(dht11SensorData.getTemperatur().getFahrenheit(), sFahrenheit, time);
			dataset.addValue(dht11SensorData.getHumidity(), sHumidity, time);

		}

		JFreeChart chart = ChartFactory.createLineChart("", // chart title
				"Zeit", // domain axis label
				"Wert", // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				false, // tooltips
				false // urls
		);

		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
		// Time labels are drawn upright so many of them fit side by side.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);

		// Series indices follow the order in which the loop first added the row keys: 0 Celsius, 1
		// Fahrenheit, 2 humidity.
		plot.getRenderer().setSeriesPaint(0, Color.BLUE);
		plot.getRenderer().setSeriesPaint(1, Color.RED);
		plot.getRenderer().setSeriesPaint(2, new Color(95, 8, 95));

		plot.getRenderer().setSeriesStroke(0, new BasicStroke(2f));
		plot.getRenderer().setSeriesStroke(1, new BasicStroke(2f));
		plot.getRenderer().setSeriesStroke(2, new BasicStroke(2f));

		return new ChartPanel(chart);
	}

}
