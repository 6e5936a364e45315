/*
 * Tests that start the demo once in a MicroEmulator and then check it, in name order, through the
 * shared static demo. The first test finds the emulator's Swing display among the open frames and
 * screen-captures it, expecting a dark pixel and a picture that changes over time. The second test
 * reads the canvas's sintable by reflection and checks its key values and that it repeats every
 * 360 entries. The last test sends KEY_NUM1 and waits for the current MIDlet to change.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.swing.SwingDisplayComponent;

// starts the demo once, as the program does; the key press that ends it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class demoTest {

    /**
     * set once in start; test3 compares the current MIDlet against it to see the demo gone
     */
    static MIDlet demo;

    @BeforeClass
    public static void start() throws Exception {
        bp.main(new String[0]);
        // the wait gives the emulator time to bring the MIDlet up before it is read
        Thread.sleep(4000);
        demo = MIDletBridge.getCurrentMIDlet();
    } // start

    // the emulator loads bp and fr through its own class loader
    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited ones
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    } // field

    /**
     * depth-first search that returns the first SwingDisplayComponent under c, or null if there is
     * none
     */
    static Component screen(Component c) {
        if (c instanceof SwingDisplayComponent) {
            return c;
        } // if
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component s = screen(child);
                if (s != null) {
                    return s;
                } // if
            } // for
        } // if
        return null;
    } // screen

    // what the phone's screen shows now, read off the display, in the frame's 101x64
    static int[] look(Component screen) throws Exception {
        // needs the component shown on screen, since getLocationOnScreen throws otherwise
        Rectangle frame = new Rectangle(screen.getLocationOnScreen(), new Dimension(101, 64));
        // with a scansize of 101 this gives 6464 packed RGB ints, row by row
        return new Robot().createScreenCapture(frame).getRGB(0, 0, 101, 64, null, 0, 101);
    } // look

    @Test
    public void test1ShowReachesTheScreen() throws Exception {
        Component screen = null;
        for (Frame f : Frame.getFrames()) {
            // keeps the display found in the first frame that holds one
            if (screen == null) {
                screen = screen(f);
            } // if
        } // for
        int[] first = look(screen);

        int dark = 0;
        for (int p : first) {
            // tests only the low (blue) byte, so a pixel counts as dark when blue is below 128
            if ((p & 0xff) < 128) {
                dark++;
            } // if
        } // for
        assertTrue("the frame holds no dark pixel", dark > 0);

        // the show moves on: a later frame differs
        int[] later = first;
        // polls up to 50 times, 200 ms apart (about ten seconds), and stops at the first differing
        // capture
        for (int i = 0; i < 50 && Arrays.equals(first, later); i++) {
            Thread.sleep(200);
            later = look(screen);
        } // for
        assertFalse("the screen stands still", Arrays.equals(first, later));
    }

    @Test
    public void test2SineTableUnfoldsFromTheQuarterWave() throws Exception {
        int[] sin = (int[]) field(field(demo, "canvas"), "sintable");

        assertEquals(0, sin[0]);
        assertEquals(127, sin[90]);
        assertEquals(0, sin[180]);
        assertEquals(-127, sin[270]);
        // e.g. sin[450] must equal sin[90], which is 127; the table needs at least 3600 entries
        for (int i = 360; i < 3600; i++) {
            assertEquals("sintable[" + i + "]", sin[i % 360], sin[i]);
        } // for
    }

    @Test
    public void test3KeyPressEndsTheDemo() throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM1);
        // waits up to about five seconds for the emulator to switch away from the demo
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == demo; i++) {
            Thread.sleep(100);
        } // for

        assertNotSame(demo, MIDletBridge.getCurrentMIDlet());
    }

}
