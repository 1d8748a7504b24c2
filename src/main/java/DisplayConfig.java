/**
 * Holds fixed integer constants for a screen layout and its anchors, colours and small
 * enumerations, and has no methods or state. Many values are derived from others at compile time,
 * so changing a base value such as START_X, DIALOG_W or a row Y shifts every constant built from
 * it. Formulas that centre a box use the literal 240 as the full width, as in SETTING_BOX_X and
 * RESULT_PATTERN_X. Colours are 24-bit 0xRRGGBB values, and the G_ anchors are single-bit flags.
 */
public interface DisplayConfig
{
  /**
   * Each anchor value is a distinct power of two (1, 2, 4, 8, 16, 32), matching the MIDP Graphics
   * anchor constants. One horizontal flag can be OR-ed with one vertical flag, for example
   * G_HCENTER | G_TOP = 17.
   */
  public static final int G_LEFT = 4;//Graphics.LEFT
  public static final int G_RIGHT = 8;//Graphics.RIGHT;
  public static final int G_HCENTER = 1;//Graphics.HCENTER;
  public static final int G_TOP = 16;//Graphics.TOP;
  public static final int G_BOTTOM = 32;//Graphics.BOTTOM;
  public static final int G_VCENTER = 2;//Graphics.VCENTER;
  
  /**
   * Reserved heights of the bottom and top bars. The header (20) is shorter than the tailer (29).
   */
  public static final int TAILER_H = 29;
  public static final int HEADER_H = 20;
  
  /**
   * Origin of the dialog content area. Several detail-row constants below are computed from it, so
   * moving it shifts those columns and the first row.
   */
  public static final int START_X = 9;
  public static final int START_Y = 41;
  
  /**
   * Size of the content dialog. Its width also places the scroll bar.
   */
  public static final int DIALOG_W = 217;
  public static final int DIALOG_H = 182;
  
  /**
   * The alert box is 10 pixels wider and 5 taller than the dialog (227 by 187 against 217 by 182),
   * and it starts at (4, 36).
   */
  public static final int ALERT_BOX_W = 227;
  public static final int ALERT_BOX_H = 187;
  public static final int ALERT_BOX_X = 4;
  public static final int ALERT_BOX_Y = 36;
  
  /**
   * Derived as 9 + 217 + 6 = 232, which puts the scroll bar 6 pixels to the right of the dialog's
   * right edge.
   */
  public static final int SCROLL_BAR_X = START_X + DIALOG_W + 6;
  public static final int SCROLL_BAR_Y_SPACE = 5;
  public static final int SCROLL_BALL_H = 18;
  
  public static final int DETAIL_DATA_ROW_W1 = 110; // 11*10
  public static final int DETAIL_DATA_ROW_W2 = 100;
  public static final int DETAIL_DATA_ROW_H = 21;
  /**
   * Vertical divider between the two columns, at 9 + 110 = 119.
   */
  public static final int DETAIL_DATA_LINE_X   = START_X + DETAIL_DATA_ROW_W1;
  public static final int DETAIL_DATA_TEXT_Y_OFFSET = 0;
  /**
   * Centre of the first column, 9 + 110 / 2 = 64, usable for horizontally centred text.
   */
  public static final int DETAIL_DATA_ROW_CX1 = START_X + DETAIL_DATA_ROW_W1/2;
  public static final int DETAIL_DATA_ROW_RX2 = 217;
  /**
   * Rows start at START_Y = 41 and step by 22 (41, 63, 85, 107, 129, 151, 173). With a row height
   * of 21, this leaves one free pixel between rows.
   */
  public static final int DETAIL_DATA_ROW_Y1  = START_Y;
  public static final int DETAIL_DATA_ROW_Y2  = 63;
  public static final int DETAIL_DATA_ROW_Y3  = 85;
  public static final int DETAIL_DATA_ROW_Y4  = 107;
  public static final int DETAIL_DATA_ROW_Y5  = 129;
  public static final int DETAIL_DATA_ROW_Y6  = 151;
  public static final int DETAIL_DATA_ROW_Y7  = 173;
  /**
   * Each separator sits one pixel above the next row, in the gap left by the 21-pixel row height:
   * 62, 84, 106, 128, 150, 172.
   */
  public static final int DETAIL_DATA_LINE1  = DETAIL_DATA_ROW_Y2 - 1;
  public static final int DETAIL_DATA_LINE2  = DETAIL_DATA_ROW_Y3 - 1;
  public static final int DETAIL_DATA_LINE3  = DETAIL_DATA_ROW_Y4 - 1;
  public static final int DETAIL_DATA_LINE4  = DETAIL_DATA_ROW_Y5 - 1;
  public static final int DETAIL_DATA_LINE5  = DETAIL_DATA_ROW_Y6 - 1;
  public static final int DETAIL_DATA_LINE6  = DETAIL_DATA_ROW_Y7 - 1;
  
