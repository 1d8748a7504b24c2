/*
 * Drives the real game through GameHost, one scenario per test. Each test builds a host, walks the
 * screens by pressing keys and waiting for numbered game states, then reads or writes the running
 * game's fields by dotted path to check the outcome. Some tests stop and start the same host to
 * check what the in-memory record store keeps between runs. State numbers follow GameHost's own
 * use: 21 is the sound question, 7 the main menu, 16 select player, 1 a hand in play, 2 and 17 its
 * end screens, and 18 the pause screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One short test a job, each through the real GameMidlet in MicroEmulator. */
public class GameJobsTest {
    /**
     * Set by each test before it starts the game; it is still null only if a test failed before
     * building one, and then there is nothing to stop.
     */
    private GameHost host;

    @After
    public void stopGame() throws Exception {
        // Runs after a failed assertion as well, so the logic thread and MIDlet are ended whatever
        // screen the test left them on.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void startLeadsThroughLogoAndTrialNoticeToTheMainMenu() throws Exception {
        host = new GameHost();
        host.start();
        // start() has already waited for state 21, whose first display line is the sound question.
        assertEquals("Turn the sound off?", ((String[]) host.get("res.displayTexts"))[0]);
        host.press(GameHost.FIRE);
        // waitState needs both the state and res.isReady, so state 5 is seen to finish its change
        // of screen before the trial notice at 32 is awaited.
        host.waitState(5);
        host.waitState(32);
        // A fresh in-memory record store has no time played, so the whole 15 minutes remain.
        assertEquals(15, host.intOf("res.remainTime"));
        // The pause gives the notice screen time to fill its text before its last line, which
        // carries the remaining minutes, is read.
        Thread.sleep(400);
        String[] notice = (String[]) host.get("res.displayTexts");
        assertEquals("Time left: 15 min", notice[notice.length - 1]);
        host.press(GameHost.FIRE);
        host.waitState(31);
        host.press(GameHost.FIRE);
        host.waitState(7);
        // These are the six entries that the later tests step through with DOWN and UP presses.
        assertArrayEquals(new String[] { "Play", "Records", "Instructions", "Settings", "Credits", "Exit" },
                (String[]) host.get("res.menuString"));
    }

    @Test
    public void soundKeptOnPlaysTheMenuSoundAndTurnedOffPlaysNone() throws Exception {
        host = new GameHost();
        // RIGHT_SOFT at the sound question keeps sound on, where toMainMenu() with no argument
        // answers FIRE.
        host.toMainMenu(GameHost.RIGHT_SOFT);
        host.press(GameHost.FIRE);
        host.waitState(16);
        // soundStore's first vector logs the ids of played sounds as strings, and its second the
        // Player made for each, so the last Player belongs to the last id.
        Vector[] store = (Vector[]) host.get("res.mgsound.soundStore");
        assertTrue("the Play key's sound: " + store[0], store[0].contains("1"));
        assertEquals("the select-player screen's sound, played last", "7", store[0].lastElement());
        Player player = (Player) store[1].lastElement();
        // Polls up to 100 times at 50 ms, five seconds in all, for the last player to reach
        // CLOSED.
        for (int i = 0; i < 100 && player.getState() != Player.CLOSED; i++) {
            Thread.sleep(50);
        }
        assertEquals("played to its end (the host's player then closes itself)", Player.CLOSED, player.getState());

        // The second run answers FIRE, turning sound off, so opening the same screen must log no
        // sound at all.
        host.stop();
        host.toMainMenu(GameHost.FIRE);
        host.press(GameHost.FIRE);
        host.waitState(16);
        assertTrue(((Vector[]) host.get("res.mgsound.soundStore"))[0].isEmpty());
    }

