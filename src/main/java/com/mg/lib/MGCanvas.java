/*
 * Provides an abstract full-screen MIDP canvas that centers a fixed 240×260 game area, turns key
 * events into direction, fire and soft-key flags, and offers static drawing and image-loading
 * helpers. keyPressed raises scheduleKey, which handleKey consumes once. While loadImageThread has
 * isLoading set, key events are ignored until the subclass's loadImage returns on a background
 * thread. paint shifts the subclass's drawCanvas output to the screen center and blacks out the
 * margins. Images come from one packed resource that initBuffer reads and that must be loaded
 * before loadImage(int). They are then decoded on demand into the shared static images array and
 * dropped by the unload methods.
 */
package com.mg.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Subclasses supply loadImage, drawCanvas, canvasPaused and canvasResumed. Image state and
 * REAL_WIDTH/REAL_HEIGHT are static, so every instance shares them.
 */
public abstract class MGCanvas extends Canvas implements Runnable, MGConfig {
	public static Font F_TITLE = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static Font F_NORMAL = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font F_SMALL = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public boolean isLoading = false;

	public final static int GAME_WIDTH = 240;
	public final static int GAME_HEIGHT = 260;
	/**
	 * Real canvas size, captured after the switch to full-screen mode; paint uses it to center the
	 * game area.
	 */
	public static int REAL_WIDTH = 240;
	public static int REAL_HEIGHT = 260;

	/**
	 * Set only by the MIDlet constructor and read by vibrate.
	 */
	private static MIDlet midlet = null;
	public static Image[] images = null;

	/**
	 * Static flag that destroy sets and isQuit reports, shared by all instances.
	 */
	private static boolean isQuit = false;

	public MGCanvas() {
		this.constructor();
	}

	public MGCanvas(MIDlet midlet) {
		MGCanvas.midlet = midlet;
		this.constructor();
	}

	private void constructor() {
		// Full-screen mode is set before the size is read, so getWidth/getHeight report the
		// full-screen dimensions.
		setFullScreenMode(true);
		REAL_WIDTH = getWidth();
		REAL_HEIGHT = getHeight();
	}

	public static void destroy() {
		isQuit = true;
	}

	public static boolean isQuit() {
		return isQuit;
	}

	/**
	 * Digit, star, pound and the three soft-key codes are matched directly; any other code falls
	 * through to its game action.
	 */
	private int convertKeyCode(int key) {
		switch (key) {
		case Canvas.KEY_NUM0:
			return MG_KEY_NUM0;
		case Canvas.KEY_NUM1:
			return MG_KEY_NUM1;
		case Canvas.KEY_NUM2:
			return MG_KEY_NUM2;
		case Canvas.KEY_NUM3:
			return MG_KEY_NUM3;
		case Canvas.KEY_NUM4:
			return MG_KEY_NUM4;
		case Canvas.KEY_NUM5:
			return MG_KEY_NUM5;
		case Canvas.KEY_NUM6:
			return MG_KEY_NUM6;
		case Canvas.KEY_NUM7:
			return MG_KEY_NUM7;
		case Canvas.KEY_NUM8:
			return MG_KEY_NUM8;
		case Canvas.KEY_NUM9:
			return MG_KEY_NUM9;
		case Canvas.KEY_STAR:
			return MG_KEY_STAR;
		case Canvas.KEY_POUND:
			return MG_KEY_POUND;
		case GAME_KEY_LEFT_FUNCTION:
			return MG_KEY_SOFTKEY1;
		case GAME_KEY_RIGHT_FUNCTION:
			return MG_KEY_SOFTKEY2;
		case GAME_KEY_SOFTKEY3_FUNCTION:
			return MG_KEY_SOFTKEY3;
		default:
			// other keys are mapped through their game action
			try {
				switch (getGameAction(key)) {
				case UP:
					return MG_UP;
				case DOWN:
					return MG_DOWN;
				case LEFT:
					return MG_LEFT;
				case RIGHT:
					return MG_RIGHT;
				case FIRE:
					return MG_FIRE;
				case GAME_A:
					return MG_KEY_A;
				case GAME_B:
					return MG_KEY_B;
				case GAME_C:
					return MG_KEY_C;
				case GAME_D:
					return MG_KEY_D;
				}
			} catch (Exception e) {
			}
			// Reached when getGameAction throws for a code it rejects, or when the action has no
			// mapping.
			return MGConfig.NO_KEY_MATCH;
		}
	}