  /**
   * Both page sizes are 8, matching the seven listed row Ys plus one.
   */
  public static final int DISPLAY_LINE_PER_PAGE = 8;
  public static final int DISPLAY_DETAIL_PER_PAGE = 8;
  public static final int DETAIL_DATA_CENTER_LINE_X = 9;
  
  public static final int SETTING_BOX_W = 230;
  public static final int SETTING_BOX_H = 187;
  /**
   * Centred in a 240-pixel width: (240 - 230) / 2 = 5.
   */
  public static final int SETTING_BOX_X = (240 - SETTING_BOX_W)/2;
  public static final int SETTING_BOX_Y = 36;
  
  public static final int ARROW_X = 157;
  public static final int ARROW_Y1 = 40;
  public static final int ARROW_Y2 = 170;
  public static final int ARROW_Y3 = 80;

  public static final int TITLE_W = 110;
  public static final int TITLE_H = 24;
  public static final int TITLE_X = 65;
  public static final int TITLE_Y = 2;
  
  /**
   * The grid is 12 columns by 8 rows, so MAX_THROWED_CARD works out to 96 slots. Changing either
   * dimension changes that limit.
   */
  public static final int ROW_LENGTH = 8;
  public static final int COL_LENGTH = 12;
  public static final int MAX_THROWED_CARD = COL_LENGTH * ROW_LENGTH;
  
  /**
   * Card tile sizes and offsets for the players. P1 and P2 hold tiles share a height of 27 but
   * differ in width (17 against 12).
   */
  public static final int CARD_P1_HOLD_X = 24;
  public static final int CARD_P1_THROW_X = 58;
  public static final int CARD_P3_HOLD_X = 41;
  public static final int CARD_P1_HOLD_Y = 0;
  public static final int CARD_P1_HOLD_W = 17;
  public static final int CARD_P1_HOLD_H = 27;
  public static final int CARD_P2_HOLD_X = 12;
  public static final int CARD_P4_HOLD_X = 0;
  public static final int CARD_P2_HOLD_Y = 0;
  public static final int CARD_P2_HOLD_W = 12;
  public static final int CARD_P2_HOLD_H = 27;
  public static final int CARD_P2_CENTER_HOLD_H = 10;
  public static final int CARD_P2_LAST_NEW_HOLD_H = 13;
  public static final int CARD_P2_THROW_X = 75;
  public static final int CARD_P2_THROW_Y = 6;
  public static final int CARD_P2_THROW_W = 22;
  public static final int CARD_P2_THROW_H = 21;
  
  /**
   * Two tile sizes, 17 by 21 and 14 by 22. The small variants further down are CARD_TILE_SW and
   * CARD_TILE_SH.
   */
  public static final int CARD_TILE_W = 17;
  public static final int CARD_TILE_H = 21;
  public static final int CARD_TILE_W2 = 14;
  public static final int CARD_TILE_H2 = 22;
  
  /**
   * Mixed-case names are kept as they stand.
   */
  public static final int startThrowCard_W = 12;
  public static final int startThrowCard_H = 16;
  public static final int startThrowCard_X = 48;
  public static final int startThrowCard_Y = 40;
  
  
    /* face definitions */
  public static final int FACE_NORMAL = 0;
  /**
   * Values 0 to 2 act as a small enumeration with FACE_NORMAL. Any new face needs a value not
   * already used.
   */
  public static final int FACE_SMILE = 1;
  public static final int FACE_UNHAPPY = 2;
    
