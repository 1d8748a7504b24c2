/*
 * Holds the compile-time constants that classes implementing this interface share. These are the
 * screen and font metrics, the volume range, the logical key values and the raw device key codes
 * they are mapped from, the text and image anchors, the transform identifiers and the RGB colours.
 * Nothing here has state or behaviour, so there is no call order to keep.
 */
package com.mg.lib;

public interface MGConfig
	{
	public static final String PLATFORM_CODE="E03";				// Platform Code


    public static final int	SCREEN_WIDTH =  240;							// Game screen width
    public static final int	SCREEN_HEIGHT = 260;							// Game screen height
	/**
	 * The real drawing area is the same 240 by 260 as the game screen, so no scaling applies
	 * between the two sizes.
	 */
	public static final int REAL_WIDTH = SCREEN_WIDTH;
	public static final int REAL_HEIGHT = SCREEN_HEIGHT;

	public static final int	FONT_H = 21;			// Font height
	public static final int FONT_OFSET_Y = 0;
	public static final int LINE_SPACE = 1;	  		// text line spacing
	/**
	 * Text rows advance by 21 plus 1, which is 22 pixels per line.
	 */
	public static final int LINE_H = FONT_H+LINE_SPACE;	// text height + text line space

	public static final int	FONT_SMALL_HEIGHT = 15;
	public static final int	FONT_NORAML_HEIGHT = 21;
	public static final int	FONT_TITLE_HEIGHT = 21;

	/**
	 * The default of 5 is the top of the 0 to 5 range, so volume starts at its loudest.
	 */
	public static final int DEFAULT_VOLUME = 5;				// default volume
	public static final int VOLUME_MIN = 0;
	public static final int VOLUME_MAX = 5;

	// <key value>
	public static final int MG_KEY_NUM0 			= 0;
	/**
	 * The logical key values run without gaps from 0 to 25, so any of them can index a 26-entry
	 * table.
	 */
	public static final int MG_KEY_NUM1 			= 1;
    public static final int MG_KEY_NUM2 			= 2;
    public static final int MG_KEY_NUM3 			= 3;
    public static final int MG_KEY_NUM4 			= 4;
    public static final int MG_KEY_NUM6 			= 5; 	// swapped with MG_KEY_NUM5
    public static final int MG_KEY_NUM5 			= 6; 	// swapped with MG_KEY_NUM6
    public static final int MG_KEY_NUM7 			= 7;
    public static final int MG_KEY_NUM8 			= 8;
    public static final int MG_KEY_NUM9 			= 9;
	public static final int MG_KEY_A	 			= 10;
	public static final int MG_KEY_B 				= 11;
	public static final int MG_KEY_C 				= 12;
	public static final int MG_KEY_D				= 13;
	public static final int MG_UP		 			= 14;
	public static final int MG_DOWN		 			= 15;
	public static final int MG_LEFT		 			= 16;
	public static final int MG_RIGHT	 			= 17;
	public static final int MG_FIRE		 			= 18;
	public static final int MG_KEY_STAR 			= 19;
	public static final int MG_KEY_POUND 			= 20;
	public static final int MG_KEY_SOFTKEY1 		= 21;
	public static final int MG_KEY_SOFTKEY2			= 22;
	public static final int MG_KEY_SOFTKEY3			= 23;
	public static final int MG_KEY_BACK 			= 24;
	public static final int MG_KEY_CLEAR			= 25;
	/**
	 * Both sentinels are negative so they can never be mistaken for a real logical key in the
	 * range 0 to 25.
	 */
	public static final int NO_KEY_IN_BUFFER 		= -2;
	public static final int NO_KEY_MATCH 			= -1;

	// <key code>
    public static final int GAME_KEY_NUM_0 	= 48;
    /**
     * The digit, star and pound codes are the ASCII values of the characters '0' to '9', '*' and
     * '#'.
     */
    public static final int GAME_KEY_NUM_1 	= 49;
    public static final int GAME_KEY_NUM_2 	= 50;
    public static final int GAME_KEY_NUM_3 	= 51;
    public static final int GAME_KEY_NUM_4 	= 52;
    public static final int GAME_KEY_NUM_5 	= 53;
    public static final int GAME_KEY_NUM_6 	= 54;
    public static final int GAME_KEY_NUM_7 	= 55;
    public static final int GAME_KEY_NUM_8 	= 56;
    public static final int GAME_KEY_NUM_9 	= 57;
    public static final int GAME_KEY_NUM_STAR 	= 42;
    public static final int GAME_KEY_NUM_POUND 	= 35;

	/**
	 * The soft, back and clear keys use negative codes, which keeps them apart from the positive
	 * character codes.
	 */
	public static final int GAME_KEY_LEFT_FUNCTION 	= -6;
	public static final int GAME_KEY_RIGHT_FUNCTION = -7;

	public static final int GAME_KEY_SOFTKEY3_FUNCTION 	= -5;

	// Back
	public static final int GAME_KEY_BACK 			= -11;

	public static final int GAME_KEY_CLEAR			= -8;

	// <anchor>
    public static final int ANC_TL = 0x14;
    /**
     * Each anchor is built from separate bits. The horizontal part is 0x1 for centre, 0x4 for left
     * and 0x8 for right. The vertical part is 0x10 for top, 0x2 for centre, 0x20 for bottom and
     * 0x40 for the L row. For example, 0x14 is 0x10 plus 0x4.
     */
    public static final int ANC_TC = 0x11;
    public static final int ANC_TR = 0x18;
    public static final int ANC_CL = 0x6;
    public static final int ANC_CC = 0x3;
    public static final int ANC_CR = 0xA;
    public static final int ANC_BL = 0x24;
    public static final int ANC_BC = 0x21;
    public static final int ANC_BR = 0x28;
    public static final int ANC_LL = 0X44;
    public static final int ANC_LC = 0X41;
    public static final int ANC_LR = 0X48;

	/**
	 * The transforms are plain identifiers, not bit flags. OR-ing them would give wrong results,
	 * because 1|2 equals 3, which is FLIP_V.
	 */
	public static final int MG_TRANSFORM_ROT_90 = 0;
	public static final int MG_TRANSFORM_ROT_180 = 1;
	public static final int MG_TRANSFORM_ROT_270 = 2;
	public static final int MG_TRANSFORM_FLIP_V = 3;
	public static final int MG_TRANSFORM_FLIP_H = 4;

	// <color>
	public static final int MG_BROWN 		= 0x450E0E;
	/**
	 * Colours are 24-bit 0xRRGGBB values with no alpha byte.
	 */
	public static final int MG_DEEPGREEN 	= 0x47A14F;
	public static final int MG_SEMIBLACK	= 0x06512F;
	public static final int MG_SEMIGRAY		= 0xCCCCCC;
	public static final int MG_GRAY			= 0x999999;
	public static final int MG_WHITE		= 0xFFFFFF;
	public static final int MG_BLACK		= 0x000000;
	public static final int MG_PINK			= 0xF89AD1;
	public static final int MG_RED			= 0xFF0000;
	public static final int MG_GREEN		= 0x8EE052;
	public static final int MG_SLIGHTGREEN	= 0xA8E77A;
	public static final int MG_LIGHTGREEN	= 0xC0FEA3;
	public static final int MG_BLUE			= 0x0000FF;
	public static final int MG_YELLOW 		= 0xFFFF00;
	public static final int MG_ORANGE 		= 0xFCB718;
	public static final int MG_SEMIRED 		= 0xCA2C2C;
	public static final int MG_SEMIBLUE 	= 0x168ECE;
	public static final int MG_SEMIGREEN 	= 0x399C47;
	}
