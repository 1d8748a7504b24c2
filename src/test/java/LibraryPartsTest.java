/*
 * Exercises library classes straight from the test's class path, apart from the running game:
 * pixel conversion and resizing, a seedable random source, camera format and aspect helpers, an
 * alert helper, a socket request and a string codec. Most tests use plain objects. The alert test
 * starts a GameHost for a live Display, and the socket test serves its own loopback port on a
 * second thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import a.a.SeedableRandom;

import com.mg.lib.cam.ImageOp;
import com.mg.lib.cam.MGCamera;
import com.mg.lib.network.MGNetwork;
import com.mg.netroom.NetRoom;
import com.mg.ui.HightLevelUI;

/** Library parts that the game itself does not call. */
public class LibraryPartsTest {
    /**
     * Black, white, the three primaries and two mixed values try each channel at zero, at full and
     * in between.
     */
    private static final int[] COLOURS = { 0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0x123456, 0x89abcd };

    @Test
    public void pixelsSurviveTheByteFormatsWithinTheirPrecision() {
        // The buffer is longer than the input, so only the first COLOURS.length entries are
        // compared after the copy trims the rest.
        int[] reused = new int[COLOURS.length + 3]; // a larger buffer, kept for reuse
        // Three bytes a pixel keep all 24 bits, so this round trip must be exact.
        assertArrayEquals(COLOURS, Arrays.copyOf(ImageOp.toRGBFormat(ImageOp.toByteFormat(COLOURS, 3, null), 3, reused), COLOURS.length));
        // The error must stay below one step of each channel: 3-3-2 bits give steps of 32, 32 and
        // 64, while 5-6-5 bits give 8, 4 and 8.
        int[][] step = { { 32, 32, 64 }, { 8, 4, 8 } }; // red, green and blue steps of RGB332 and RGB565
        for (int bytes = 1; bytes <= 2; bytes++) {
            byte[] packed = ImageOp.toByteFormat(COLOURS, bytes, null);
            assertEquals(COLOURS.length * bytes, packed.length);
            int[] back = ImageOp.toRGBFormat(packed, bytes, reused);
            for (int i = 0; i < COLOURS.length; i++) {
                for (int c = 0; c < 3; c++) {
                    // Channel 0 is red at shift 16, channel 1 green at 8 and channel 2 blue at 0.
                    int shift = 16 - 8 * c;
                    int error = Math.abs(((COLOURS[i] >> shift) & 0xff) - ((back[i] >> shift) & 0xff));
                    assertTrue(bytes + " byte(s), colour " + Integer.toHexString(COLOURS[i]), error < step[bytes - 1][c]);
                }
            }
        }
    }

    @Test
    public void resizeKeepsTheAspectByCroppingTheMiddle() {
        int[] wide = { 0, 1, 2, 3, 4, 5, 6, 7 }; // 4 x 2
        // A 4 by 2 image shrunk to 2 by 2 keeps the middle columns, 1, 2 and 5, 6, when cropping;
        // without cropping it samples every second column, 0, 2 and 4, 6.
        assertArrayEquals(new int[] { 1, 2, 5, 6 }, ImageOp.resizeARGBImage(wide, 4, 2, 2, 2, true, null));
        assertArrayEquals(new int[] { 0, 2, 4, 6 }, ImageOp.resizeARGBImage(wide, 4, 2, 2, 2, false, null));
        int[] tall = { 0, 1, 2, 3, 4, 5 }; // 1 x 6
        // A 1 by 6 image cropped to 1 by 2 keeps its middle rows, 2 and 3.
        assertArrayEquals(new int[] { 2, 3 }, ImageOp.resizeARGBImage(tall, 1, 6, 1, 2, true, null));
    }

    @Test
    public void aSeedGivesItsOwnRepeatableSequence() {
        // Equal seed bytes must give equal eight-int runs, and a seed that differs in one byte
        // must give another run.
        int[] first = draw(new SeedableRandom(new byte[] { 1, 2, 3 }));
        assertArrayEquals(first, draw(new SeedableRandom(new byte[] { 1, 2, 3 })));
        assertFalse(Arrays.equals(first, draw(new SeedableRandom(new byte[] { 1, 2, 4 }))));
        assertTrue("32 bits at a time, as nextLong draws them", new SeedableRandom(new byte[] { 1, 2, 3 }).nextLong() != 0);
    }