  /**
   * A 60 by 60 pattern box at (59, 85). The three colours and two 6 by 6 cell sizes that follow
   * belong to the same block.
   */
  public static final int EVENT_PATTERN_X = 59;
  public static final int EVENT_PATTERN_Y = 85;
  public static final int EVENT_PATTERN_W = 60;
  public static final int EVENT_PATTERN_H = 60;
  public static final int EVENT_PATTERN_COLOR1 = 0xc2e9ba;
  public static final int EVENT_PATTERN_W1 = 6;
  public static final int EVENT_PATTERN_H1 = 6;
  public static final int EVENT_PATTERN_COLOR2 = 0x70a067; 
  public static final int EVENT_PATTERN_W2 = 6;
  public static final int EVENT_PATTERN_H2 = 6;
  public static final int EVENT_PATTERN_COLOR3 = 0x3e7333; 
  
  /**
   * Character sprites are 50 by 50. The selection slots step by 50 in x (4, 54, 104, 154), so
   * adjacent slots touch edge to edge.
   */
  public static final int CHAR_W = 50;
  public static final int CHAR_H = 50;
  public static final int CHAR_X = 93;
  public static final int CHAR_Y = 78;
  public static final int CHAR_SEL_X1 = 4;
  public static final int CHAR_SEL_X2 = 54;
  public static final int CHAR_SEL_X3 = 104;
  public static final int CHAR_SEL_X4 = 154;
  public static final int CHAR_SEL_Y = 170;
  /**
   * Negative offsets place the selection mask 1 pixel left of and 6 pixels above its slot.
   */
  public static final int CHAR_SEL_MASK_OX = -1;
  public static final int CHAR_SEL_MASK_OY = -6;
  public static final int BIG_CHAR_TAB_X = 5;
  public static final int BIG_CHAR_TAB_Y = 35;
  public static final int BIG_CHAR_OX = 6;
  public static final int BIG_CHAR_OY = 26;
    
  /**
   * Four character positions. Slots 1 and 3 share x = 71, and slots 2 and 4 share y = 94.
   */
  public static final int CHAR_X1 = 71;
  public static final int CHAR_Y1 = 138;
  public static final int CHAR_X2 = 119;
  public static final int CHAR_Y2 = 94;
  public static final int CHAR_X3 = 71;
  public static final int CHAR_Y3 = 54;
  public static final int CHAR_X4 = 20;
  public static final int CHAR_Y4 = 94;
    
  public static final int EVENT_WORD_W = 48;
  public static final int EVENT_WORD_H = 48;
  public static final int EVENT_WORD_X = 96;
  public static final int EVENT_WORD_Y = 106;
  public static final int TABLE_WORD_X =  37;
  public static final int TABLE_WORD_Y =  44;
  public static final int P1_SELECTED_HOLD_Y = -4;
  /**
   * Derived from the table word position: 37 + 30 = 67 and 44 + 3 = 47.
   */
  public static final int TABLE_WORD_REMAIN_TIME_X = TABLE_WORD_X + 30;
  public static final int TABLE_WORD_REMAIN_TIME_Y = TABLE_WORD_Y + 3;
  
  /**
   * Size of one small digit glyph, 7 by 11.
   */
  public static final int DIGI_W = 7;
  public static final int DIGI_H = 11;
    
  /**
   * Derived from the event pattern: x = 59 - 36 = 23, y = 85 + 20 = 105, width = 60 * 3 - 50 =
   * 130. Changing the pattern size or position moves this background too.
   */
  public static final int BG_X = EVENT_PATTERN_X - 36;
  public static final int BG_Y = EVENT_PATTERN_Y + 20;
  public static final int BG_W = EVENT_PATTERN_W * 3 - 50;
  public static final int BG_H = 79;
    
  public static final int JONG_TEXT_OFFSET = 2;
  
  /**
   * The flower icon is 13 by 18. The first player flower row sits at (41, 209).
   */
  public static final int FLOWER_W = 13;
  public static final int FLOWER_H = 18;
  public static final int FLOWER_PLAYER_X1 = 41;
  public static final int FLOWER_PLAYER_Y1 = 209;

