/*
 * Starts the demo: startApp stores this MIDlet in a static field and shows a new fr canvas, and
 * main launches the MIDlet through the MicroEmulator desktop runner.
 */
package demo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class bp extends MIDlet {
    static fr canvas;
    static MIDlet midlet;

    public static void main(String[] args) {
        org.microemu.app.Main.main(new String[] {"demo.bp"});
    }

    public void startApp() {
        midlet = this;
        canvas = new fr();
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Relies on midlet having been set by startApp; fr calls this on any key press.
     */
    public static void exit() {
        midlet.notifyDestroyed();
    } // exit

}
