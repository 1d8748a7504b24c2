import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs the real GameMidlet in MicroEmulator's Headless host, on an in-memory record store that lasts
 * for this host, and reaches the running game through MIDletBridge (the MIDlet's classes live in
 * MicroEmulator's own class loader, so fields are read by name).
 */
final class GameHost {
    /**
     * Negative key codes as the canvas receives them; press() passes them straight to the display.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    private final Common emulator;

    private Thread logic;

    GameHost() throws Exception {
        Headless headless = new Headless();
        // Headless keeps its emulator in a private field, so reflection reaches it and params and
        // the MIDlet can be started from here.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        emulator = (Common) field.get(headless);
        // With "--rms memory" each GameHost starts on an empty record store, and a restart on the
        // same host sees what the last run saved.
        List params = new ArrayList(Arrays.asList(new String[] {
                "--quiet", "--rms", "memory", "--resizableDevice", "240", "260", "GameMidlet" }));
        emulator.initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
    }

    /** Starts (or starts again) the MIDlet and waits for its first screen, the sound question. */
    void start() throws Exception {
        emulator.initMIDlet(true);
        waitState(21);
        // The field "concept" holds the game's logic thread; it is kept so waitEnded() can join it
        // after the MIDlet is asked to quit.
        logic = (Thread) get("concept");
    }

    Object midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    boolean isGameRunning() {
        Object midlet = midlet();
        return midlet != null && midlet.getClass().getName().equals("GameMidlet");
    }

    /** A field of the running game, by a dotted path from the MIDlet, e.g. "res.gameState". */
    Object get(String path) throws Exception {
        Object target = midlet();
        for (String name : path.split("\\.")) {
            // A segment that starts with a digit indexes an array, e.g.
            // "mjPlayers.0.holdingLength" reads seat 0's holdingLength.
            target = Character.isDigit(name.charAt(0)) ? Array.get(target, Integer.parseInt(name))
                    : field(target.getClass(), name).get(target);
        }
        return target;
    }

    void set(String path, Object value) throws Exception {
        int dot = path.lastIndexOf('.');
        // A path with no dot names a field of the MIDlet itself; otherwise the parent is resolved
        // first, so "res.isQuit" sets isQuit on res.
        Object target = dot < 0 ? midlet() : get(path.substring(0, dot));
        field(target.getClass(), path.substring(dot + 1)).set(target, value);
    }

    int state() throws Exception {
        return ((Integer) get("res.gameState")).intValue();
    }

    int intOf(String path) throws Exception {
        return ((Integer) get(path)).intValue();
    }

    /** Presses a key on the game's canvas and waits until the logic thread has taken and handled it. */
    void press(int keyCode) throws Exception {
        set("display.rawKeyReleasedCode", Integer.valueOf(0));
        // rawKeyReleasedCode was reset to 0 first, so a release of the same key left over from an
        // earlier press is not taken for this one.
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        long end = System.currentTimeMillis() + 5000;
        // The key counts as taken once its release code has arrived and scheduleKey is false
        // again; after 5 s the test fails, naming the state.
        while (isGameRunning() && (intOf("display.rawKeyReleasedCode") != keyCode
                || ((Boolean) get("display.scheduleKey")).booleanValue())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("key " + keyCode + " not taken in state " + state());
            }
            Thread.sleep(5);
        }
        // the key is taken; the logic thread handles it before its next frame
        if (isGameRunning()) {
            // Waits for one frame past the take, on the same deadline, and returns without failing
            // if no frame comes.
            int frame = intOf("res.frameCount");
            while (isGameRunning() && intOf("res.frameCount") == frame && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    void waitState(int state) throws Exception {
        // 20 s covers screen changes that load resources.
        long end = System.currentTimeMillis() + 20000;
        // the state is set before isReady turns true at the end of a change of screen
        while (!isGameRunning() || state() != state || !((Boolean) get("res.isReady")).booleanValue()) {
            if (System.currentTimeMillis() > end) {
                // When the game is not running, the message names the current MIDlet instead of a
                // state.
                throw new AssertionError("state " + state + " not reached, at "
                        + (isGameRunning() ? String.valueOf(state()) : String.valueOf(midlet())));
            }
            Thread.sleep(20);
        }
    }

    /** From the start, with the sound turned off, through the logo and the trial notice to the main menu. */
    void toMainMenu() throws Exception {
        toMainMenu(FIRE);
    }

    /** As toMainMenu(), answering the sound question with FIRE (off) or RIGHT_SOFT (kept on). */
    void toMainMenu(int soundKey) throws Exception {
        start();
        press(soundKey);
        waitState(32);
        press(FIRE);
        waitState(31);
        press(FIRE);
        waitState(7);
    }

    /** From the main menu: three opponents on the select-player screen, then the hand starts. */
    void startHand() throws Exception {
        press(FIRE);
        waitState(16);
        for (int i = 0; i < 3; i++) {
            press(RIGHT);
            press(FIRE);
        }
        waitState(1);
    }

    /** Presses fire whenever the hand waits, until it ends on the result (2) or draw (17) screen. */
    int playHand() throws Exception {
        // Ten minutes bounds a whole hand driven by FIRE presses alone.
        long end = System.currentTimeMillis() + 600000;
        while (state() == 1) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the hand did not end");
            }
            press(FIRE);
        }
        int screen = state();
        // The end screen must also finish its change of screen, not only set its state.
        waitState(screen);
        return screen;
    }

    /** Waits until the hand waits for this seat's discard after a draw. */
    void waitMyTurn() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // Seat 0 holds the turn, with the hand and its reply in the given states.
        while (intOf("res.mjGame.gameState") != 2 || intOf("res.mjGame.getCardToken") != 0
                || intOf("res.mjGame.reply") != -2) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no turn came");
            }
            Thread.sleep(20);
        }
    }

    /** The right soft key in a hand, until the pause screen opens (the first press may cancel a claim). */
    void pause() throws Exception {
        for (int i = 0; i < 3 && state() != 18; i++) {
            press(RIGHT_SOFT);
        }
        waitState(18);
    }

    /** Waits until the MIDlet has been destroyed. */
    void waitEnded() throws Exception {
        if (logic != null) {
            // Waits at most 10 s and returns without error if the thread still runs; callers check
            // isGameRunning() themselves. Nothing is joined if start() never ran.
            logic.join(10000);
        }
    }

    /** Ends the game's logic thread and the MIDlet, as its own exit does. */
    void stop() throws Exception {
        // Once the MIDlet has ended there is nothing to flag, and only the join remains.
        if (isGameRunning()) {
            set("res.isQuit", Boolean.TRUE);
        }
        waitEnded();
    }

    private static Field field(Class type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only one class's own fields, so the search walks up the
        // superclasses; the first match wins, so a subclass field hides a superclass field of the
        // same name.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // The message names the class the search started from.
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