  // holdCard
  public static final int P1_HOLD_OFFSET_Y = 5;
  /**
   * Zero offsets are applied the same as non-zero ones, so changing them shifts the drawing.
   */
  public static final int P1_HOLD_OFFSET_X = 0;
  public static final int P1_HOLD_OFFSET_SY = 2;

  // result

  public static final int RESULT_INNER_W = 120;
  public static final int RESULT_INNER_H = 150;
  public static final int RESULT_PATTERN_W = 144;// 240 - 48 - 48
  public static final int RESULT_PATTERN_H = 174;  // 84 + (90)
  public static final int RESULT_PATTERN_X = (240 - RESULT_PATTERN_W)/2;  // 48
  public static final int RESULT_PATTERN_Y = 43;
  
  /**
   * Vertical spacing of 21, the same as DETAIL_DATA_ROW_H.
   */
  public static final int WORD_OFFSET_H = 21;
  
  public static final int MENU_TEXT_WIDTH = 94;
  public static final int MENU_TEXT_HEIGHT = 22;
  /**
   * Derived as 240 - 94 - 26 = 120, which keeps a 26-pixel margin on the right of the menu text.
   */
  public static final int MENU_TEXT_X = 240 - MENU_TEXT_WIDTH - 26;
  public static final int MENU_TEXT_BOX_Y = 163;
  public static final int MENU_TEXT_BOX_H = 20;
  public static final int MENU_TEXT_Y = 163;
  
  /**
   * The icon widths differ (11, 14, 15) but all share a height of 12.
   */
  public static final int ICON_BACK_W = 11;
  public static final int ICON_CROSS_W = 14;
  public static final int ICON_TICK_W = 15;
  public static final int ICON_H = 12;
  
  /**
   * Action codes run from 0 to 3. TOTAL_ACTION is their count, so a new action needs the next code
   * and a matching increase of TOTAL_ACTION.
   */
  public static final int ACTION_DISPLAY_PONG = 0;
  public static final int ACTION_DISPLAY_SHEUNG = 1;
  public static final int ACTION_DISPLAY_KONG = 2;
  public static final int ACTION_DISPLAY_WIN = 3;
  public static final int TOTAL_ACTION = 4;
  
  /**
   * Small hand-card tile, 9 by 15.
   */
  public static final int CARD_P1_HOLD_SX = 0;
  public static final int CARD_P1_HOLD_SY = 0;
  public static final int CARD_P1_HOLD_SW = 9;
  public static final int CARD_P1_HOLD_SH = 15;
  
  /**
   * The small tile (7 by 11) has the same size as the small digit glyph.
   */
  public static final int CARD_TILE_SW = 7;
  public static final int CARD_TILE_SH = 11;
  /**
   * Result layout: two columns at x = 6 and x = 123, and three rows 34 apart (89, 123, 157).
   */
  public static final int RESULT_X1 = 6;
  public static final int RESULT_X2 = 123;
  public static final int RESULT_Y1 = 89;
  public static final int RESULT_Y2 = 123;
  public static final int RESULT_Y3 = 157;
  
  /**
   * Big digits are 7 by 9, placed every 10 pixels, which leaves a 3-pixel gap between glyphs.
   */
  public static final int BIG_DIGIT_W = 7;
  public static final int BIG_DIGIT_H = 9;
  public static final int BIG_DIGIT_P = 10;
  
  /**
   * Full-width exit dialog, 240 by 152, starting at y = 54.
   */
  public static final int EXIT_DIALOG_X = 0;
  public static final int EXIT_DIALOG_Y = 54;
  public static final int EXIT_DIALOG_W = 240;
  public static final int EXIT_DIALOG_H = 152;

  
  /**Game Exit Pause*/
  /**Player Information*/
  public static final int GAME_PAUSE_PLAYER_H = 55;
  /**
   * Player panels are 55 high with a gap of 2, so each Y is 57 apart: 0, 57, 114, 171.
   */
  public static final int GAME_PAUSE_PLAYER_DIF = 2;
  public static final int GAME_PAUSE_PLAYER_X = 0;
  public static final int GAME_PAUSE_PLAYER_Y1 = 0;
  public static final int GAME_PAUSE_PLAYER_Y2 = 57;
  public static final int GAME_PAUSE_PLAYER_Y3 = 114;
  public static final int GAME_PAUSE_PLAYER_Y4 = 171;
  