	/**
	 * up..softR describe only the latest press or release event and are rewritten by each one.
	 * pUp..pFire stay true from a press until the release of the same direction.
	 */
	public boolean up, down, left, right, fire, pUp, pDown, pLeft, pRight, pFire, softL, softR;

	/**
	 * Set by each accepted press and cleared by handleKey.
	 */
	public boolean scheduleKey = false;

	public int schKeyIdx;

	/**
	 * The raw codes are stored even while isLoading blocks the rest of the handling.
	 */
	public int rawKeyPressedCode = -1;

	public int rawKeyReleasedCode = -1;

	public final void keyPressed(int keyCode) {
		rawKeyPressedCode = keyCode;

		if (isLoading) {
			return;
		}
		schKeyIdx = convertKeyCode(keyCode);
		// Numpad 2/8/4/6/5 alias the arrow keys and FIRE, and soft key 3 also counts as fire.
		up = schKeyIdx == MG_KEY_NUM2 || schKeyIdx == MG_UP;
		down = schKeyIdx == MG_KEY_NUM8 || schKeyIdx == MG_DOWN;
		left = schKeyIdx == MG_KEY_NUM4 || schKeyIdx == MG_LEFT;
		right = schKeyIdx == MG_KEY_NUM6 || schKeyIdx == MG_RIGHT;
		fire = schKeyIdx == MG_KEY_NUM5 || schKeyIdx == MG_FIRE || schKeyIdx == MG_KEY_SOFTKEY3;
		softL = schKeyIdx == MG_KEY_SOFTKEY1;
		softR = schKeyIdx == MG_KEY_SOFTKEY2;
		// The else-if chain changes at most one held flag per event.
		if (up) {
			pUp = true;
		} else if (down) {
			pDown = true;
		} else if (left) {
			pLeft = true;
		} else if (right) {
			pRight = true;
		} else if (fire) {
			pFire = true;
		}
		// keyReleased never sets this flag, so handleKey reports presses only.
		scheduleKey = true;
	}

	public final void keyReleased(int keyCode) {
		rawKeyReleasedCode = keyCode;

		if (isLoading) {
			return;
		}
		schKeyIdx = convertKeyCode(keyCode);
		up = schKeyIdx == MG_KEY_NUM2 || schKeyIdx == MG_UP;
		down = schKeyIdx == MG_KEY_NUM8 || schKeyIdx == MG_DOWN;
		left = schKeyIdx == MG_KEY_NUM4 || schKeyIdx == MG_LEFT;
		right = schKeyIdx == MG_KEY_NUM6 || schKeyIdx == MG_RIGHT;
		fire = schKeyIdx == MG_KEY_NUM5 || schKeyIdx == MG_FIRE || schKeyIdx == MG_KEY_SOFTKEY3;
		softL = schKeyIdx == MG_KEY_SOFTKEY1;
		softR = schKeyIdx == MG_KEY_SOFTKEY2;
		if (up) {
			pUp = false;
		} else if (down) {
			pDown = false;
		} else if (left) {
			pLeft = false;
		} else if (right) {
			pRight = false;
		} else if (fire) {
			pFire = false;
		}
	}

	public final void keyRepeated(int keyCode) {
	}

