import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

public class astro1Test {

	JFrame frame;
	astro1 lastro;

	// Lance le programme par main et retrouve sa fenêtre et son panneau.
	void lance() {
		astro1.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		// The newest frame is taken to be the window main just opened; earlier test windows may
		// still be listed.
		frame = (JFrame) frames[frames.length - 1];
		lastro = (astro1) frame.getContentPane().getComponent(0);
	}

	// Arrête le fil d'animation, pour que le test appelle paint lui-même.
	void arrete() throws Exception {
		Thread fil = astro1.trace;
		// Clearing the shared field ends the animation loop, and join ensures no further frame is
		// drawn after this returns.
		astro1.trace = null;
		if (fil != null) {
			fil.join();
		}
		// The empty task flushes repaints already queued, so only the test's own paint calls
		// change the image.
		EventQueue.invokeAndWait(() -> {
		});
	}

	void peint() throws Exception {
		EventQueue.invokeAndWait(() -> lastro.paint(lastro.getGraphics()));
	}

	// Appui sur un bouton, par les écouteurs qu'il a reçus.
	static void clique(Button bouton) {
		bouton.dispatchEvent(new ActionEvent(bouton, ActionEvent.ACTION_PERFORMED, bouton.getLabel()));
	}

	static int pixel(int x, int y) {
		// The mask drops alpha so the value compares directly with BLANC and BLEU.
		return ((BufferedImage) astro1.img).getRGB(x, y) & 0xffffff;
	}

	static final int BLANC = Color.WHITE.getRGB() & 0xffffff;
	static final int BLEU = Color.BLUE.getRGB() & 0xffffff;

	@After
	public void ferme() throws Exception {
		arrete();
		EventQueue.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void mainMontreLaFenetreEtAnime() throws Exception {
		lance();
		assertEquals("Astro\u00efde - variante", frame.getTitle());
		assertTrue(frame.isShowing() && lastro.isShowing());
		// Dix images au moins : plus que les seuls affichages de la fenêtre.
		long fin = System.currentTimeMillis() + 5000;
		while (lastro.t > -0.5 && System.currentTimeMillis() < fin) {
			Thread.sleep(20);
		}
		assertTrue("t n'avance pas", lastro.t <= -0.5);
	}

	@Test
	public void uneImagePlaceCMLN() throws Exception {
		lance();
		arrete();
		// Tout dans un seul passage sur le fil AWT : aucun autre affichage ne s'intercale.
		double[] v = new double[8];
		EventQueue.invokeAndWait(() -> {
			lastro.t = 1.0;
			lastro.paint(lastro.getGraphics());
			double[] p = { lastro.t, lastro.xC, lastro.yC, lastro.xM, lastro.yM, lastro.xL, lastro.yN, 0 };
			lastro.paint(lastro.getGraphics());
			// coin du carré de M, hors du segment L-N qui passe par M
			p[7] = pixel(lastro.xM1 + lastro.xy0 + 1, lastro.yM1 + lastro.xy0 + 1);
			System.arraycopy(p, 0, v, 0, 8);
		});
		// Each paint subtracts dt from t before drawing; with dt 0.05, t becomes 0.95.
		double t = 1.0 - lastro.dt;
		double r = lastro.xyMax / 8.0;
		assertEquals(t, v[0], 1e-12);
		// A tolerance of 1.5 absorbs the rounding of the drawn coordinates to whole pixels.
		assertEquals(3 * r * Math.cos(t), v[1], 1.5);
		assertEquals(3 * r * Math.sin(t), v[2], 1.5);
		assertEquals(4 * r * Math.pow(Math.cos(t), 3), v[3], 1.5);
		assertEquals(4 * r * Math.pow(Math.sin(t), 3), v[4], 1.5);
		assertEquals(4 * r * Math.cos(t), v[5], 1.5);
		assertEquals(4 * r * Math.sin(t), v[6], 1.5);
		assertEquals("M dessiné en bleu", BLEU, (int) v[7]);
	}

	@Test
	public void boutonsReculeAvanceStop() throws Exception {
		lance();
		arrete();
		clique(lastro.avance);
		// A negative dt makes t grow, because paint subtracts dt.
		assertEquals(-0.05, lastro.dt, 0.0);
		clique(lastro.recule);
		assertEquals(0.05, lastro.dt, 0.0);
		clique(lastro.stop);
		assertEquals(0.0, lastro.dt, 0.0);
	}

	// Dessine le segment L-N à t = pi/4 (L et N à égale distance du centre),
	// puis l'image suivante ; rend un point de l'ancien segment, près de L.
	int[] deuxImages() throws Exception {
		int[] p = new int[2];
		EventQueue.invokeAndWait(() -> {
			// After one paint step, t is exactly pi/4.
			lastro.t = Math.PI / 4 + lastro.dt;
			lastro.paint(lastro.getGraphics());
			int d = lastro.xL;
			lastro.paint(lastro.getGraphics());
			// Offsets satisfy x + y = d, so the point lies on the segment, one eighth of the way
			// from L.
			p[0] = lastro.xy0 + d - d / 8;
			p[1] = lastro.xy0 + d / 8;
			lastro.paint(lastro.getGraphics());
		});
		return p;
	}

	@Test
	public void traceGardeOuEffaceLeSegment() throws Exception {
		lance();
		arrete();
		int[] p = deuxImages();
		assertEquals("trace active : le segment reste", BLEU, pixel(p[0], p[1]));
		clique(lastro.tr);
		p = deuxImages();
		assertEquals("trace inactive : le segment est effacé", BLANC, pixel(p[0], p[1]));
	}

	@Test
	public void redimensionnementSuitLePlusPetitCote() throws Exception {
		lance();
		arrete();
		int[] p = deuxImages();
		EventQueue.invokeAndWait(() -> {
			// The height is the smaller side here, so the centre and radius must follow it.
			frame.setSize(500, 350);
			frame.validate();
		});
		peint();
		int cote = Math.min(lastro.getWidth(), lastro.getHeight());
		assertEquals(cote / 2, lastro.xy0);
		assertEquals(cote / 8, lastro.r);
		assertEquals(BLANC, pixel(p[0], p[1]));
	}

	@Test
	public void champsLusAvantLeBouton() throws Exception {
		lance();
		arrete();
		lastro.TFadt.setText("-0.5");
		lastro.TFDT.setText("-1000");
		clique(lastro.avance);
		assertEquals(-0.5, lastro.dt, 0.0);
		// The sign typed in the field is dropped.
		assertEquals(1000, lastro.DT);
		clique(lastro.recule);
		assertEquals(0.5, lastro.dt, 0.0);
	}
}