  public static final int GAME_PAUSE_TAB_Y = 228;
  /**
   * Tabs sit at x = 4, 60, 116, 56 apart, and each is 55 wide.
   */
  public static final int GAME_CONTINUSE_TAB_X = 4;
  public static final int GAME_BACK_MENU_TAB_X = 60;
  public static final int GAME_EXIT_TAB_X = 116;
  public static final int GAME_SMALE_TAB_W = 55;
  public static final int GAME_SMALE_TAB_H = 20;
  public static final int GAME_SMALE_TAB_X_DIF = 2;
  public static final int GAME_SMALE_TAB_Y_DIF = 2;
  /**
   * The coloured inner area is the tab minus the 2-pixel inset on each side: 55 - 2 * 2 = 51 wide
   * and 20 - 2 * 2 = 16 high.
   */
  public static final int GAME_SMALE_TAB_COLOR_W = 51;
  public static final int GAME_SMALE_TAB_COLOR_H = 16;
  
  
  /**
   * Full-width thanks dialog, 240 by 112, at y = 74.
   */
  public static final int EXIT_THANKS_DIALOG_X = 0;
  public static final int EXIT_THANKS_DIALOG_Y = 74;
  public static final int EXIT_THANKS_DIALOG_W = 240;
  public static final int EXIT_THANKS_DIALOG_H = 112;
  /**
   * Offsets evaluate to 47 for the name x and 166 for the score's right edge. The flower offsets
   * evaluate to 40 and 24.
   */
  public static final int PAUSE_PLAYER_NAME_X_DIF = 27 + 20;
  public static final int PAUSE_PLAYER_NAME_Y_DIF = 5;
  public static final int PAUSE_PLAYER_SCORE_RX_DIF = 139 + 27;
  
  public static final int PAUSE_PLAYER_FLOWER_X_DIF = 30 + 10;
  public static final int PAUSE_PLAYER_FLOWER_Y_DIF = 23 + 1;
    /**Game Select Remove*/
  public static final int SELECT_PLAYER_BOX_X = 0;
  /**
   * Full-width selection box, 240 by 52, at y = 140. The icon row at 127 sits 13 pixels above it.
   */
  public static final int SELECT_PLAYER_BOX_Y = 140;
  public static final int SELECT_PLAYER_BOX_W = 240;
  public static final int SELECT_PLAYER_BOX_H = 52;
  public static final int SELECT_PLAYER_ICON_Y = 127;
  /**Game Setting*/
  public static final int SETTING_TAB_X = 11;
  /**
   * Setting rows are 27 apart (90, 117, 144, 171), matching SETTING_SPACE.
   */
  public static final int SETTING_YES_X = 129;
  public static final int SETTING_NO_X = 144;
  public static final int SETTING_SPACE = 27;
  public static final int SETTING_SOUND_Y = 90;
  public static final int SETTING_NICKNAME_Y = 117;
  public static final int SETTING_LOCATION_Y = 144;
  public static final int SETTING_ID_Y = 171;
  public static final int SETTING_TAB_H = 25;
  public static final int SETTING_TAB_TEXT_Y_DIF = 2;
  public static final int SETTING_SOUND_BAR_W = 12;
  public static final int SETTING_SOUND_BAR_X_DIF = 13;
  /**
   * Five sound bars start at 129 and step by 13 to 142, 155, 168 and 181. That leaves one free
   * pixel after each 12-pixel bar.
   */
  public static final int SETTING_SOUND_BAR_X1 = 129;
  public static final int SETTING_SOUND_BAR_X2 = SETTING_SOUND_BAR_X1 + SETTING_SOUND_BAR_X_DIF;
  public static final int SETTING_SOUND_BAR_X3 = SETTING_SOUND_BAR_X1 + SETTING_SOUND_BAR_X_DIF*2;
  public static final int SETTING_SOUND_BAR_X4 = SETTING_SOUND_BAR_X1 + SETTING_SOUND_BAR_X_DIF*3;
  public static final int SETTING_SOUND_BAR_X5 = SETTING_SOUND_BAR_X1 + SETTING_SOUND_BAR_X_DIF*4;
  public static final int SETTING_SOUND_BAR_Y_DIF = 3;
  /**
   * Each Y rises by 3 while each height grows by 3, so every bar ends at the same bottom edge, for
   * example 90 + 13 = 103 and 78 + 25 = 103.
   */
  public static final int SETTING_SOUND_BAR_Y1 = 90;
  public static final int SETTING_SOUND_BAR_Y2 = 87;
  public static final int SETTING_SOUND_BAR_Y3 = 84;
  public static final int SETTING_SOUND_BAR_Y4 = 81;
  public static final int SETTING_SOUND_BAR_Y5 = 78;
  public static final int SETTING_SOUND_BAR_H1 = 13;
  public static final int SETTING_SOUND_BAR_H2 = 16;
  public static final int SETTING_SOUND_BAR_H3 = 19;
  public static final int SETTING_SOUND_BAR_H4 = 22;
  public static final int SETTING_SOUND_BAR_H5 = 25;
  
