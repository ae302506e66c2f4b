/*
 * Drives the running sketch end to end on a real display. start launches it through its own main,
 * finds the viscoelasticity component inside the frames' content panes, and waits until it has
 * drawn ten frames. Each mouse helper moves the real pointer with a Robot, then blocks until the
 * sketch's own mouseX, mouseY, mousePressed and frameCount fields catch up, so every assertion
 * reads state the sketch has already acted on and drawn. Screen captures are offset by the
 * sketch's location on screen, and are then compared region by region or have their colored pixels
 * counted. All tests share the static sketch and robot that start sets up.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import javax.swing.JFrame;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

/*
Starts the sketch through its own main on a display (Xvfb in CI) and acts on its window with the
mouse as a user does, then reads the sketch's fields and the pixels it has drawn.
 */
public class viscoelasticityTest {

  /**
   * Stays null until the component is found, and then holds the one sketch instance that every
   * test drives.
   */
  static viscoelasticity sketch;
  static Robot robot;

  @BeforeClass
  public static void start() throws Exception {
    viscoelasticity.main(new String[0]);
    robot = new Robot();
    long end = System.currentTimeMillis() + 30000;
    // Loops until the component is found and has drawn at least ten frames, failing after 30
    // seconds.
    while (sketch == null || sketch.frameCount < 10) {
      assertTrue("the sketch did not start", System.currentTimeMillis() < end);
      for (Frame frame : Frame.getFrames()) {
        for (Component c : ((JFrame) frame).getContentPane().getComponents()) {
          if (c instanceof viscoelasticity) sketch = (viscoelasticity) c;
        }
      }
      Thread.sleep(100);
    }
  }

  //Every test starts on the intro screen with the credits closed
  @Before
  public void home() throws Exception {
    // Releases the button first, so a test that failed while the button was held leaves
    // mousePressed false before the next clicks.
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    // This spot returns a model screen to the intro. The credits button is then clicked only if
    // the credits are open, so each test starts from the same state.
    click(535, 560);
    if (sketch.credito.showCred) click(70, 555);
    assertEquals(0, sketch.show);
  }

  static void frames(int n) throws Exception {
    // The target is fixed before waiting: with frameCount 120 and n 2, it waits until frameCount
    // reaches 122.
    int last = sketch.frameCount + n;
    waitFor(() -> sketch.frameCount >= last, "frames");
  }

