import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import a.a.SeedableRandom;

import com.mg.lib.cam.ImageOp;

/** Library parts that the game itself does not call. */
public class LibraryPartsTest {
    private static final int[] COLOURS = { 0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0x123456, 0x89abcd };

    @Test
    public void pixelsSurviveTheByteFormatsWithinTheirPrecision() {
        assertArrayEquals(COLOURS, ImageOp.toRGBFormat(ImageOp.toByteFormat(COLOURS, 3, null), 3, null));
        int[][] step = { { 32, 32, 64 }, { 8, 4, 8 } }; // red, green and blue steps of RGB332 and RGB565
        for (int bytes = 1; bytes <= 2; bytes++) {
            byte[] packed = ImageOp.toByteFormat(COLOURS, bytes, null);
            assertEquals(COLOURS.length * bytes, packed.length);
            int[] back = ImageOp.toRGBFormat(packed, bytes, null);
            for (int i = 0; i < COLOURS.length; i++) {
                for (int c = 0; c < 3; c++) {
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
        assertArrayEquals(new int[] { 1, 2, 5, 6 }, ImageOp.resizeARGBImage(wide, 4, 2, 2, 2, true, null));
        assertArrayEquals(new int[] { 0, 2, 4, 6 }, ImageOp.resizeARGBImage(wide, 4, 2, 2, 2, false, null));
        int[] tall = { 0, 1, 2, 3, 4, 5 }; // 1 x 6
        assertArrayEquals(new int[] { 2, 3 }, ImageOp.resizeARGBImage(tall, 1, 6, 1, 2, true, null));
    }

    @Test
    public void aSeedGivesItsOwnRepeatableSequence() {
        int[] first = draw(new SeedableRandom(new byte[] { 1, 2, 3 }));
        assertArrayEquals(first, draw(new SeedableRandom(new byte[] { 1, 2, 3 })));
        assertFalse(Arrays.equals(first, draw(new SeedableRandom(new byte[] { 1, 2, 4 }))));
    }

    private static int[] draw(SeedableRandom random) {
        int[] values = new int[8];
        for (int i = 0; i < values.length; i++) {
            values[i] = random.nextInt();
        }
        return values;
    }
}