  /**Game Ranking*/
  public static final int RANK_PANE_DX = 10;
  /**
   * Insets for the ranking pane.
   */
  public static final int RANK_PANE_DY = 3;
  public static final int RANK_PANE_DW = 38; 

  
  /**
   * Five 24-bit colours, the same count as the five sound bars above.
   */
  public static final int SOUND_VOLUMN_COLOR1 = 0xffc280;
  public static final int SOUND_VOLUMN_COLOR2 = 0xffa748;
  public static final int SOUND_VOLUMN_COLOR3 = 0xff890a;
  public static final int SOUND_VOLUMN_COLOR4 = 0xf66e00;
  public static final int SOUND_VOLUMN_COLOR5 = 0xD25400;
   
  /**Menu*/
  public static final int ShowPlayer = 4;
  
  /*(Themes) */
  public static final int THEME_TEXT_TITLE = 0xffffff;
  /**
   * THEME_TEXT_COLOR and THEME_BG_COLOR hold the same values as COLOR_WORD and COLOR_BG at the end
   * of this interface. The title and dim text colours are both white.
   */
  public static final int THEME_TEXT_COLOR = 0xFAC800;
  public static final int THEME_TEXT_COLOR_DIM = 0xffffff;
  public static final int THEME_BG_COLOR = 0x7E1C1C;
  
  /**Select Play*/
  public static final int SELECT_BG_X = 0;
  /**
   * Positions for the play-selection screen.
   */
  public static final int SELECT_BG_Y = 61;
  public static final int BIG_4_X = 95;
  public static final int BIG_4_Y = 37;
  public static final int BIG_4_TEXT_X = 15;
  public static final int BIG_4_TEXT_Y = 140;
  public static final int SELECT_PANE_X = 0;
  public static final int SELECT_PANE_Y = 185;
  public static final int SELECT_FLOW_X = 17;
  public static final int SELECT_FLOW_Y = 76;
  public static final int SELECTING_WORD_H = 40;
  public static final int SELECTING_CARD_X  = 93;
  public static final int SELECTING_CARD_Y  = 72;
  /**
   * Derived as 95 - 10 = 85, ten pixels left of BIG_4_X.
   */
  public static final int SELECTING_CARD_X2 = BIG_4_X - 10;
  public static final int wordX1 = 67;
  public static final int wordX2 = 148;
  public static final int actionX = 92;
  public static final int actionY = 104;
  public static final int actionYDiff = 23;
  public static final int heightDIff = 1;
  
  /**
   * The inner area is inset from the dialog: 64 + 13 = 77 and 67 + 4 = 71.
   */
  public static final int MJ_DIA_X = 64;
  public static final int MJ_DIA_Y = 67;
  public static final int MJ_DIA_W = 111;
  public static final int MJ_DIA_H = 135;
  public static final int MJ_DIA_MJ_X = MJ_DIA_X + 13;
  public static final int MJ_DIA_MJ_Y = MJ_DIA_Y + 4;
  public static final int MJ_DIA_MJ_W = 84;
  public static final int MJ_DIA_MJ_H = 30;
  
