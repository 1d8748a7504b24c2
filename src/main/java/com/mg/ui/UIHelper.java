/*
 * Static drawing and text helpers that work inside one shared draw region set by setDrawRegion.
 * They draw striped text lines, multi-column records and a scroll bar whose size tracks how many
 * rows fit in the region. Trimmed strings and wrapped lines are cached in two tables keyed by a
 * hash of their inputs, until clear empties them. Callers set the region before drawing, because
 * every draw method reads x, y, w and h.
 */
package com.mg.ui;

import com.mg.lib.MGCanvas;
import com.mg.tools.StringFunction;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIHelper {

    /**
     * The draw region's origin and size are shared by all draw methods; the defaults apply until
     * setDrawRegion is called.
     */
    public static int x = 0;

    public static int y = 0;

    public static int w = 240;

    public static int h = 260;

    /**
     * Holds the wrapped lines from getText, one entry per text, font and width.
     */
    private static final Hashtable textMap = new Hashtable();

    public static final Hashtable strTrimTable = new Hashtable();

    /**
     * A colour value that tells the fill and border steps to draw nothing.
     */
    public static final int IGNORE_FILL = 0x88888888;

    private UIHelper() {
        super();
    }

    public static String trimString(String source, Font defaultFont, int maxWidth, String suffix) {
        int hash = (((source.hashCode() * 31 + defaultFont.hashCode()) * 31 + maxWidth) * 31 + suffix.hashCode());
        Integer hashKey = new Integer(hash);
        String result = (String) strTrimTable.get(hashKey);
        // Only a cache miss measures the string.
        if (result == null) {
            int len = source.length();
            int suffixWidth = MGCanvas.getStringWidth(suffix, defaultFont);
            if (MGCanvas.getStringWidth(source, defaultFont) > maxWidth) {
                // Shortens one character at a time until the prefix plus suffix fits, but keeps at
                // least one character. Example: a 12-character source that fits only at 8
                // characters, with the suffix added, yields those 8 plus the suffix.
                while (defaultFont.substringWidth(source, 0, len) > (maxWidth - suffixWidth)) {
                    if (--len <= 1)
                        break;
                }
            }
            // A string that already fits is cached unchanged, with no suffix.
            if (len != source.length()) {
                result = new StringBuffer().append(source.substring(0, len)).append(suffix).toString();
            } else
                result = source;
            strTrimTable.put(hashKey, result);
        }
        return result;
    }

    public static void setDrawRegion(int x, int y, int w, int h) {
        UIHelper.x = x;
        UIHelper.y = y;
        UIHelper.w = w;
        UIHelper.h = h;
    }

    public static int getScrollStep(int oneLineHeight, int maxPixelHeight, int contentSize) {
        // Counts the start positions that keep a full page. Example: line height 20 and 100 pixels
        // give 5 lines; 12 rows give 8 positions, and 3 rows give 1.
        return Math.max(1, contentSize - getNumberOfLine(oneLineHeight, maxPixelHeight) + 1);
    }

    public static int getNumberOfLine(int oneLineHeight, int maxPixelHeight) {
        return maxPixelHeight / oneLineHeight;
    }

    public static int getNumberOfLine(int oneLineHeight) {
        return h / oneLineHeight;
    }

    public static void drawText(Graphics g, String[] text, int startRow, final int lineHeight, final int anchor, final int[] colorWay) {
        // The loop runs for a full page, so rows past the end of the text still get a background
        // stripe but no text.
        final int endRow = startRow + h / lineHeight;
        final int maxRow = Math.min(endRow, text.length);
        int tmpY = y;
        final int drawColor = g.getColor();
        int wayLen = 0;
        if (colorWay != null) {
            wayLen = colorWay.length;
        }
        // Centres the text in its line: a line height of 20 and a font height of 14 give 3 pixels.
        final int verticalPadding = (lineHeight - MGCanvas.getStringHeight(g.getFont())) >> 1;
        for (int i = startRow; i < endRow; i++) {
            if (colorWay != null) {
                // Stripe colours cycle by the absolute row index, so a stripe moves with its row
                // when scrolling.
                g.setColor(colorWay[i % wayLen]);
                MGCanvas.fillRect(g, x, tmpY, w, lineHeight);
                g.setColor(drawColor);
            }
            if (i < maxRow)
                MGCanvas.drawString(g, text[i], x, tmpY + verticalPadding, anchor);
            tmpY += lineHeight;
        }
    }

    public static void drawRecord(final Graphics g, String[] data, int startRowIndex, final int columnSize, final int rowHeight,
            final int[] recordStyle, final int[] bgColorWay) {
        drawRecord(g, data, startRowIndex, columnSize, rowHeight, recordStyle, bgColorWay, true);
    }

    public static void drawRecord(final Graphics g, String[] data, int startRowIndex, final int columnSize, final int rowHeight,
            final int[] recordStyle, final int[] bgColorWay, final boolean colorInView) {
        final int drawRows = h / rowHeight;
        // data is a flat array, row by row; any leftover partial row is ignored.
        final int dataRows = data.length / columnSize;
        final int endRowIndex = startRowIndex + drawRows;
        final int maxRowIndex = Math.min(endRowIndex, dataRows);
        if (bgColorWay != null) {
            int tmpY = y;
            for (int i = startRowIndex; i < endRowIndex; i++) {
                // With colorInView the stripe pattern follows the position on screen and stays
                // still while scrolling; otherwise it follows the data row.
                final int c = bgColorWay[(colorInView ? (i - startRowIndex) : i) % bgColorWay.length];
                if (c != IGNORE_FILL) {
                    g.setColor(c);
                    MGCanvas.fillRect(g, x, tmpY, w, rowHeight);
                }
                tmpY += rowHeight;
            }
        }
        int tmpY = y;
        for (int i = startRowIndex; i < maxRowIndex; i++) {
            final int ci = columnSize * i;
            for (int j = 0; j < columnSize; j++) {
                // recordStyle has five ints per column: x offset, y offset, anchor and two
                // colours. When the two colours are equal the column is drawn with drawString;
                // when they differ, both go to drawRoundString.
                final int jStep = j * 5;
                if (recordStyle[jStep + 3] == recordStyle[jStep + 4])
                    MGCanvas.drawString(g, data[ci + j], x + recordStyle[jStep + 0], tmpY + recordStyle[jStep + 1], recordStyle[jStep + 2],
                            recordStyle[jStep + 3]);
                else
                    MGCanvas.drawRoundString(g, data[ci + j], x + recordStyle[jStep + 0], tmpY + recordStyle[jStep + 1], recordStyle[jStep + 2],
                            recordStyle[jStep + 4], recordStyle[jStep + 3]);
            }
            tmpY += rowHeight;
        }
    }

    public static void drawScrollBar(final Graphics g, final int totalRows, final int crntLine, final int rowHeight, final int fillColor,
            final int borderColor, final int moverColor, final int moverBorderColor, final boolean spliteZoom, final int moverMinHeight) {
        drawScrollBar(g, totalRows, crntLine, rowHeight, fillColor, borderColor, moverColor, moverBorderColor, spliteZoom, moverMinHeight, 1);
    }

    public static void drawScrollBar(final Graphics g, final int totalRows, final int drawFromRowIndex, final int rowHeight,
            final int fillColor, final int borderColor, final int moverColor, final int moverBorderColor, final boolean spliteZoom,
            final int moverMinHeight, final int border) {
        final int drawRows = h / rowHeight;
        // No bar is drawn when every row already fits.
        if (totalRows <= drawRows)
            return;
        if (fillColor != IGNORE_FILL)
            MGCanvas.fillRect(g, x, y, w, h, fillColor);
        if (fillColor != borderColor && borderColor != IGNORE_FILL)
            MGCanvas.drawRect(g, x, y, w - 1, h - 1, borderColor);
        // max is the last valid start row, so the mover reaches the bottom exactly when
        // drawFromRowIndex equals max.
        final int max = totalRows - drawRows;
        final int moverStartY = y + border;
        final int moverHeight = h - (border << 1);
        // Example: h 100 and border 1 give 98 pixels; 20 rows with 5 visible give max 15, 98/16 =
        // 6, raised to a minimum of 10; at row 15 the mover sits 89 pixels below y.
        final int showMoverHeight = Math.max(moverHeight / (max + 1), moverMinHeight);
        int moverY = (moverHeight - showMoverHeight) * drawFromRowIndex / max + moverStartY;
        if (spliteZoom) {
            // Each call moves the mover halfway to its target and snaps to it once within one
            // pixel, so repeated redraws glide there.
            if (Math.abs(lastMoverPosY - moverY) <= 1)
                lastMoverPosY = moverY;
            else
                lastMoverPosY = (lastMoverPosY + moverY) >> 1;
            moverY = lastMoverPosY;
        }
        if (moverColor != IGNORE_FILL)
            MGCanvas.fillRect(g, x + border, moverY, w - (border << 1), showMoverHeight, moverColor);
        if (moverColor != moverBorderColor && moverBorderColor != IGNORE_FILL)
            MGCanvas.drawRect(g, x + border, moverY, w - (border << 1) - 1, showMoverHeight - 1, moverBorderColor);
    }

    /**
     * The eased mover position is kept across calls and shared by every scroll bar drawn with
     * spliteZoom.
     */
    public static int lastMoverPosY = 0;

    public static void drawAlertBox(final Graphics g, final String title, final String str, final String cmdStr, final Image alertLeft,
            final Image alertRight) {
    }

    public static String[] getText(String originalText, Font font, int maxWidth) {
        int hash = ((originalText.hashCode() * 31 + font.hashCode()) * 31 + maxWidth);
        Integer hashKey = new Integer(hash);
        String[] result = (String[]) textMap.get(hashKey);
        if (result == null) {
            // Only an uncached text, font and width is split into display lines.
            result = StringFunction.stringToDisplayArray(font, originalText, maxWidth);
            textMap.put(hashKey, result);
        }
        return result;
    }

    /**
     * Empties both caches; later calls rebuild their entries.
     */
    public static void clear() {
        textMap.clear();
        strTrimTable.clear();
    }

    public static void drawQuestion(Graphics g, String question, int x, int y, int maxWidth,
            int delY, int anchor) {
        String[] txt = getText(question, g.getFont(), maxWidth);
        int row = txt.length;
        // Moves the start up by half the block height to centre the lines on y: 3 rows at 16
        // pixels start 24 above it.
        y = y - (row * delY >> 1);
        for (int i = 0; i < row; i++) {
            MGCanvas.drawString(g, txt[i], x, y, anchor);
            y += delY;
        }
    }
}
