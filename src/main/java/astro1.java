/*
 * Animates a small circle rolling inside a large one, with a blue dot at (4r cos³t, 4r sin³t) and
 * a blue segment of length 4r joining the two axes, all drawn into an off-screen image. A
 * background thread asks for a repaint every DT milliseconds. paint draws the current frame and
 * then advances t by dt, so the buttons steer the motion only through dt, DT and btrace, which
 * actionPerformed sets from the two text fields.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class astro1 extends Panel implements Runnable, ActionListener {

	static final long serialVersionUID = 220915L;

	/**
	 * Sizes derived in paint from the smaller side of the panel, with xy0 as the on-screen origin
	 * on both axes.
	 */
	int xyMax;
	int xy0;
	int r;
	int rx2;
	int rx3;
	int rx4;
	int rx8;
	int xy0mrx4;
	int xy0mr;
	/**
	 * Pause in milliseconds between repaints requested by run.
	 */
	int DT;
	int xL;
	int xL1;
	int yN1;
	int yN;
	int xM;
	int yM;
	int xM1;
	int yM1;
	int xC;
	int yC;
	int xC1;
	int yC1;
	int xy0pr;
	int xy0m1;

	double t;
	double dt;
	double adt;
	double z;

	static Thread trace;
	boolean btrace = true;

	TextField TFadt;
	TextField TFDT;
	Button recule;
	Button avance;
	Button stop;
	Button tr;

	static Image img;
	static Graphics g;
	int gw;
	int gh;

	// Paramètres fixés dans le code.
	public astro1() {
		setFont(new Font("SansSerif", Font.PLAIN, 10));
		setBackground(Color.WHITE);
		t = 0.0;
		adt = 0.05;
		dt = 0.05;
		DT = 50;
		add(recule = new Button("<<"));
		recule.addActionListener(this);
		add(avance = new Button(">>"));
		avance.addActionListener(this);
		add(stop = new Button("Stop"));
		stop.addActionListener(this);
		add(tr = new Button("Trace"));
		tr.addActionListener(this);
		add(new Label("dt ="));
		add(TFadt = new TextField("0.05", 10));
		add(TFDT = new TextField("50", 10));
		add(new Label("ms"));
		trace = new Thread(this);
		trace.start();
	}

	public void run() {
		Thread thread = Thread.currentThread();
		// Loops until the static trace field refers to another thread.
		while (thread == trace) {
			repaint();
			try {
				Thread.sleep(DT);
			} catch (InterruptedException e) {
			}
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics G) {
		// Example: a 500x400 panel gives xyMax 400, xy0 200, r 50, rx3 150 and rx4 200.
		if ((img == null) || (gw != getSize().width) || (gh != getSize().height)) {
			// Track le resize de la fenetre
			gw = getSize().width;
			gh = getSize().height;
			img = createImage(gw, gh);
			g = img.getGraphics();

			// Donner des valeurs a xyMax, xy0, r, etc. liees a la taille de la fenetre
			xyMax = getSize().height;
			xy0 = getSize().width;
			xyMax = (xyMax > xy0) ? xy0 : xyMax;
			xy0 = xyMax / 2;
			r = xyMax / 8;
			rx2 = xyMax / 4;
			rx3 = r + rx2;
			rx4 = xyMax / 2;
			rx8 = xyMax;
			xy0mrx4 = xy0 - rx4;
			xy0mr = xy0 - r;
			xy0pr = xy0 + r;
			xy0m1 = xy0 - 1;
			xC = rx3;
			yC = 0;
			xM = rx4;
			yM = 0;
			xL = rx4;
			yN = 0;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, gw, gh);
		}
		// Erases the previous frame by redrawing its shapes in white, without clearing the image.
		// This lets old segments stay when btrace is true, so they sketch the envelope. Axes and
		// the big circle are redrawn afterwards because the white strokes can cut them.
		g.setColor(Color.WHITE);
		g.drawOval(xy0mr + xC1, xy0mr + yC1, rx2, rx2);
		g.fillRect(xM1 + xy0m1, yM1 + xy0m1, 3, 3);
		if (!btrace) {
			g.drawLine(xL1 + xy0, xy0, xy0, yN1 + xy0);
		}
		g.setColor(Color.RED);
		g.drawLine(0, xy0, xyMax, xy0);
		g.drawLine(xy0, 0, xy0, xyMax);
		g.setColor(Color.BLACK);
		g.drawOval(xy0mrx4, xy0mrx4, rx8, rx8);
		g.setColor(Color.MAGENTA);
		g.drawOval(xy0mr + xC, xy0mr + yC, rx2, rx2);
		g.setColor(Color.BLUE);
		g.fillRect(xM + xy0m1, yM + xy0m1, 3, 3);
		g.drawLine(xL + xy0, xy0, xy0, yN + xy0);
		G.drawImage(img, 0, 0, this);
		// Saves the positions just drawn so the next call can erase them.
		xL1 = xL;
		yN1 = yN;
		xC1 = xC;
		yC1 = yC;
		xM1 = xM;
		yM1 = yM;
		t -= dt;
		z = Math.cos(t);
		xC = (int) (rx3 * z);
		xL = (int) (rx4 * z);
		// Cubing gives the dot its four-cusp path: at t = 0 it sits at (rx4, 0), where the segment
		// collapses onto the x axis.
		xM = (int) (rx4 * z * z * z);
		z = Math.sin(t);
		yC = (int) (rx3 * z);
		yN = (int) (rx4 * z);
		yM = (int) (rx4 * z * z * z);
	}

	public void actionPerformed(ActionEvent e) {
		// Both fields are reread on every button, including Trace; Math.abs leaves the direction
		// to the button alone, and a non-numeric entry throws before anything changes.
		adt = Math.abs(Double.parseDouble(TFadt.getText()));
		DT = Math.abs(Integer.parseInt(TFDT.getText()));
		if (e.getSource() == recule) {
			dt = adt;
		} else if (e.getSource() == avance) {
			dt = -adt;
		} else if (e.getSource() == stop) {
			dt = 0.0;
		} else if (e.getSource() == tr) {
			btrace = !btrace;
		}
	}

	public static void main(String[] args) {
		astro1 lastro = new astro1();
		JFrame frame = new JFrame("Astro\u00efde - variante");

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.add(lastro);
		frame.setSize(500, 500);
		frame.setVisible(true);
	}
}