  static void waitFor(BooleanSupplier done, String what) throws Exception {
    long stop = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean()) {
      // Polls every 5 ms and fails the test with a message naming what it waited for once 30
      // seconds pass.
      assertTrue("waited too long for " + what, System.currentTimeMillis() < stop);
      Thread.sleep(5);
    }
  }

  static void move(int x, int y) throws Exception {
    // Test coordinates are relative to the sketch component, so its screen location is added
    // before moving the pointer.
    Point p = sketch.getLocationOnScreen();
    robot.mouseMove(p.x + x, p.y + y);
    // Waits until the sketch has seen the exact position, then for two more frames so that a draw
    // has run with it.
    waitFor(() -> sketch.mouseX == x && sketch.mouseY == y, "the mouse at " + x + "+" + y);
    frames(2);
  }

  static void click(int x, int y) throws Exception {
    drag(x, y, x, y);
  }

  //The steps between the two ends are not waited for: a step of a few pixels may not count
  static void drag(int x1, int y1, int x2, int y2) throws Exception {
    press(x1, y1);
    Point p = sketch.getLocationOnScreen();
    // Moves through four points at fifths of the way, e.g. from 358 to 398 through 366, 374, 382
    // and 390, before the final move that is waited for.
    for (int i = 1; i < 5; i++) robot.mouseMove(p.x + x1 + (x2-x1)*i/5, p.y + y1 + (y2-y1)*i/5);
    move(x2, y2);
    release();
  }

  static void press(int x, int y) throws Exception {
    move(x, y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    // Returns only once the sketch registers the press and has drawn two frames with it.
    waitFor(() -> sketch.mousePressed, "the press");
    frames(2);
  }

  static void release() throws Exception {
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    waitFor(() -> !sketch.mousePressed, "the release");
    frames(2);
  }

  static void waitUntilT(float end) throws Exception {
    // Waits until t is strictly greater than end.
    waitFor(() -> sketch.t > end, "t past " + end);
    frames(2);
  }

  static BufferedImage shot(int x, int y, int w, int h) {
    Point p = sketch.getLocationOnScreen();
    return robot.createScreenCapture(new Rectangle(p.x + x, p.y + y, w, h));
  }

  static boolean same(BufferedImage a, BufferedImage b) {
    // Walks the size of a, so b must be at least as large as a.
    for (int x = 0; x < a.getWidth(); x++) {
      for (int y = 0; y < a.getHeight(); y++) {
        if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
      }
    }
    return true;
  }

  //Pixels of the given color in a part of the window
  static int count(int x, int y, int w, int h, IntPredicate color) {
    BufferedImage part = shot(x, y, w, h);
    int n = 0;
    for (int i = 0; i < w; i++) {
      for (int j = 0; j < h; j++) {
        if (color.test(part.getRGB(i, j))) n++;
      }
    }
    return n;
  }

  //Pixels of the graph in the curve's color, right of its first 30 pixels
  static int curvePixels() {
    // Counts pixels whose red and green are within 29 of 100 and whose blue is within 29 of 160,
    // in a 190 by 210 region starting at (110, 110).
    return count(110, 110, 190, 210, c -> Math.abs(((c >> 16) & 255) - 100) < 30
      && Math.abs(((c >> 8) & 255) - 100) < 30 && Math.abs((c & 255) - 160) < 30);
  }

  static int pixel(int x, int y) {
    // The mask drops the alpha byte, so results compare directly with plain RGB values such as
    // 0xf0f0f0.
    return shot(x, y, 1, 1).getRGB(0, 0) & 0xffffff;
  }

  @Test
  public void startShowsTheIntroScreen() throws Exception {
    // U+2080 is subscript zero. A non-null glyph means each font can draw the subscript used in
    // the labels.
    assertNotNull(sketch.f.getGlyph('\u2080'));
    assertNotNull(sketch.fontTitle.getGlyph('\u2080'));
    assertNotNull(sketch.icon1);
    assertNotNull(sketch.icon2);
    assertNotNull(sketch.formula1);
    assertNotNull(sketch.formula2);
    assertEquals("Modelo de\nMaxwell", sketch.relax.texto);
    assertEquals("Modelo de\nVoigt-Kelvin", sketch.creep.texto);
    assertEquals("Cr\u00e9ditos", sketch.credito.botao.texto);
    //The green title is drawn
    assertTrue(count(150, 20, 300, 40, c -> ((c >> 8) & 255) - ((c >> 16) & 255) > 80
      && ((c >> 8) & 255) - (c & 255) > 80) > 0);
  }

  @Test
  public void creditsOpenSwitchAndClose() throws Exception {
    click(70, 555);
    assertTrue(sketch.credito.showCred);
    assertEquals("Ocultar\nCr\u00e9ditos", sketch.credito.botao.texto);
    assertFalse(sketch.credito.mais);
    // The same point toggles mais both ways while the credits are open.
    click(180, 195);
    assertTrue(sketch.credito.mais);
    click(180, 195);
    assertFalse(sketch.credito.mais);
    click(70, 555);
    assertFalse(sketch.credito.showCred);
    assertEquals("Cr\u00e9ditos", sketch.credito.botao.texto);
    //Where the button is not drawn, a model screen, its corner does nothing
    click(200, 315);
    // This click lands on the model screen opened just before, so showCred stays false.
    click(70, 555);
    assertFalse(sketch.credito.showCred);
  }

  @Test
  public void maxwellRelaxation() throws Exception {
    //By the icon, after the other model's screen
    click(400, 315);
    click(535, 560);
    click(190, 400);
    assertEquals(1, sketch.show);
    assertEquals("Iniciar\nRelaxa\u00e7\u00e3o", sketch.play.texto);
    click(535, 560);
    click(200, 315);
    assertEquals(1, sketch.show);
    assertEquals("Iniciar\nRelaxa\u00e7\u00e3o", sketch.play.texto);
    //Both bars to their middle: getPos 0.5
    drag(520, 170, 520, 190);
    assertEquals(0.15f, sketch.sigma0, 1e-4f);
    drag(358, 345, 398, 345);
    assertEquals(750, sketch.temp, 0.1f);
    assertEquals(Math.exp(0.4), sketch.eta, 1e-4);
    //Tooltip of the first variable of the equation
    int before = pixel(183, 95);
    // Hovering here is expected to turn the pixel at (183, 95) to 0xf0f0f0, a color it did not
    // have before.
    move(100, 140);
    assertNotEquals(0xf0f0f0, before);
    assertEquals(0xf0f0f0, pixel(183, 95));
    click(250, 340);
    assertTrue(sketch.playing);
    assertEquals("Parar\nRelaxa\u00e7\u00e3o", sketch.play.texto);
    // Stopping once t has passed 0.1 must reset t to 0 and restore the start label.
    waitUntilT(0.1f);
    click(250, 340);
    assertFalse(sketch.playing);
    assertEquals(0, sketch.t, 0);
    assertEquals("Iniciar\nRelaxa\u00e7\u00e3o", sketch.play.texto);
    // Baseline count taken with t at 0. After a full run past t 3.2 the label reads Reiniciar and
    // the curve must have gained more than 20 pixels.
    int curve = curvePixels();
    click(250, 340);
    waitUntilT(3.2f);
    assertEquals("Reiniciar\nRelaxa\u00e7\u00e3o", sketch.play.texto);
    assertTrue(curvePixels() > curve + 20);
  }

  @Test
  public void voigtKelvinCreep() throws Exception {
    //By the icon, after the other model's screen
    click(200, 315);
    click(535, 560);
    click(400, 400);
    assertEquals(2, sketch.show);
    assertEquals("Iniciar\nFlu\u00eancia", sketch.play.texto);
    click(535, 560);
    click(400, 315);
    assertEquals(2, sketch.show);
    assertEquals("Iniciar\nFlu\u00eancia", sketch.play.texto);
    drag(400, 110, 400, 130);
    // With the bar at its middle this sketch gives 0.15. A 20-pixel drag down from y 110 is
    // expected to reach 0.25.
    assertEquals(0.25f, sketch.sigma0, 1e-4f);
    int before = pixel(183, 95);
    move(95, 150);
    assertNotEquals(0xf0f0f0, before);
    assertEquals(0xf0f0f0, pixel(183, 95));
    int curve = curvePixels();
    click(250, 340);
    assertTrue(sketch.playing);
    assertEquals("Parar\nFlu\u00eancia", sketch.play.texto);
    // The run is allowed until t passes 17 before the label must read Reiniciar.
    waitUntilT(17);
    assertEquals("Reiniciar\nFlu\u00eancia", sketch.play.texto);
    assertTrue(curvePixels() > curve + 20);
    click(250, 340);
    assertFalse(sketch.playing);
    assertEquals(0, sketch.t, 0);
  }

  @Test
  public void backStopsAndReturnsToTheIntro() throws Exception {
    click(200, 315);
    click(250, 340);
    assertTrue(sketch.playing);
    click(535, 560);
    assertEquals(0, sketch.show);
    // Going back also stops playback.
    assertFalse(sketch.playing);
  }

  //Checked while the mouse is still held past the end, and again once it is let go
  @Test
  public void slidersStayClampedToTheirTracks() throws Exception {
    click(200, 315);
    press(398, 345);
    move(590, 345);
    // Held far past either end, the position stays at 1 or 0, and letting go at the left end gives
    // temp 250.
    assertEquals(1, sketch.temperature.getPos(), 1e-6f);
    move(10, 345);
    assertEquals(0, sketch.temperature.getPos(), 1e-6f);
    release();
    assertEquals(250, sketch.temp, 0.1f);
    press(520, 190);
    move(520, 10);
    // Dragging up gives position 0. Position 1 is at the bottom, yet after release it gives the
    // smallest sigma0: 0.05, against 0.15 at the middle.
    assertEquals(0, sketch.stress.getPos(), 1e-6f);
    move(520, 590);
    assertEquals(1, sketch.stress.getPos(), 1e-6f);
    release();
    assertEquals(0.05f, sketch.sigma0, 1e-6f);
  }

  @Test
  public void pressOutsideEveryButtonChangesNothing() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Captures printed output with autoflush. The finally block restores the real stream even if
    // an assertion fails.
    System.setOut(new PrintStream(printed, true));
    try {
      click(300, 500);
      assertEquals(0, sketch.show);
      assertFalse(sketch.credito.showCred);
      click(400, 315);
      click(300, 580);
      assertEquals(2, sketch.show);
      assertFalse(sketch.playing);
    } finally {
      System.setOut(out);
    }
    // The sketch is expected to print the position of a press that hits no button, here 300+500.
    assertTrue(printed.toString().contains("300+500"));
  }

  @Test
  public void temperatureLabelChangesAt400And950() throws Exception {
    click(200, 315);
    BufferedImage[] labels = new BufferedImage[4];
    // Each pixel moves temp about 11.1: 366 gives 394.4 and 367 gives 405.6, which are either side
    // of 400, while 415 and 417 fall either side of 950.
    int[] xs = {366, 367, 415, 417};
    float[] temps = {394.4f, 405.6f, 938.9f, 961.1f};
    for (int i = 0; i < 4; i++) {
      //From the middle: a drag of a few pixels is too short to count
      drag(398, 345, xs[i], 345);
      assertEquals(temps[i], sketch.temp, 0.1f);
      labels[i] = shot(318, 322, 160, 16);
    }
    // The label must change across 400 and across 950, and must stay the same between them.
    assertFalse(same(labels[0], labels[1]));
    assertTrue(same(labels[1], labels[2]));
    assertFalse(same(labels[2], labels[3]));
  }
}