    @Test
    public void cameraNamesItsPixelFormatsAndTheSourceAspect() {
        MGCamera camera = new MGCamera();
        // Alternative format 1 maps to ENCODE_RGBB and 3 maps to ENCODE_RGB.
        camera.setFullColorAlt(1);
        assertEquals(MGCamera.ENCODE_RGBB, camera.getAltFormat());
        camera.setFullColorAlt(3);
        assertEquals(MGCamera.ENCODE_RGB, camera.getAltFormat());
        // The proxy reports a 640 by 480 source and 100 for any other call, and aspectRatio gives
        // 640 / 480 in thousandths, 1333.
        camera.videoControl = (VideoControl) Proxy.newProxyInstance(VideoControl.class.getClassLoader(),
                new Class[] { VideoControl.class }, (proxy, method, args) -> method.getName().equals("getSourceWidth") ? 640
                        : method.getName().equals("getSourceHeight") ? 480 : Integer.valueOf(100));
        assertEquals("4:3", 1333, camera.aspectRatio());
    }

    @Test
    public void anAlertShownBeforeAnyTextBoxGoesBackToTheScreenUnderItOnOk() throws Exception {
        // The game runs only to supply a Display, and the alert comes from a new HightLevelUI that
        // has made no TextBox.
        GameHost host = new GameHost();
        host.start();
        try {
            MIDlet midlet = (MIDlet) host.midlet();
            Display display = Display.getDisplay(midlet);
            // The game's canvas, found by the class of its display field, is the screen expected
            // both under the alert and after OK.
            Displayable game = waitForScreen(display, host.get("display").getClass());
            HightLevelUI ui = new HightLevelUI(midlet, null, "OK", "Back");
            ui.showAlert("Note", "Saved");
            waitForScreen(display, Alert.class);
            // okCMD sent to the alert must bring back that same canvas instance.
            MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(ui.okCMD, display.getCurrent());
            assertSame(game, waitForScreen(display, game.getClass()));
        } finally {
            // The host is a local here, so finally stops it even when an assertion fails.
            host.stop();
        }
    }

    /** The display changes screen on its own thread. */
    private static Displayable waitForScreen(Display display, Class type) throws InterruptedException {
        // Up to 100 polls at 20 ms each; whatever is current afterwards is returned, and callers
        // check its type or identity themselves.
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }

    @Test
    public void aSocketRequestWaitsForTheReplyAndAMissingServerAnswersEmpty() throws Exception {
        // Port 0 takes any free port, bound to loopback with a backlog of one connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread peer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                byte[] header = new byte[8]; // "E03", 0, then the length
                for (int i = 0; i < 8; i++) {
                    header[i] = (byte) in.read();
                }
                // The peer takes the header's last byte as the body's length and skips that many
                // bytes.
                for (int i = 0; i < header[7]; i++) {
                    in.read();
                }
                // Replying late shows that sendRequest waits for the reply instead of returning at
                // once.
                Thread.sleep(300); // the reply comes a little later
                OutputStream out = socket.getOutputStream();
                // The reply is a four-byte length of 4, then the text.
                out.write(new byte[] { 0, 0, 0, 4, 'p', 'o', 'n', 'g' });
                out.flush();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        peer.start();
        MGNetwork.setHost("127.0.0.1:" + server.getLocalPort());
        assertEquals("pong", MGNetwork.sendRequest("ping"));
        peer.join();
        MGNetwork.closeInvalidStream();
        server.close();

        MGNetwork.setHost("127.0.0.1:" + server.getLocalPort()); // nothing listens there now
        // With the server closed the connection fails, and sendRequest answers with an empty
        // string.
        assertEquals("", MGNetwork.sendRequest("ping"));
    }

    @Test
    public void encodedStringsDecodeBackToTheirText() {
        // The text mixes wide characters with ASCII letters, spaces and a digit, so both kinds
        // must survive the round trip.
        assertEquals("\u9ebb\u5c07 room 7", NetRoom.decodeString(NetRoom.encodeString("\u9ebb\u5c07 room 7")));
    }

    private static int[] draw(SeedableRandom random) {
        int[] values = new int[8];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextInt();
        }
        return values;
    }
}