    @Test
    public void aHandAgainstThreeComputersEndsAndTheBalanceKeepsTheMoney() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        host.startHand();
        // Once seat 0 has drawn and the game waits for its discard, nothing moves, so every hand
        // size is stable to read.
        host.waitMyTurn();
        for (int seat = 1; seat < 4; seat++) {
            assertEquals(13, host.intOf("res.mjGame.mjPlayers." + seat + ".holdingLength"));
        }
        assertEquals("the dealer's 13 tiles and the one drawn", 14, host.intOf("res.mjGame.mjPlayers.0.holdingLength"));
        int end = host.playHand();
        assertTrue("result or draw screen, not " + end, end == 2 || end == 17);
        host.press(GameHost.FIRE);
        // FIRE on the result or draw screen leads to state 15, where the balances in
        // res.playersScore are read.
        host.waitState(15);
        int[] scores = (int[]) host.get("res.playersScore");
        // Money only moves between seats, so whatever the hand's result, the four balances must
        // still add up to 4000.
        assertEquals(4000, scores[0] + scores[1] + scores[2] + scores[3]);
        host.press(GameHost.FIRE);
        // A further FIRE leads into the next hand, state 1 again.
        host.waitState(1);
    }

    @Test
    public void pauseContinuesTheSameHandOrLeavesToTheMenu() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        host.startHand();
        host.waitMyTurn();
        // The hand object is kept so the resumed hand can be checked as the same instance and not
        // a new deal.
        Object hand = host.get("res.mjGame");
        host.pause();
        // FIRE takes the pause screen's first choice, which goes back into the hand.
        host.press(GameHost.FIRE);
        host.waitState(1);
        assertSame(hand, host.get("res.mjGame"));
        host.pause();
        // RIGHT then FIRE takes the pause screen's other choice, which leads to the main menu.
        host.press(GameHost.RIGHT);
        host.press(GameHost.FIRE);
        host.waitState(7);
    }

    @Test
    public void recordsCountAFinishedHandAndKeepItOverARestart() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        host.startHand();
        // One hand is played to its end, past the balances and into the next hand, then left
        // through the pause screen, so the statistics hold exactly one finished hand.
        host.playHand();
        host.press(GameHost.FIRE);
        host.waitState(15);
        host.press(GameHost.FIRE);
        host.waitState(1);
        host.pause();
        host.press(GameHost.RIGHT);
        host.press(GameHost.FIRE);
        host.waitState(7);
        // The list pairs each label with its value in the next slot, so games played is the label
        // at index 6 and its count at 7.
        String[] records = openRecords();
        assertEquals("Games played", records[6]);
        assertEquals("1", records[7]);
        // Pattern labels start at 22, each followed by its count, so the label 31 patterns later
        // sits at 22 + 2 * 31 = 84.
        assertEquals("Dragon pung", records[22]);
        assertEquals("Chicken hand", records[22 + 2 * 31]);

        // The second run shares the in-memory store, so it must still see the finished hand.
        host.stop();
        host.toMainMenu();
        Object res = host.get("res");
        int[] stats = (int[]) host.get("res.playerRecord.totalData");
        int[] kept = stats.clone(); // as read at the start
        // Zeroing the live array in place and calling the private loadStat shows that loadStat
        // refills this same array from the store, back to the copy taken at start.
        Arrays.fill(stats, 0);
        Method loadStat = res.getClass().getDeclaredMethod("loadStat");
        loadStat.setAccessible(true);
        loadStat.invoke(res);
        assertArrayEquals("loadStat reads the stored record 2 again", kept, stats);
        // The records screen is built after the reload and still shows one game played.
        assertEquals("1", openRecords()[7]);
    }

    private String[] openRecords() throws Exception {
        // From the main menu DOWN moves to Records, the second entry, and FIRE opens it at state
        // 20.
        host.press(GameHost.DOWN);
        host.press(GameHost.FIRE);
        host.waitState(20);
        // detailRecordList is static, so it is read from GameResource as loaded by the MIDlet's
        // class loader; the same name loaded by the test's own loader would be a different class
        // with separate statics.
        Class resource = ((MIDlet) host.midlet()).getClass().getClassLoader().loadClass("GameResource");
        return (String[]) resource.getField("detailRecordList").get(null);
    }

    @Test
    public void instructionsAndCreditsScrollTheirTextAndReturnToTheMenu() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        // Two DOWN presses reach Instructions, the third entry, which opens at state 10.
        host.press(GameHost.DOWN);
        host.press(GameHost.DOWN);
        host.press(GameHost.FIRE);
        host.waitState(10);
        assertTrue(((String[]) host.get("res.displayTexts"))[0].startsWith("Hong Kong mahjong"));
        host.press(GameHost.DOWN);
        // One DOWN scrolls the text by one line, so currentIndex goes from 0 to 1.
        assertEquals(1, host.intOf("res.currentIndex"));
        host.press(GameHost.RIGHT_SOFT);
        host.waitState(7);

        // Four DOWN presses reach Credits, the fifth entry, counted from the first entry that the
        // menu shows on return.
        for (int i = 0; i < 4; i++) {
            host.press(GameHost.DOWN);
        }
        host.press(GameHost.FIRE);
        host.waitState(12);
        assertEquals("HK Mahjong", ((String[]) host.get("res.displayTexts"))[0]);
        host.press(GameHost.DOWN);
        assertEquals(1, host.intOf("res.currentIndex"));
        host.press(GameHost.RIGHT_SOFT);
        host.waitState(7);
    }

    @Test
    public void settingsChangeVolumeAndNicknameAndKeepThemOverARestart() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        // Three DOWN presses reach Settings, which opens at state 11.
        for (int i = 0; i < 3; i++) {
            host.press(GameHost.DOWN);
        }
        host.press(GameHost.FIRE);
        host.waitState(11);
        // Two steps right and one back left must leave soundVol at 1.
        host.press(GameHost.RIGHT);
        host.press(GameHost.RIGHT);
        host.press(GameHost.LEFT);
        assertEquals(1, host.intOf("res.soundVol"));

        // DOWN moves to the nickname line, and FIRE makes the TextBox res.inputName the current
        // screen.
        host.press(GameHost.DOWN);
        host.press(GameHost.FIRE);
        TextBox name = (TextBox) host.get("res.inputName");
        assertSame(name, current());
        // Five wide characters count as ten under the nickname rule, over its limit of eight, so
        // OK shows an Alert carrying game text 131 and does not save the name.
        name.setString("\u9ebb\u5c07\u9ebb\u5c07\u9ebb");
        ok(name);
        assertTrue(current() instanceof Alert);
        assertEquals(host.get("res.iGameText.131"), ((Alert) current()).getString());
        // Three letters fit, so OK stores the name in playerInfo.
        name.setString("Ann");
        ok(name);
        assertEquals("Ann", host.get("res.playerInfo.nickname"));
        host.press(GameHost.RIGHT_SOFT);
        host.waitState(7);

        // After a restart, start() alone reaches the sound question, and both settings must
        // already be back from the store.
        host.stop();
        host.start();
        assertEquals(1, host.intOf("res.soundVol"));
        assertEquals("Ann", host.get("res.playerInfo.nickname"));
    }

    private Displayable current() {
        // Returns the screen that MicroEmulator's Display currently shows for the running MIDlet.
        return Display.getDisplay((MIDlet) host.midlet()).getCurrent();
    }

    private void ok(TextBox box) throws Exception {
        // Fires the game's own OK command on the box through the emulator's display access, as a
        // key press on it would.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) host.get("res.okCMD"), box);
    }

    @Test
    public void exitFromTheMenuSaysGoodbyeAndEndsTheMidlet() throws Exception {
        host = new GameHost();
        host.toMainMenu();
        // UP from the first entry moves to the last entry, Exit.
        host.press(GameHost.UP);
        assertEquals("Exit", ((String[]) host.get("res.menuString"))[host.intOf("res.menuIndex")]);
        host.press(GameHost.FIRE);
        // The first FIRE leads to state 13, and the second to state 19, after which the MIDlet
        // ends by itself.
        host.waitState(13);
        host.press(GameHost.FIRE);
        host.waitState(19);
        // waitEnded joins the logic thread for up to ten seconds, after which MIDletBridge must no
        // longer report a GameMidlet.
        host.waitEnded();
        assertFalse(host.isGameRunning());
    }

    @Test
    public void trialEndsAfterFifteenMinutesAndBuyingLeavesItATrial() throws Exception {
        host = new GameHost();
        host.start();
        // The first run creates store 1002, and its first record is overwritten with this UTF-16BE
        // text; with it, the next start reports no trial time left.
        RecordStore settings = RecordStore.openRecordStore("1002", false);
        byte[] played = "5|900".getBytes("UTF-16BE");
        settings.setRecord(1, played, 0, played.length);
        settings.closeRecordStore();
        // The host is stopped so that a fresh start reads the changed record.
        host.stop();

        host.start();
        host.press(GameHost.FIRE);
        host.waitState(32);
        assertEquals(0, host.intOf("res.remainTime"));
        // RIGHT_SOFT on the ended-trial notice changes neither the screen nor bTrialVersion.
        host.press(GameHost.RIGHT_SOFT);
        Thread.sleep(400);
        assertEquals(32, host.state());
        assertTrue(((Boolean) host.get("bTrialVersion")).booleanValue());
        String[] notice = (String[]) host.get("res.displayTexts");
        assertEquals("The trial has ended.", notice[notice.length - 1]);
        // FIRE on the notice ends the MIDlet.
        host.press(GameHost.FIRE);
        host.waitEnded();
        assertFalse(host.isGameRunning());
    }
}
