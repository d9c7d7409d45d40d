/*
 * Swing window that polls a sensor address on a timer and redraws a chart of the collected
 * readings. Pressing OK starts or restarts a java.util.Timer running DrawChartTimer. Each run
 * reads one DHT11 value on the timer thread, then on the event thread appends it to the shared
 * list, swaps in a chart built by ChartGenerator and trims the list.
 */
package de.ixdatra.wetterstation;

import de.ixdatra.wetterstation.entitys.DHT11SensorData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class WetterstationGui extends JFrame {
	private static final long serialVersionUID = -4564848944118595976L;
	static final Logger logger = Logger.getLogger(WetterstationGui.class);
	static {
		BasicConfigurator.configure();
	}

	private WetterstationGui gui = this;
	private Timer timer = null;
	private Reader reader = new Reader();

	/**
	 * The trim in DrawChartTimer keeps this at no more than 41 entries when a chart is built from
	 * it.
	 */
	private List<DHT11SensorData> dataList = Collections.synchronizedList(new ArrayList<DHT11SensorData>());

	public WetterstationGui() {
		init();
	}

	public static void main(String[] args) {
		new WetterstationGui();
	}

	private void init() {
		this.setTitle("Wetterstation - DHT11 Sensordaten @ wetter-blog.example 2020");
		this.setBounds(0, 0, 750, 500);
		this.setLocationRelativeTo(null);
		this.setLayout(new BorderLayout());

		this.add(getConfigPane(), BorderLayout.NORTH);
		this.add(getButtonPane(), BorderLayout.SOUTH);

		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setVisible(true);
	}

	private Component getConfigPane() {
		JPanel pnl = new JPanel();

		JLabel addressLbl = new JLabel("Adresse:");
		final JTextField addressTextfield = new JTextField();
		addressTextfield.setPreferredSize(new Dimension(200, 18));
		addressTextfield.setText("http://192.168.178.41");
		pnl.add(addressLbl);
		pnl.add(addressTextfield);

		pnl.add(new JSeparator());

		JLabel intervallLbl = new JLabel("Intervall:");
		// Starts at 10, limited to 1..60 in steps of 1; the value times 100 is the timer period in
		// milliseconds.
		SpinnerModel intervallSpinnerModel = new SpinnerNumberModel(10, 1, 60, 1);
		final JSpinner intervallSpinner = new JSpinner(intervallSpinnerModel);
		pnl.add(intervallLbl);
		pnl.add(intervallSpinner);

		pnl.add(new JSeparator());

		JButton okBtn = new JButton("OK");
		okBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A blank address starts nothing and leaves any running timer alone.
				if (addressTextfield.getText().trim().length() > 0) {
					if (timer != null) {
						// Cancelling first makes a second OK replace the polling task instead of
						// adding another; a cancelled Timer can't be rescheduled, so a new one is
						// created.
						timer.cancel();
					}
					int delay = (Integer) intervallSpinner.getValue();
					timer = new Timer();
					// The first run is immediate; with the default 10 the period is 10 * 100 =
					// 1000 ms.
					timer.scheduleAtFixedRate(new DrawChartTimer(addressTextfield.getText()), 0, delay * 100);
				}
			}
		});

		pnl.add(okBtn);

		return pnl;
	}

	private Component getButtonPane() {
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeBtn = new JButton("Schlie\u00dfen");
		closeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		pnl.add(closeBtn);
		return pnl;
	}

	/**
	 * Keeps the address as it was when OK was pressed, so later edits take effect only after OK is
	 * pressed again.
	 */
	private class DrawChartTimer extends TimerTask {

		private String address;

		public DrawChartTimer(String address) {
			this.address = address;
		}

		@Override
		public void run() {
			try {
				final DHT11SensorData sensorData = Reader.read(address);
				// Only the read runs on the timer thread; the list and the frame are changed on the event
				// dispatch thread, as Swing requires.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						dataList.add(sensorData);
						// Each run builds a new chart panel from the whole list and replaces the previous one.
						Component chart = ((BorderLayout) gui.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
						if (chart != null) {
							gui.remove(chart);
						}
						gui.add(ChartGenerator.generateChartImage(dataList), BorderLayout.CENTER);

						// Once more than 40 readings exist, the 11 oldest are removed from the list and the
						// newest kept. For example, 41 readings shrink to 30.
						if (dataList.size() > 40) {
							dataList.subList(0, 11).clear();
						}
						// Lays out the newly added panel so the replaced chart becomes visible.
						gui.revalidate();
					}
				});
			} catch (IOException e) {
				// A failed read is only printed; the task stays scheduled and tries again next
				// period.
				e.printStackTrace();
			}
		}

	}
}