  /** card position for each player */
  public static final int KONG_OFFSET_X_P1 = -33;
  /**
   * Per-player kong offsets. P1 and P3 use opposite x offsets (-33 and 33) and the same y offset
   * (-8).
   */
  public static final int KONG_OFFSET_Y_P1 = -8;
  public static final int START_X_P1 = 0;
  public static final int START_Y_P1 = 231;
  public static final int GET_OFFSET_X_P1 = 1;
    
  /**
   * Player 2 and player 4 each have separate x origins for shown and held cards.
   */
  public static final int START_SHOW_X_P2 = 214;
  public static final int START_Y_P2 = 238;
  public static final int START_HOLD_X_P2 = 219;
  public static final int KONG_OFFSET_X_P2 = -1;
  public static final int KONG_OFFSET_Y_P2 = 14;
  public static final int HOLD_OFFSET_Y_P2 = 7;
    
  public static final int START_X_P3 = 223;
  public static final int START_Y_P3 = 0;
  public static final int KONG_OFFSET_X_P3 = 33;
  public static final int KONG_OFFSET_Y_P3 = -8;
  /**
   * Player 3 steps 2 pixels left, while player 1 steps 1 pixel right (GET_OFFSET_X_P1 = 1).
   */
  public static final int GET_OFFSET_X_P3 = - ( 2) ;
    
  public static final int START_SHOW_X_P4 = 4;
  public static final int START_Y_P4 = 23;
  public static final int START_HOLD_X_P4 = 6;
  public static final int KONG_OFFSET_X_P4 = 1;
  public static final int HOLD_OFFSET_Y_P4 = 7;
  public static final int THROW_CARD_DIF_Y2 = 6;
  public static final int THROW_CARD_DIF_Y4 = 6;
  /**
   * Player 4's kong y offset is -36, while player 2's is 14.
   */
  public static final int KONG_OFFSET_Y_P4 = - 36;
    
  // result
  public static final int WO_START_X = 1;
  /**
   * Result area edges: the left edge is at 1 and the right edge at 238.
   */
  public static final int WO_START_RX = 238;
  public static final int WO_START_Y = 52;
  public static final int RESULT_TEXT_OFFSET_Y = 4;
  public static final int RESULT_SCORE_Y = 170;   
    
  // holdCard
    
  public static final int P1_THROW_OFFY = 0;
  /**
   * All per-player throw offsets are zero, so they currently add nothing to positions that include
   * them.
   */
  public static final int P1_THROW_OFFX = 0;
  public static final int P2_THROW_OFFY = 0;
  public static final int P2_THROW_OFFX = 0;
  public static final int P3_THROW_OFFY = 0;
  public static final int P3_THROW_OFFX = 0;
  public static final int P4_THROW_OFFY = 0;
  public static final int P4_THROW_OFFX = 0;
  public static final int result_endY = 180;
  
  /**
   * Fixed position of the direction marker.
   */
  public static final int MY_DIR_X = 176;
  public static final int MY_DIR_Y = 205;
  
  /** game play*/
  public static final int MESSAGE_BOX_W = 113;
  /**
   * Each outline size is the box size minus 2 (113 to 111, 29 to 27), which leaves a one-pixel
   * border on each side.
   */
  public static final int MESSAGE_BOX_H = 29;
  public static final int MESSAGE_BOX_LINE_W = 111;
  public static final int MESSAGE_BOX_LINE_H = 27;
  
  /**
   * The photo and name boxes follow the same rule: the outline is 2 smaller than the box in each
   * dimension.
   */
  public static final int PHOTO_BOX_W = 42;
  public static final int PHOTO_BOX_H = 46;
  public static final int PHOTO_BOX_LINE_W = 40;
  public static final int PHOTO_BOX_LINE_H = 44;
  
  public static final int NAME_BOX_W = 80;
  public static final int NAME_BOX_H = 27;
  public static final int NAME_BOX_LINE_W = 78;
  public static final int NAME_BOX_LINE_H = 25;
  
  /**
   * These repeat the theme text and background colours, with white as the line colour.
   */
  public static final int COLOR_WORD = 0xfac800;
  public static final int COLOR_BG = 0x7e1c1c;
  public static final int COLOR_LINE = 0xffffff;
}
