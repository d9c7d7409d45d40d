/*
 * Drives WetterstationGui as a user would: on the event dispatch thread it puts an address in the
 * first text field, sets the first spinner to 1 and clicks each button labelled OK. The assertions
 * then inspect the component tree through a recursive search. One test serves a reading from a
 * local station and checks the chart's three dataset rows and values. It also checks that one
 * second later there is still exactly one chart, and that no repaint was requested off the event
 * dispatch thread. The other test checks that a blank address yields no chart.
 */
package de.ixdatra.wetterstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

public class WetterstationGuiTest {

	@Test
	public void chartsTheStationsReadingsInOneChart() throws Exception {
		final boolean[] offEventThread = new boolean[1];
		// Every dirty region Swing records passes through this manager, so a component change made
		// off the event dispatch thread sets the flag; the one-element array lets the anonymous
		// class write it.
		RepaintManager.setCurrentManager(new RepaintManager() {

			@Override
			public void addDirtyRegion(JComponent component, int x, int y, int width, int height) {
				offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
				super.addDirtyRegion(component, x, y, width, height);
			}
		});
		WetterstationGui gui = pressOk(ReaderTest.station("{\"temperatur\":{\"celsius\":21.5,\"fahrenheit\":70.7},\"humidity\":40.0}"));
		// get(0) throws if no chart appeared within the wait in charts.
		CategoryDataset dataset = charts(gui).get(0).getChart().getCategoryPlot().getDataset();
		assertEquals("Temperatur in Celsius", dataset.getRowKey(0));
		assertEquals("Temperatur in Fahrenheit", dataset.getRowKey(1));
		assertEquals("relative Luftfeuchtigkeit", dataset.getRowKey(2));
		assertEquals(21.5, dataset.getValue(0, 0).doubleValue(), 0);
		assertEquals(70.7, dataset.getValue(1, 0).doubleValue(), 0);
		assertEquals(40.0, dataset.getValue(2, 0).doubleValue(), 0);

		Thread.sleep(1000);
		// After a second of further reads the count must still be 1, so a new chart has to replace
		// the old one rather than be added beside it.
		assertEquals(1, charts(gui).size());
		assertFalse("frame changed off the event dispatch thread", offEventThread[0]);
		gui.dispose();
	}

	@Test
	public void blankAddressSchedulesNothing() throws Exception {
		WetterstationGui gui = pressOk(" ");
		Thread.sleep(1000);
		assertTrue(find(gui, ChartPanel.class).isEmpty());
		gui.dispose();
	}

	private static WetterstationGui pressOk(final String address) throws Exception {
		final WetterstationGui[] gui = new WetterstationGui[1];
		SwingUtilities.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				gui[0] = new WetterstationGui();
				find(gui[0], JTextField.class).get(0).setText(address);
				find(gui[0], JSpinner.class).get(0).setValue(1);
				for (JButton button : find(gui[0], JButton.class)) {
					if (button.getText().equals("OK")) {
						button.doClick();
					}
				}
			}
		});
		return gui[0];
	}

	/** Waits for a chart: the task removes the old chart before it adds the new one. */
	private static List<ChartPanel> charts(WetterstationGui gui) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		List<ChartPanel> charts = find(gui, ChartPanel.class);
		// Polls every 10 ms for up to 10 s and returns an empty list if no chart turns up by then.
		while (charts.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			charts = find(gui, ChartPanel.class);
		}
		return charts;
	}

	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first, and a matching component is not searched further, so a match nested inside
		// another match is skipped.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			} else if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

}
