/*
 * Plays a timed sequence of animated scenes on a full-screen canvas, built around 36 points that
 * are rotated and projected in perspective on every frame. The constructor expands a quarter-wave
 * byte table into a sine table indexed by degree, then generates the points. The first paint call
 * keeps the screen Graphics, creates a 101×64 offscreen image and starts run on a new thread. run
 * loops forever at roughly 40 ms per frame, using cnt as the frame counter and demostate as the
 * scene index. Scenes 0 to 2 write text straight to the saved Graphics; later scenes draw into the
 * offscreen image, which is then copied to the screen.
 */
package demo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class fr extends Canvas implements Runnable {

    Graphics g;
    Graphics offg;

    Image offBuffer;
    Image buffer;

    Thread th;
    char demostate = 0;
    int cnt;
    /**
     * Sine of 0 to 89 degrees, with 1.0 scaled to 127.
     */
    byte minisin[] = {0, 2, 4, 6, 8, 11, 13, 15, 17, 20, 22, 24, 26, 28, 30, 33, 35, 37, 39, 41, 43, 45, 47, 50, 52, 54, 56, 58, 60, 62, 64, 65, 67, 69, 71, 73, 75, 77, 78, 80, 82, 83, 85, 87, 88, 90, 92, 93, 95, 96, 98, 99, 100, 102, 103, 104, 106, 107, 108, 109, 110, 111, 113, 114, 115, 116, 116, 117, 118, 119, 120, 121, 121, 122, 123, 123, 124, 124, 125, 125, 126, 126, 126, 127, 127, 127, 127, 127, 127, 127};

    byte lineinfo[];

    /**
     * Sine for every whole degree from 0 to 3599, repeating every 360, so indices like cnt*4+90
     * need no wrapping.
     */
    int sintable[];
    /**
     * Model points scaled to about 128 per unit; only the first 36 of the 72 slots are filled.
     */
    int xp[];
    int yp[];
    int zp[];
    /**
     * Rewritten each frame: after the rotation loop, xr and yr hold projected offsets times 128
     * and zr holds the depth.
     */
    int xr[];
    int yr[];
    int zr[];
    /**
     * Frames per scene: 100 for scenes 0 to 2, then 400 once demostate passes 2.
     */
    int maxCnt = 100;

    /**
     * Caption pairs: scene 3 uses entries 0 and 1, scene 4 uses 2 and 3, scene 7 uses 4 and 5.
     */
    String txt[] = {"oldschool", " is back!!", "poca", "feina", "the", "end"};

    public fr() {
        int rcnt = 0;

        setFullScreenMode(true);
        cnt = 0;
        xp = new int[72];
        yp = new int[72];
        zp = new int[72];
        xr = new int[72];
        yr = new int[72];
        zr = new int[72];
        lineinfo = new byte[101];
        sintable = new int[3600];

        // build the full sine table (one entry per degree, scaled to 127) from the quarter wave
        for (int i = 0; i < 90; i++) {
            sintable[i] = minisin[i];
            // The second quarter mirrors the first, so sintable[90] is 127 and sintable[179] is 0.
            sintable[i + 90] = minisin[89 - i];
        }

        for (int i = 0; i < 180; i++) {
            sintable[i + 180] = -sintable[i];
        }

        for (int i = 0; i < 360; i++) {
            sintable[i + 360] = sintable[i];
        } // for

        // Four copies of the first 720 entries fill indices 720 to 3599.
        for (int i = 0; i < 720; i++) {
            sintable[i + 720] = sintable[i];
            sintable[i + 1440] = sintable[i];
            sintable[i + 2160] = sintable[i];
            sintable[i + 2880] = sintable[i];
        }

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {

                // Point i*6+j lies on a radius-30 sphere at longitude i*60 and polar angle j*30;
                // for example, i=1, j=3 gives xp = 30*110*127>>7 = 3274, yp = 30*64*127>>7 = 1905
                // and zp = 0.
                xp[rcnt] = 30 * sintable[i * 60] * sintable[j * 30] >> 7;
                yp[rcnt] = 30 * sintable[i * 60 + 90] * sintable[j * 30] >> 7;
                zp[rcnt] = 30 * sintable[j * 30 + 90];
                rcnt++;
            }
        }
    }

    public void paint(Graphics graphics) {
        // The animation thread keeps drawing on this Graphics outside paint.
        g = graphics;
        // Only the first paint creates the buffer and the thread.
        if (th == null) {
            offBuffer = Image.createImage(101, 64);
            offg = offBuffer.getGraphics();
            th = new Thread(this);
            th.start();
        } // if
    } // paint


    public void keyPressed(int keyCode) {
        bp.exit();
    } // keyPressed


    void wait(int i) {

        try {
            Thread.sleep(i);
        } // try

        catch (InterruptedException e) {
        } // catch
    } // wait

    public void run() {
        int i, j;
        int s, c, tmp;
        int x, y, x2, y2;

        int tcnt, vcnt, tmpcnt;

        while (true) {
            // A single angle of cnt*4 degrees drives both rotations; the +90 offset turns the sine
            // into a cosine.
            s = sintable[cnt * 4];
            c = sintable[cnt * 4 + 90];

            offg.setColor(255, 255, 255);
            offg.fillRect(0, 0, 101, 64);
            offg.setColor(0, 0, 0);

            for (i = 0; i < 36; i++) {
                // Rotates in the x-y plane; >>7 removes the 127 scale of s and c.
                xr[i] = (xp[i] * s + yp[i] * c) >> 7;
                yr[i] = (-xp[i] * c + yp[i] * s) >> 7;
                // Shifting by 14 drops both scales, leaving depth at about -30 to 30, so zr+70
                // below stays positive.
                zr[i] = (-xr[i] * s + zp[i] * c) >> 14;
                xr[i] = (xr[i] * c + zp[i] * s) >> 7;
                // Perspective divide: an x of 3840 at depth 0 gives (3840<<6)/70 = 3510, which the
                // drawing code shifts by 7 to 27 pixels.
                xr[i] = (xr[i] << 6) / (zr[i] + 70);
                yr[i] = (yr[i] << 6) / (zr[i] + 70);
            } // for

            switch (demostate) {
                case 0:
                    // Scene 0 also increments cnt here, so it lasts about half of maxCnt frames.
                    g.drawString("fuzzion", 50, 4, Graphics.TOP | Graphics.HCENTER);

                    cnt++;
                    break;
                case 1:
                    // Three lines scroll up one pixel every two frames.
                    g.drawString("'sodom'", 50, 68 - (cnt / 2), Graphics.TOP | Graphics.HCENTER);
                    g.drawString("a mobile 4k", 50, 82 - (cnt / 2), Graphics.TOP | Graphics.HCENTER);
                    g.drawString("for bcnparty 10", 50, 96 - (cnt / 2), Graphics.TOP | Graphics.HCENTER);
                    break;
                case 2:
                    // Scene 2 draws nothing and counts two frames per pass.
                    cnt++;
                    break;

                case 3:
                case 4:
                case 7: // the end
                    // Slides in from the left at two pixels per frame and stops at 20: cnt 0 gives
                    // -50, and cnt 35 reaches 20.
                    tmpcnt = -50 + (cnt * 2);
                    if (tmpcnt > 20) {
                        tmpcnt = 20;
                    } // if
                    if (demostate == 7) {
                        offg.setColor(0, 0, 0);
                        offg.drawString(txt[4], 74, tmpcnt - 16 + 2, Graphics.TOP | Graphics.HCENTER);
                        offg.drawString(txt[5], 74, tmpcnt + 4, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        // Captions for scenes 3 and 4 are centred at x 74, or at x 14 in scene 4.
                        offg.setColor(255, 255, 255);
                        tcnt = 74;
                        if (demostate == 4) {
                            tcnt = 14;
                        } // if

                        offg.drawString(txt[(demostate - 3) * 2], tcnt, tmpcnt - 16 + 2, Graphics.TOP | Graphics.HCENTER);
                        offg.drawString(txt[(demostate - 3) * 2 + 1], tcnt, tmpcnt + 4, Graphics.TOP | Graphics.HCENTER);
                        offg.setColor(0, 0, 0);
                    } // else

                    if (demostate == 4) {
                        // Scene 4 keeps the shape fixed at x 50 instead of sliding it.
                        tmpcnt = 50;
                    } // if

                    for (i = 0; i < 36; i++) {
                        x = tmpcnt + (xr[i] >> 7);
                        y = 32 + (yr[i] >> 7);
                        x2 = tmpcnt + (xr[i + 1] >> 7);
                        y2 = 32 + (yr[i + 1] >> 7);

                        // x3,y3 come from index tmp+1, the same j in the next group of six, with
                        // the last group wrapping to the first; for example, i=5 uses index 12 and
                        // i=31 uses index 2.
                        if (i >= 30) {
                            tmp = i % 6;
                        } // if
                        else {
                            tmp = i + 6;
                        } // else

                        int x3 = tmpcnt + (xr[tmp + 1] >> 7);
                        int y3 = 32 + (yr[tmp + 1] >> 7);
                        if (demostate == 3) {
                            offg.drawLine(x, y, x2, y2);
                            offg.drawLine(x2, y2, x3, y3);
                        } // if

                        if (demostate == 4) {
                            // x3 and y3 act as the width and height of the rounded rectangle.
                            offg.drawRoundRect(x, y, x3, y3, 12, 12);
                        }

                        if (demostate == 7) {
                            offg.drawLine(x2, y2, x + 2, y + 2);
                        }
                    } // for
                    break;

                case 5:
                    // The shape bobs up to 29 pixels around row 32, moving 3 degrees per frame.
                    y = 32 + ((30 * sintable[cnt * 3]) >> 7);

                    offg.drawRoundRect(5, 5, 42, 55, 8, 8);
                    offg.drawRoundRect(52, 5, 42, 55, 8, 8);
                    // Clips to the inside of the left window; the clip set at the end of the first
                    // pass confines the second pass to the right window.
                    offg.setClip(6, 6, 39, 53);
                    for (int win = 0; win < 2; win++) {
                        for (int row = 0; row < 6; row++) {
                            for (int col = 0; col < 6; col++) {
                                vcnt = (row * 6 + col);

                                x = 40 + win * 30 + (xr[vcnt] >> 7);
                                // The second copy sits 30 pixels right and 10 pixels up, and
                                // shifting y by 9 rather than 7 squashes the shape to a quarter of
                                // its height.
                                int y1 = y - win * 10 + (yr[vcnt] >> 9);
                                x2 = 40 + win * 30 + (xr[vcnt + 1] >> 7);
                                y2 = y - win * 10 + (yr[vcnt + 1] >> 9);

                                offg.drawLine(x, y1, x2, y2);
                            }
                        }

                        offg.setClip(53, 6, 39, 53);
                    }
                    // Restores the full clip for the lines below and for the next frame's clear.
                    offg.setClip(0, 0, 101, 64);

                    // Draws lines at rows 50, 53, 56 and 59.
                    for (int ly = 50; ly <= 59; ly += 3) {
                        offg.drawLine(0, ly, 101, ly);
                    }
                    break;

                case 6:
                    for (j = 0; j < 63; j++) {
                        // Each of the 63 rows gets a bar from each edge whose length follows a
                        // sine of row and frame; x2 spans 0 to 63, and in x the shift applies to
                        // the sum, giving -24 to 39.
                        x = 32 + (sintable[(j + (cnt)) * 3]) >> 2;
                        x2 = 32 + (sintable[(j + (cnt * 2)) * 2 + 90] >> 2);

                        offg.drawLine(0, j, x, j);
                        offg.drawLine(101 - x2, j, 101, j);
                    }

                    break;

                case 8:
                    // Resetting cnt here leaves it at 1 after the increment below, so it never
                    // passes maxCnt, and scene 8 stays as a blank white image.
                    cnt = 0;
                    break;
            } // switch

            // Only scenes 3 and later copy the offscreen image to the screen.
            if (demostate >= 3) {
                g.drawImage(offBuffer, 0, 0, 0);
            }
            repaint();
            wait(40);
            cnt++;
            // Once cnt passes maxCnt, the scene advances and counting restarts.
            if (cnt > maxCnt) {
                demostate++;
                cnt = 0;
                if (demostate > 2) {
                    maxCnt = 400;
                }
            }

        }
    } // run

}
