/*
 * Checks the plain helpers the screens rest on: the player record's export and import, the
 * nickname length rule, splitting on a separator, and breaking text into display lines. A GameHost
 * is built once before all tests, only so that MicroEmulator's device exists and fonts can measure
 * text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.hkmj.MJPlayerRecord;
import com.mg.lib.MGCanvas;
import com.mg.tools.StringFunction;

/** The records' storage form, the nickname rule and the text splitting that the screens rest on. */
public class TextAndRecordRulesTest {

    @BeforeClass
    public static void host() throws Exception {
        new GameHost(); // MicroEmulator's device, which serves the fonts
    }

    @Test
    public void recordsExportAndImportAllFieldsAndRefuseAWrongCount() throws Exception {
        MJPlayerRecord record = new MJPlayerRecord();
        // The values are distinct and 7 apart, so a field that is dropped or swapped on the way
        // would show.
        for (int i = 0; i < record.totalData.length; i++) {
            record.totalData[i] = i * 7;
        }
        MJPlayerRecord again = new MJPlayerRecord();
        again.importRecord(record.exportRecord());
        assertArrayEquals(record.totalData, again.totalData);
        try {
            // Three fields do not match the record's count, so import must throw.
            again.importRecord("1|2|3");
            fail("a record with 3 fields was taken");
        } catch (Exception expected) {
            // the game starts a new record store instead
        }
    }

    @Test
    public void nicknamesHoldEightLettersAndAChineseCharacterCountsTwo() {
        // ASCII letters count one each, so eight fit and nine do not; wide characters count two
        // each, so four fit, while four of them plus a letter, nine, do not.
        assertTrue(GameResource.acceptName("abcdefgh"));
        assertFalse(GameResource.acceptName("abcdefghi"));
        assertTrue(GameResource.acceptName("\u9ebb\u5c07\u9ebb\u5c07"));
        assertFalse(GameResource.acceptName("\u9ebb\u5c07\u9ebb\u5c07a"));
    }

    @Test
    public void splitKeepsEmptyFieldsAndTakesLongTokens() {
        // Empty fields between or after separators are kept, text without the separator comes back
        // whole, and a two-character separator is matched as one unit.
        assertArrayEquals(new String[] { "a", "b", "", "c", "" }, StringFunction.split("a|b||c|", "|"));
        assertArrayEquals(new String[] { "abc" }, StringFunction.split("abc", "|"));
        assertArrayEquals(new String[] { "1", "2" }, StringFunction.split("1::2", "::"));
    }

    @Test
    public void displayLinesBreakAtSpacesForTheWidthAndAtNewlines() {
        Font font = MGCanvas.F_SMALL;
        // The width holds "aaa bbb cc" but not the final c, so the break falls at the last space,
        // which stays at the end of the first line.
        assertArrayEquals(new String[] { "aaa bbb ", "ccc" },
                StringFunction.stringToDisplayArray(font, "aaa bbb ccc", font.stringWidth("aaa bbb cc")));
        // A backslash and n written as two characters break a line as a real newline does, and
        // empty text gives no lines.
        assertArrayEquals("text.dat's two-character breaks", new String[] { "one", "two" },
                StringFunction.stringToDisplayArray(font, "one\\ntwo", 200));
        assertArrayEquals(new String[] { "one", "two" }, StringFunction.stringToDisplayArray(font, "one\ntwo", 200));
        assertArrayEquals(new String[0], StringFunction.stringToDisplayArray(font, "", 200));
    }
}