	public final void pointerPressed(int x, int y) {
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pointerDragged(int x, int y) {
	}

	/**
	 * isLoading is set before the thread starts, so key events stop immediately. run clears it
	 * once the subclass's loadImage returns.
	 */
	public void loadImageThread() {
		isLoading = true;
		(new Thread(this)).start();
	}

	public void run() {
		loadImage();
		isLoading = false;
	}

	public abstract void loadImage();

	public abstract void drawCanvas(Graphics g);

	public void repaintCanvas() {
		repaint();
	}

	public void paint(Graphics g) {
		// For a 240×320 screen, ox = 0 and oy = (320-260)>>1 = 30. The game is drawn at rows
		// 30..289, and black bars fill rows 0..29 and 290..319. On a screen smaller than the game
		// area the offset is negative, the view is cropped, and no bars are drawn.
		int ox = (REAL_WIDTH - MGCanvas.GAME_WIDTH) >> 1;
		int oy = (REAL_HEIGHT - MGCanvas.GAME_HEIGHT) >> 1;

		g.translate(ox, oy);
		drawCanvas(g);
		g.translate(-ox, -oy);

		// The translation is undone first and the clip widened to the whole screen, so the margin
		// bars use screen coordinates and are not cut by a clip left by drawCanvas.
		g.setColor(MG_BLACK);
		g.setClip(0, 0, REAL_WIDTH, REAL_HEIGHT);
		// draw black box around
		if (oy > 0) {
			fillRect(g, 0, 0, REAL_WIDTH, oy);
			fillRect(g, 0, oy + GAME_HEIGHT, REAL_WIDTH, oy);
		}
		if (ox > 0) {
			fillRect(g, 0, oy, ox, GAME_HEIGHT);
			fillRect(g, ox + GAME_WIDTH, oy, ox, GAME_HEIGHT);
		}

	}

	public static void vibrate(int durations) {
		/* Device can vibrate */
		try {
			Display.getDisplay(midlet).vibrate(durations);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	public void initCommandListener() {
	}

	public void commandAction(Command c, Displayable d) {
	}

	public static void drawMGCommandOK(Graphics g, Image cmd, String cmdStr, boolean leftalign) {
		drawMGCommand(g, cmd, cmdStr, true, leftalign);
	}

	public static void drawMGCommandCancel(Graphics g, Image cmd, String cmdStr, boolean leftalign) {
		drawMGCommand(g, cmd, cmdStr, false, leftalign);
	}

	private static int command_message_color = 0xffffff;
	private static int command_messageoutline_color = 0x000000;

	/**
	 * An image takes priority over text. The OK command is anchored bottom-left and Cancel
	 * bottom-right. Text is drawn only when leftalign is true and cmdStr is not null, as a white
	 * string with a black outline.
	 */
	public static void drawMGCommand(Graphics g, Image cmd, String cmdStr, boolean isOK, boolean leftalign) {
		g.setFont(F_SMALL);
		if (isOK == true) {
			if (cmd != null) {
				drawImage(g, cmd, 1, GAME_HEIGHT - 1, ANC_BL);
			} else {
				if (leftalign && cmdStr != null) {
					drawRoundString(g, cmdStr, 1, GAME_HEIGHT - 1, ANC_BL,
							command_messageoutline_color, command_message_color);
				}
			}

		} else { // CANCEL
			if (cmd != null) {
				drawImage(g, cmd, GAME_WIDTH - 1, GAME_HEIGHT - 1, ANC_BR);
			} else {
				if (leftalign && cmdStr != null) {
					drawRoundString(g, cmdStr, GAME_WIDTH - 1, GAME_HEIGHT - 1, ANC_BR,
							command_messageoutline_color, command_message_color);
				}
			}
		}

	}

	// Image Handler
	private static byte[] buffer = null; // buffer
	/**
	 * One row per packed image. [i][0] holds the first 3-byte value of each index entry.
	 */
	private static int[][] masterImgData = null;
	// [i][1] = end offset of the image data in the buffer

	private static boolean isInitedBuffer = false;

	/**
	 * The resource layout is a 3-byte little-endian image count, then two 3-byte values per image
	 * (the second being its byte length), then all image bytes back to back. With lengths 100 and
	 * 50, the end offsets become 100 and 150 and the buffer holds 150 bytes. Images are not
	 * decoded here, and errors are only printed, leaving isInitedBuffer false.
	 */
	public static void initBuffer(String file) {
		InputStream is = null;
		try {
			int bufferOffset = 0;
			is = new Object().getClass().getResourceAsStream(file);
			int rec = getSpecUnitData(is);
			images = new Image[rec];
			masterImgData = new int[rec][2];
			for (int i = 0; i < rec; i++) {
				masterImgData[i][0] = getSpecUnitData(is);
				bufferOffset += getSpecUnitData(is);
				masterImgData[i][1] = bufferOffset;
			}// for
			buffer = new byte[bufferOffset];
			// read may return fewer bytes than asked, so the loop repeats until the buffer is full
			// or the stream stops.
			for (int i = 0, r = 0; i < bufferOffset; i += r) {
				r = is.read(buffer, i, bufferOffset - i);
				if (r <= 0) {
					break;
				}
			}

			for (int i = 0; i < rec; i++) {
				images[i] = null;
			}
			isInitedBuffer = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (is != null) is.close();
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * Drops the first six characters of the name before passing the rest to initBuffer.
	 */
	public static void setImageFile(String filename) {
		initBuffer(filename.substring(6));
	}

	/**
	 * Decodes an image only on first use and keeps it cached in images until it is unloaded.
	 */
	public static void loadImage(int id) throws Exception, Error {
		if (isInitedBuffer == false) {
			throw new Exception("Please set Image file list first.");

		}
		if (images[id] == null) {
			// Decodes the image's slice of the shared buffer, using the offsets from the index
			// built by initBuffer.
			images[id] = Image.createImage(buffer, getImageBufferOffset(id), getImageBufferLen(id));
		}
	}

	private static int[] CRCTable = null;
	public final static int CRC32_POLYNOMIAL = 0xEDB88320;

	/**
	 * Each entry is byte value n shifted right eight times, XORing in the reflected polynomial
	 * whenever the low bit is 1. This gives the standard table for byte-at-a-time CRC-32.
	 */
	private static void buildCRCTable() {
		CRCTable = new int[256];

		int n;
		int c;
		int k;
		for (n = 0; n < 256; n++) {
			c = n;
			for (k = 0; k < 8; k++) {
				if ((c & 1) != 0)
					c = CRC32_POLYNOMIAL ^ (c >>> 1);
				else
					c = c >>> 1;
			}
			CRCTable[n] = c;
		}
	}

	/**
	 * Standard CRC-32 as used by zip: start from all ones, fold in each byte through the table,
	 * and invert the result. The table is built lazily on first call.
	 */
	public static int crc32(byte[] buf, int off, int len) {
		if (CRCTable == null)
			buildCRCTable();
		int c = 0xFFFFFFFF;
		int n;
		int offset = off;

		for (n = len; --n >= 0;) {
			c = CRCTable[(c ^ buf[offset++]) & 0xff] ^ (c >>> 8);
		}
		return ~c;
	}

	/**
	 * First releases every cached image whose index is not in idx, then decodes each listed image
	 * that is not cached yet. Duplicates in idx are harmless because cached images are skipped.
	 */
	public static void loadImage(int idx[]) throws Exception, Error {
		for (int i = 0; i < images.length; i++) {
			boolean img_required = true;
			if (images[i] != null) {
				for (int j = 0; j < idx.length; j++) {
					if (i == idx[j]) {
						img_required = false;
						break;
					}
				}
				if (img_required) {
					images[i] = null;
				}
			}
		}
		for (int i = 0; i < idx.length; i++) {
			if (images[idx[i]] == null) {
				loadImage(idx[i]);
			}
		}
		// The CRC table is released here and rebuilt by crc32 on its next call.
		CRCTable = null;
	}

	public static void unloadImage(int id) {
		images[id] = null;
	}

	public static void unloadImage(int[] idx) {
		for (int i = 0; i < idx.length; i++) {
			unloadImage(idx[i]);
		}
	}

	public static void unloadAllImage() {
		for (int i = 0; i < images.length; i++) {
			unloadImage(i);
		}
	}

	/**
	 * The start offset is the previous image's end offset. With end offsets 100 and 150, image 1
	 * starts at 100.
	 */
	private static int getImageBufferOffset(int id) {
		if (id > 0)
			return masterImgData[id - 1][1];
		else
			return 0;
	}

	/**
	 * The length is the difference of consecutive end offsets, e.g. 150 - 100 = 50 for image 1.
	 * Image 0's length is its own end offset.
	 */
	private static int getImageBufferLen(int id) {
		if (id > 0)
			return masterImgData[id][1] - masterImgData[id - 1][1];
		else
			return masterImgData[id][1];
	}

	/**
	 * Reads three bytes as a little-endian unsigned value, e.g. bytes 0x10, 0x02, 0x00 give 0x0210
	 * = 528. At end of stream, read returns -1, which makes the whole OR -1. It returns 0 if the
	 * first read throws.
	 */
	public static int getSpecUnitData(InputStream is) {
		int ret = 0;
		try {
			ret = is.read() | (is.read() << 8) | (is.read() << 16);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Shared scratch stream, reset on each readFile call, so concurrent calls would mix their
	 * bytes.
	 */
	static ByteArrayOutputStream BIS = new ByteArrayOutputStream();

	/**
	 * Reads the whole resource one byte at a time and returns it as a new array.
	 */
	public static byte[] readFile(String filename) throws IOException {
		InputStream is = new Object().getClass().getResourceAsStream(filename);
		BIS.reset();
		for (int i = is.read(); i != -1; i = is.read()) {
			BIS.write(i);
		}
		is.close();
		return BIS.toByteArray();
	}

	/**
	 * Sets an absolute translation by shifting the difference from the current one: current 10 and
	 * target 30 translate by 20.
	 */
	public static void setTranslate(Graphics g, int x, int y) {
		g.translate(x - g.getTranslateX(), y - g.getTranslateY());
	}

	/**
	 * Each pattern row is {color, side thickness, top/bottom thickness}. Every row draws a frame
	 * and then shrinks the box inward by its thickness on each side. For example, w = 100 with
	 * thickness 2 leaves 96 for the next row. The remaining inner box is filled with fillcolor.
	 */
	public static void fillPaternRect(Graphics g, int x, int y, int w, int h, int fillcolor, int[][] patern) {
		for (int i = 0; i < patern.length; i++) {
			drawRect(g, x, y, w, h, patern[i][1], patern[i][2], patern[i][0]);
			w -= patern[i][1] << 1;
			x += patern[i][1];
			h -= patern[i][2] << 1;
			y += patern[i][2];
		}
		g.setColor(fillcolor);
		g.fillRect(x, y, w, h);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h) {

		g.fillRect(x, y, w, h);
	}

	/**
	 * wi/th are the outer size and w/h the frame thickness. The side bars span the full height,
	 * and the top and bottom bars fill only the width between them.
	 */
	public static void drawRect(Graphics g, int x, int y, int wi, int th, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, th);

		g.fillRect(x + wi - w, y, w, th);

		wi -= w << 1;
		x += w;
		g.fillRect(x, y, wi, h);
		g.fillRect(x, y + th - h, wi, h);
	}

	public static void drawRect(Graphics g, int x, int y, int wi, int th) {

		g.drawRect(x, y, wi, th);
	}

	public static void drawRect(Graphics g, int x, int y, int wi, int th, int color) {
		g.setColor(color);
		g.drawRect(x, y, wi, th);
	}

	public static void drawLine(Graphics g, int x, int y, int wi, int th) {

		g.drawLine(x, y, wi, th);
	}

	public static void drawLine(Graphics g, int x, int y, int wi, int th, int color) {
		g.setColor(color);
		g.drawLine(x, y, wi, th);
	}

	public static void fillPaternRoundRect(Graphics g, int x, int y, int w, int h, int arcw, int arch, int fillcolor,
			int[][] patern) {
		for (int i = 0; i < patern.length; i++) {
			fillRoundRect(g, x, y, w, h, arcw, arch, patern[i][0]);
			w -= patern[i][1] << 1;
			x += patern[i][1];
			h -= patern[i][2] << 1;
			y += patern[i][2];
		}
		fillRoundRect(g, x, y, w, h, arcw, arch, fillcolor);
	}

	public static void fillRoundRect(Graphics g, int x, int y, int wi, int th, int arcWidth, int arcHeight, int color) {
		g.setColor(color);
		g.fillRoundRect(x, y, wi, th, arcWidth, arcHeight);
	}

	/**
	 * The outline is 2 pixels wide: the outline color fills the full shape, then the fill color
	 * covers it inset by 2 on every side.
	 */
	public static void fillRoundRect(Graphics g, int x, int y, int wi, int th, int arcWidth, int arcHeight,
			int fillcolor, int outlinecolor) {
		fillRoundRect(g, x, y, wi, th, arcWidth, arcHeight, outlinecolor);
		fillRoundRect(g, x + 2, y + 2, wi - 4, th - 4, arcWidth, arcHeight, fillcolor);
	}

	public static void drawRoundRect(Graphics g, int x, int y, int w, int h, int arcw, int arch, int a, int aLevel,
			int color) {
		g.setColor(color);
		// Graphics.drawRoundRect covers width+1 by height+1 pixels, so subtracting 1 keeps the
		// shape within w by h.
		g.drawRoundRect(x, y, w - 1, h - 1, arcw, arch);
	}

	/**
	 * Vertical shift added by the drawString helpers to text that is not bottom-anchored.
	 */
	public static int stringYOff = 0;

	public static void setStringYOffset(int yoffset) {
		stringYOff = yoffset;
	}

	public static void drawString(Graphics g, String str, int x, int y, int anchor, int color) {
		g.setColor(color);
		if ((anchor & Graphics.BOTTOM) != 0)
			g.drawString(str, x, y, anchor);
		else
			g.drawString(str, x, y + stringYOff, anchor);
	}

	public static void drawString(Graphics g, String str, int x, int y, int anchor) {

		if ((anchor & Graphics.BOTTOM) != 0)
			g.drawString(str, x, y, anchor);
		else
			g.drawString(str, x, y + stringYOff, anchor);
	}

	/**
	 * Draws the string in colorA at the eight surrounding one-pixel offsets, then in colorB at the
	 * center, giving an outlined look.
	 */
	public static void drawRoundString(Graphics g, String str, int x, int y, int anchor, int colorA, int colorB) {
		g.setColor(colorA);
		drawString(g, str, x - 1, y, anchor);
		drawString(g, str, x - 1, y - 1, anchor);
		drawString(g, str, x - 1, y + 1, anchor);
		drawString(g, str, x + 1, y, anchor);
		drawString(g, str, x + 1, y + 1, anchor);
		drawString(g, str, x + 1, y - 1, anchor);
		drawString(g, str, x, y - 1, anchor);
		drawString(g, str, x, y + 1, anchor);
		drawString(g, str, x, y, anchor, colorB);
	}

	public static void drawClipString(Graphics g, String str, int x, int y, int clipx, int clipy, int w, int h,
			int anchor, int color) {
		g.setClip(clipx, clipy, w, h);
		drawString(g, str, x, y, anchor, color);
		// Restores the full game-area clip, not whatever clip was set before the call.
		resetClip(g);
	}

	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);

	}

	/**
	 * Shows the w by h region of img that starts at (ofx, ofy), placed at (clipx, clipy). The clip
	 * stays set after return.
	 */
	public static void drawClipImage(Graphics g, Image img, int clipx, int clipy, int ofx, int ofy, int w, int h) {

		g.setClip(clipx, clipy, w, h);
		g.drawImage(img, clipx - ofx, clipy - ofy, Graphics.LEFT | Graphics.TOP); // setClip
		// is
		// the
		// viewport
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
	}

	public static void setClip(Graphics g, int clipx, int clipy, int w, int h) {
		g.setClip(clipx, clipy, w, h);
	}

	/**
	 * Returns true once per accepted press, clearing the flag so repeated polls do not see the
	 * same press twice.
	 */
	public boolean handleKey() {
		if (scheduleKey) {
			scheduleKey = false;
			return true;
		}
		return false;
	}

	public static int getImageWidth(Image img) {
		return img.getWidth();
	}

	public static int getImageHeight(Image img) {
		return img.getHeight();
	}

    public static int getStringWidth(String str, Font font) {
            return font.stringWidth(str);
    }
    
    public static int getCharWidth(char ch, Font font) {
        return font.charWidth(ch);
}

    public static int getStringHeight(Font font) {
            return font.getHeight();
    }

	public boolean isPaused = false;

	/**
	 * The isPaused guard makes canvasPaused and canvasResumed fire once per real hide/show
	 * transition, even if the notifications repeat.
	 */
	public final void hideNotify() {
		super.hideNotify();
		if (isPaused == false) {
			isPaused = true;
			this.canvasPaused();
		}
	}

	public final void showNotify() {
		super.showNotify();
		if (isPaused == true) {
			isPaused = false;
			this.canvasResumed();
		}
	}

	public abstract void canvasPaused();

	public abstract void canvasResumed();

}// class
