/*
 * Turns the shared GameResource state into screens and prepares each screen when the game state
 * changes. initState unloads every image, runs the init method for the new state, then records the
 * back state and switches res.gameState. Each init loads that screen's images and resets cursors,
 * page sizes and text arrays in res. While this runs res.isReady is false, so drawCanvasCore
 * paints a loading bar instead of the screen. Every frame drawCanvasCore dispatches on
 * res.gameState and then overlays any network error, global or server message; the mahjong table
 * is drawn from res.mjGame with seats rotated so the local seat, res.currentPlayerPos, sits at the
 * bottom. initErrorState and backGameState swap a pause or exit overlay in over the table and
 * later return to it without restarting the hand.
 */
import com.mg.hkmj.MJConfig;
import com.mg.hkmj.MJGame;
import com.mg.hkmj.MJPlayer;
import com.mg.hkmj.MJPlayerRecord;
import com.mg.hkmj.PlayerInfo;
import com.mg.hkmj.ThinkingOrder;
import com.mg.lib.MGCanvas;
import com.mg.lib.network.MGNetwork;
import com.mg.netroom.GamePlayer;
import com.mg.netroom.GameRoom;
import com.mg.netroom.NetRoom;
import com.mg.tools.StringFunction;
import com.mg.ui.UIHelper;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameDisplay extends MGCanvas implements GameConfig, DisplayString, DisplayConfig, MJConfig {

	/**
	 * Shared game state read by every init and draw method; no method here creates it, so it must
	 * be assigned before initState or drawCanvas first runs.
	 */
	public GameResource res;

	long timer = 0;
	/**
	 * Number of dots appended to the loading text; each drawLoadingBar call moves it through 1, 2,
	 * 3, 0 and so on.
	 */
	int dotCount = 0;

	/**
	 * Image set for the table screen. initGamePlay loads it, and backGameState reloads it when
	 * returning from a pause or exit overlay, so both paths depend on the same list.
	 */
	public static final int[] mainGameImgList = { IMAGE_BACKGROUND_PLAY2, IMAGE_BOARD2, IMAGE_BOARD3,
			IMAGE_BOARD4, IMAGE_MJ_TILE_MID1, IMAGE_MJ_TILE_MID2, IMAGE_MJ_TILE_MID3, IMAGE_MJ_TILE_MID4,
			IMAGE_NUMBER_CORE, IMAGE_ACTIONMASK, IMAGE_WU, IMAGE_PON, IMAGE_GON, IMAGE_SHEUNG,
			IMAGE_BUT_WU_ON, IMAGE_BUT_KONG_ON, IMAGE_BUT_PONG_ON, IMAGE_BUT_SHEUNG_ON, IMAGE_TILES_BG,
			IMAGE_FLOWER, IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON, IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON,
			IMAGE_ROUND, IMAGE_MJ_BG, IMAGE_BUT_TANG_ON, IMAGE_TANG, IMAGE_ICON_TANG, IMAGE_MJBG_MJ,
			IMAGE_MJBG_MJ_PANE, IMAGE_CARD_MASK, IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2, IMAGE_HEAD3,
			IMAGE_HEAD4 };

	/**
	 * Frame counter raised at the start of every drawCanvasCore call. The blinking arrows, the
	 * login progress text and the room preview hint take their timing from it.
	 */
	private int renderTick = 0;

	/**
	 * Size of the connection meter in drawConnectRank: CONNECT_RANK_STEP bars, each CONNECT_RANK_W
	 * wide, in a box CONNECT_RANK_H tall, with bar heights growing by CONNECT_RANK_DY from one bar
	 * to the next.
	 */
	public int CONNECT_RANK_W = 4;
	public int CONNECT_RANK_H = 14;
	public int CONNECT_RANK_DY = 2;
	public int CONNECT_RANK_STEP = 5;

	/**
	 * Received byte total from MGNetwork as seen on the previous drawNetworkFlow call; a different
	 * current total restarts the receive bar.
	 */
	private long lastReceiveByte;

	/**
	 * Sent byte total seen on the previous drawNetworkFlow call; a different current total
	 * restarts the send bar.
	 */
	private long lastSendByte;

	/**
	 * Frames left to show the send bar, reset to 10 on new traffic; the value is also the bar's
	 * width in pixels, so the bar shrinks by one pixel per frame.
	 */
	private int sendCount;

	/**
	 * Frames left to show the receive bar; it works the same way as sendCount.
	 */
	private int receiveCount;

	/**
	 * Longest activity bar; the black backing box is two pixels wider, so a full 10-pixel bar sits
	 * inside a 1-pixel border on each side.
	 */
	private static final int NET_FLOW_W = 10;

	/**
	 * Layout table handed to UIHelper.drawRecord for ranking rows. drawTopRanking also reads entry
	 * 0 as the x of the score pane and entry 10 as the x of the cup icons, so those two entries
	 * carry both meanings.
	 */
	private static final int[] recordMarkUp = { 2, 0, 20, 0xfac800, 0, 0x71, 0, 17, 0xfac800, 0xfac800, 0xe0, 0,
			24, 0xfac800, 0 };

	/**
	 * One-slot array reused by the single-string drawMessage overloads to pass a message on as an
	 * array without allocating each frame; being static, one slot serves every instance.
	 */
	public static final String[] buff = new String[1];

	public static final int RECORD_SHOW_Y = 40;
	public static final int RECORD_SHOW_H = 20;

	/**
	 * Reusable buffer for the int[] overload of drawRoomState; it is replaced only when a room
	 * with a different seat count is drawn.
	 */
	public char[] bufferRoomState = new char[4];

	/**
	 * Wind icons for winds 0 to 3 in order; getWindPos turns a seat into this index.
	 */
	public static int[] DIR_4_IMAGE = { IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON, IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON };

	/**
	 * Rows visible at once in drawMainMenuCore; longer menus scroll so the cursor stays in view.
	 */
	public static final int MENU_MAX_SHOW_ROW = 3;
	/**
	 * Gap kept between the bottom edge of the menu box and the bottom bar.
	 */
	public static final int MENU_PADY = 3;

	/**
	 * Layout table handed to UIHelper.drawRecord for the two-column label and value rows of the
	 * detail record page.
	 */
	public static final int markupDetailPos[] = { 1, 1, 20, 0xfac800, 0, 217, 1, 24, 0xfac800, 0 };

	public GameDisplay(MIDlet pmidlet) {
		super(pmidlet);
	}

	public void drawMGMenuButton(Graphics g, int index, Object content, int x,
			int y, int w, boolean selected) {

	}

	/**
	 * Draws the loading text in the middle of the screen, followed by 0 to 3 dots that change on
	 * every call. The width used for centring counts four dots, so the text's start x does not
	 * move as dots are added or removed.
	 */
	public void drawLoadingBar(Graphics g) {
		// draw loading message to the canvas
		g.setFont(GameResource.font);
		String loading = res.iGameText[97];
		// The dot is the first character of iGameText[125], the same string whose prefixes animate
		// the login screen in drawCanvasCore.
		String dot = res.iGameText[125].substring(0, 1);
		int totalWidth = getStringWidth(dot, GameResource.font) * 4;
		totalWidth += getStringWidth(loading, GameResource.font);
		totalWidth += 4;

		// Centres the reserved width within 239 pixels, then shifts it right by 2; y stays at 119.
		int x = ((239 - totalWidth) >> 1) + 2;
		int y = 119;

		timer = System.currentTimeMillis();
		dotCount++;
		dotCount %= 4;
		for (int i = 0; i < dotCount; i++) {
			loading += dot;
		}
		drawRoundString(g, loading, x, y, 20, 0, 0xfac800);
	}

	public void mgKeyPressed(int keyCode) {
	}

	/**
	 * Switches to newGameState. The steps run in this order: save the old state, block drawing,
	 * stop menu music, drop all images, run the matching init, set the back state, then set
	 * gameState. An exception from an init is printed, and gameState keeps its old value, but
	 * isReady is still restored at the end.
	 */
	public void initState(int newGameState) {
		res.gameStateOld = res.gameState;
		// With isReady false, drawCanvasCore shows only the loading bar while images are unloaded
		// and reloaded. It becomes true again only after the new state is in place.
		res.isReady = false;
		res.frameCount = 0;
		res.frameCountDown = 0;
		res.isDraw = false;
		try {
			// The opening music started by initMainMenu stops whenever the main menu is left;
			// res.gameState still holds the state being left at this point.
			if (res.gameState == STATE_FLOW_MAIN_MENU) {
				res.mgsound.stop();
			}
			// Every image is dropped before the init runs. Each init must therefore load all the
			// images its draw method indexes, even ones the previous screen already had.
			MGCanvas.unloadAllImage();
			switch (newGameState) {
			case STATE_GAME:
				initGamePlay();
				break;
			case STATE_GAME_RESULT:
				initGameResult();
				break;
			case STATE_FLOW_LOGO:
				initLogo();
				break;
			case STATE_FLOW_MAIN_MENU:
				// Entering the main menu forgets the room and the game. With mjGame null, the next
				// initGamePlay with isNewGame set builds a fresh MJGame.
				res.roomID = "-1";
				res.mjGame = null;
				initMainMenu();
				break;
			case STATE_FLOW_INTRODUCTION:
				initIntroduction();
				break;
			case STATE_FLOW_SETTING:
				initSetting();
				break;
			case STATE_FLOW_CREDIT:
				initCredit();
				break;
			case STATE_FLOW_EXIT:
				initExitAlert();
				break;
			case STATE_FLOW_BALANCE:
				initBalance();
				break;
			case STATE_FLOW_SELECTPLAYER:
				initSeletePlayer();
				break;
			case STATE_GAME_RESULT_DRAW:
				initGameResultDraw();
				break;
			case STATE_FLOW_GAME_PAUSE:
				initGamePause();
				break;
			case STATE_FLOW_EXIT_THANKS:
				initGameExitThanks();
				break;
			case STATE_FLOW_DETAIL_RECORD:
				initDetailRecord();
				break;
			case STATE_FLOW_CLOSE_SOUND:
				initCloseSound();
				break;
			case STATE_FLOW_NETWORK_LOBBY_LIST:
				initLobbyList();
				break;
			case STATE_FLOW_NETWORK_CREATE_ROOM:
				initCreateRoom();
				break;
			case STATE_FLOW_NETWORK_ROOM_WAITING:
				initRoomWaiting();
				break;
			case STATE_FLOW_LOGIN_MENU:
				initLoginMenu();
				break;
			case STATE_FLOW_NETWORK_CREATE_ROOM_OPTION:
				initCreateRoomOption();
				break;
			case STATE_FLOW_GAME_NEWS:
				// Opens the news page with empty text, loads its images and asks the server for
				// news. A later initNews(text, false) call can fill in the text without reloading
				// or asking again.
				initNews("", true);
				break;
			case STATE_FLOW_RANKING:
				initRanking();
				break;
			case STATE_FLOW_ROOM_PREVIEW:
				initRoomPreview();
				break;
			case STATE_FLOW_RANKING_MENU:
				initRankingMenu();
				break;
			case STATE_FLOW_PRESS_ANY_KEY:
				initPressAnyKey();
				break;
			case STATE_FLOW_TRIAL_VERSION_NOTIFY:
				initTrialVersionNotify();
				break;
			default:
				break;
			}
			// backState takes the state saved by initErrorState when one is pending
			// (backErrorState not -1); otherwise it takes the state being left.
			res.backState = res.backErrorState;
			if (res.backErrorState == -1) {
				res.backState = res.gameState;
			}
			// Reached only if the init did not throw, so a failed init leaves the game in its old
			// state.
			res.gameState = newGameState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleKey();
		res.isReady = true;
	}

	/**
	 * The ranking menu reuses the main menu's images, music and cursor reset; drawCanvasCore then
	 * draws res.rankingString over the same title image.
	 */
	private void initRankingMenu() throws Exception {
		initMainMenu();
	}

	private void initRoomPreview() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_BOARD2, IMAGE_BOARD3, IMAGE_BOARD4,
				IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON, IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON,
				IMAGE_ICON_BACK, IMAGE_ROOM_LOCK, IMAGE_ROOM_UNLOCK, IMAGE_ROOM_SIT, IMAGE_ROOM_WAIT,
				IMAGE_ROOM_AI, IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2, IMAGE_HEAD3, IMAGE_HEAD4 });
	}

	/**
	 * The ranking view scrolls one record at a time, so the page size computed from displayTexts
	 * is replaced by 1.
	 */
	public void initRanking() throws Exception {
		res.pageSize = res.displayTexts.length - 8 + 1;
		res.pageSize = 1;
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_WORD_INSTRUCT,
				IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR, IMAGE_BOXCONNER, IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON,
				IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON, IMAGE_ICON_TICK, IMAGE_ICON_BACK, IMAGE_ICON_CROSS,
				IMAGE_WORD_RANKING_ALL, IMAGE_WORD_RANKING_MONTH, IMAGE_LEFT_BTN, IMAGE_CUP_1, IMAGE_CUP_2,
				IMAGE_NUMBER_CORE, IMAGE_RANK_PANE });
	}

	/**
	 * Wraps newsText into display lines for drawNews. When loadResources is true it also loads the
	 * page images and sends a news request; false only replaces the text and resets scrolling.
	 */
	public void initNews(String newsText, boolean loadResources) throws Exception {
		if (loadResources) {
			loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_WORD_INSTRUCT,
					IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR, IMAGE_BOXCONNER, IMAGE_WORD_GAMEINFO });
			res.netRoom.askForNews();
		}
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, newsText, 217);
		res.currentIndex = 0;
		// pageSize counts scroll positions with 8 visible lines: 20 lines give 12, and text of 8
		// or fewer lines still gives 1.
		res.pageSize = res.displayTexts.length - 8;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	/**
	 * Loads the room option images and resets the form for a new room.
	 */
	public void initCreateRoomOption() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_WORD_INSTRUCT,
				IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR, IMAGE_BOXCONNER, IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON,
				IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON, IMAGE_ICON_TICK, IMAGE_ICON_BACK, IMAGE_ICON_CROSS,
				IMAGE_WORD_GAMEROOM, IMAGE_ROOM_LOCK, IMAGE_ROOM_UNLOCK, IMAGE_ROOM_SIT, IMAGE_ROOM_WAIT,
				IMAGE_ROOM_AI, IMAGE_RIGHT_BTN, IMAGE_LEFT_BTN });
		// A new room starts with no password, which drawCreateRoomOption shows as the unlocked
		// icon. The highlight starts on option row 5.
		res.roomPassword = "";
		res.newRoomOptionIdx = 5;
	}

	/**
	 * Opens the lobby with the cursor on the first row and an empty room table, then requests a
	 * page of rooms.
	 */
	public void initLobbyList() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_TICK, IMAGE_ICON_BACK, IMAGE_POINTER,
				IMAGE_POINTER_UP, IMAGE_BOARD1, IMAGE_ROOM_LOCK, IMAGE_ROOM_UNLOCK, IMAGE_ROOM_SIT,
				IMAGE_ROOM_WAIT, IMAGE_ROOM_AI, IMAGE_WORD_GAMELOBBY });
		res.menuIndex = 0;
		// The room table and its key list are cleared under the htGameRoom lock. drawLobbyList
		// holds the same lock while it reads them, so it never reads them partway through the
		// clear.
		synchronized (res.htGameRoom) {
			res.htGameRoom.clear();
			res.vGameRoomKey.removeAllElements();
		}
		// Asks for roomRequestLen rooms starting at roomRequestStart.
		res.netRoom.requestRoom(res.roomRequestStart, res.roomRequestLen);
		UIHelper.clear();
	}

	/**
	 * Room naming happens on res.inputScreen, a separate LCDUI screen. Its OK and back commands
	 * are removed and re-added, res.concept becomes its listener, and the display switches to it.
	 * Setting isServer makes initRoomWaiting send a create request instead of a join.
	 */
	public void initCreateRoom() throws Exception {
		res.inputScreen.removeCommand(res.okCMD);
		res.inputScreen.removeCommand(res.backCMD);
		res.inputScreen.addCommand(res.okCMD);
		res.inputScreen.addCommand(res.backCMD);
		res.inputScreen.setCommandListener(res.concept);
		GameMidlet.setDisplay(res.inputScreen);
		res.isServer = true;
	}

	/**
	 * Entering the waiting room sets networkState to joining. A joining device then joins
	 * res.roomID with res.roomPassword; the room's creator instead sends the room settings through
	 * res.concept.
	 */
	public void initRoomWaiting() throws Exception {
		StringBuffer buffer = new StringBuffer();
		res.networkState = NETWORK_STATE_JOINING;
		if (!res.isServer) {
			res.netRoom.joinRoom(res.roomID, res.roomPassword, NetRoom.DATA_ROOM_JOIN_PLAY);
		} else {
			// create room request
			buffer.append("4");
			// After the fixed head, fields are joined by |: player type layout, room name, the
			// current MJGame.gameSeed and password. The name and password pass through
			// NetRoom.encodeSpecialChar first.
			buffer.append("&");
			buffer.append("1002");
			buffer.append("|");
			buffer.append(res.currentPlayerType);
			buffer.append("|");
			buffer.append(NetRoom.encodeSpecialChar(res.roomName));
			buffer.append("|");
			buffer.append(MJGame.gameSeed);
			buffer.append("|");
			buffer.append(NetRoom.encodeSpecialChar(res.roomPassword));
			res.concept.requestSendGameData(buffer.toString());
		}
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON,
				IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON, IMAGE_ICON_BACK, IMAGE_ROOM_LOCK, IMAGE_ROOM_UNLOCK,
				IMAGE_ROOM_SIT, IMAGE_ROOM_WAIT, IMAGE_ROOM_AI, IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2,
				IMAGE_HEAD3, IMAGE_HEAD4 });
	}

	/**
	 * Loads the balance screen images and puts the cursor on the first row.
	 */
	public void initBalance() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_WORD_BALANCE, IMAGE_BOXCONNER, IMAGE_ICON_PLAYER,
				IMAGE_ICON_CPU, IMAGE_BOARD1, IMAGE_ICON_CROSS, IMAGE_ICON_BACK, IMAGE_ICON_TICK,
				IMAGE_ICON_EAST_ON, IMAGE_ICON_SOUTH_ON, IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON,
				IMAGE_ROOM_SIT, IMAGE_ROOM_AI, IMAGE_ROOM_WAIT, IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2,
				IMAGE_HEAD3, IMAGE_HEAD4 });
		res.menuIndex = 0;
	}

	/**
	 * Wraps credit text iGameText[69] at 217 pixels. Scroll positions are lines minus 7 with a
	 * minimum of 1, so 10 lines give 3.
	 */
	public void initCredit() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_WORD_CREDIT,
				IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR });
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[69], 217);
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	/**
	 * Exit prompt used by initState. It is identical to initExitGamePlayAlert, which
	 * initErrorState uses for the in-game exit.
	 */
	public void initExitAlert() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_TICK, IMAGE_ICON_CROSS, IMAGE_BOXCONNER });
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[20], 217);
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	/**
	 * Exit prompt entered through initErrorState during play; it wraps the same text iGameText[20]
	 * as initExitAlert.
	 */
	public void initExitGamePlayAlert() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_TICK, IMAGE_ICON_CROSS, IMAGE_BOXCONNER });
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[20], 217);
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	/**
	 * The thanks page does not rewrap text. Its page size comes from whatever res.displayTexts
	 * holds from the previous screen, and frameCountDown starts at 10.
	 */
	public void initGameExitThanks() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_SCROLL_BUT,
				IMAGE_SCROLLBAR });
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
		res.frameCountDown = 10;
	}

	/**
	 * Builds the label and value list for the statistics page from res.playerRecord. It also
	 * writes the win, loss, self-draw and disconnect percentages back into totalData before
	 * listing them.
	 */
	public void initDetailRecord() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_NUMBER_SCORE,
				IMAGE_WORD_DATA, IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR });
		res.currentIndex = 0;
		res.frameCountDown = 10;
		int extraRows = 11;
		// Holds label and value pairs: 11 summary pairs plus one pair per winning pattern. The
		// list is stored in GameResource.detailRecordList, where drawDetailRecord reads it.
		String[] list = GameResource.detailRecordList = new String[(TOTAL_WO + extraRows) * 2];
		int[] totalData = res.playerRecord.totalData;
		int played = totalData[MJPlayerRecord.TOTAL_ROUND];
		// A player with no rounds is divided by 1, so every percentage comes out 0 instead of
		// dividing by zero.
		if (played <= 0) {
			played = 1;
		}
		// percentages
		totalData[MJPlayerRecord.TOTAL_WIN_P] = totalData[MJPlayerRecord.TOTAL_WIN] * 100 / played;
		totalData[MJPlayerRecord.TOTAL_LOST_P] = totalData[MJPlayerRecord.TOTAL_LOST] * 100 / played;
		totalData[MJPlayerRecord.TOTAL_SELF_EAT_P] = totalData[MJPlayerRecord.TOTAL_SELF_EAT] * 100 / played;
		totalData[MJPlayerRecord.TOTAL_DISCONNECT_P] = totalData[MJPlayerRecord.TOTAL_DISCONNECT] * 100 / played;
		int n = 0;
		// Each iGameText label is followed by its value. drawRecord lays them out two per row,
		// which is why drawDetailRecord gives the scroll bar length / 2.
		list[n++] = res.iGameText[106];
		list[n++] = res.playerInfo.nickname;
		list[n++] = res.iGameText[123];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_FANG]);
		list[n++] = res.iGameText[111];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_SELF_EAT]);
		list[n++] = res.iGameText[71];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_ROUND]);
		list[n++] = res.iGameText[72];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_WIN]);
		list[n++] = res.iGameText[73];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_DRAW]);
		list[n++] = res.iGameText[74];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_LOST]);
		list[n++] = res.iGameText[75];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_FULL_SCORE_WIN]);
		list[n++] = res.iGameText[115];
		// Percentage values carry the iGameText[141] suffix.
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_WIN_P]) + res.iGameText[141];
		list[n++] = res.iGameText[116];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_LOST_P]) + res.iGameText[141];
		list[n++] = res.iGameText[117];
		list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_SELF_EAT_P]) + res.iGameText[141];
		// The pattern rows read the per-pattern win counts stored from TOTAL_DATA_EXCLUDE_WO
		// onward, the same slots initGameResult increases when the local player wins.
		for (int i = 0; i < 32; i++) {
			list[n++] = MJGame.WO_INFO_NAME[i];
			list[n++] = Integer.toString(totalData[MJPlayerRecord.TOTAL_DATA_EXCLUDE_WO + i]);
		}
		// Scroll positions use 8 visible entries: 86 entries give 79.
		res.pageSize = GameResource.detailRecordList.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
		res.frameCountDown = 10;
	}

	/**
	 * Sound-off prompt: wraps iGameText[76] and starts frameCountDown at 15.
	 */
	public void initCloseSound() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_TICK, IMAGE_BOARD1, IMAGE_NUMBER_SCORE,
				IMAGE_WORD_OPTION, IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR, IMAGE_ICON_CROSS });
		res.currentIndex = 0;
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[76], 217);
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
		res.frameCountDown = 15;
	}

	/**
	 * Loads the pause screen images, including head images for drawGamePausePlayer, and selects
	 * the first button.
	 */
	public void initGamePause() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_BOXCONNER, IMAGE_FLOWER, IMAGE_ICON_PLAYER,
				IMAGE_ICON_CPU, IMAGE_BUT_QUIT_ON, IMAGE_BUT_RETURN_ON, IMAGE_BUT_CONTINUE_ON, IMAGE_HEAD0,
				IMAGE_HEAD1, IMAGE_HEAD2, IMAGE_HEAD3, IMAGE_HEAD4 });
		res.menuIndex = 0;
	}

	/**
	 * Loads the table images, then either starts a match or continues one. With isNewGame it
	 * resets or creates res.mjGame, makes a new seed, runs one gameTick, and sets all four scores
	 * to DEFAULT_SCORE with zero offsets. Otherwise it starts the next hand of the same match: it
	 * sets gameState to GAME_STATE_INIT_GAME, clears the winner and event, makes a new seed and
	 * ticks, while scores carry over.
	 */
	public void initGamePlay() throws Exception {
		loadImage(mainGameImgList);
		if (res.isNewGame) {
			if (res.mjGame != null) {
				res.mjGame.initGame(0, 0);
			} else {
				res.mjGame = new MJGame();
			}
			res.mjGame.initGame(0, 0);
			GameResource.genGameSeed();
			res.mjGame.gameTick();
			for (int i = 0; i < 4; i++) {
				res.playersScore[i] = DEFAULT_SCORE;
				res.lastOffsetScore[i] = 0;
			}
			// Clearing the flag makes the next entry to STATE_GAME take the next-hand path.
			res.isNewGame = false;
		} else {
			res.mjGame.gameState = GAME_STATE_INIT_GAME;
			GameResource.genGameSeed();
			res.mjGame.winPlayer = -1;
			res.mjGame.event = -1;
			res.mjGame.gameTick();
		}
	}

	/**
	 * Settles a finished hand. It counts the round, and for a win it finds the patterns and fan,
	 * plays the win or lose sound, updates and saves the local player's statistics, applies the
	 * payouts to the running scores, and refreshes the highest and lowest score. It finally makes
	 * a new seed and clamps every statistic at GameResource.MAX_NUM.
	 */
	public void initGameResult() throws Exception {
		// Every result shown here counts as a round for the local player, even when another seat
		// won.
		res.playerRecord.totalData[MJPlayerRecord.TOTAL_ROUND]++;
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_WORD_FAN_SMALL, IMAGE_BOARD1, IMAGE_TILES_BG,
				IMAGE_MJ_TILE_MID1, IMAGE_NUMBER_SCORE, IMAGE_ADD, IMAGE_ICON_TICK, IMAGE_CALFAN_BOARD,
				IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2, IMAGE_HEAD3, IMAGE_HEAD4 });
		// Only the two winning results score; any other result clears the pattern list and this
		// hand's offsets.
		if (res.mjGame.gameResult != GAME_RESULT_WIN && res.mjGame.gameResult != GAME_RESULT_GET_CARD_WIN) {
			res.winPattern = null;
			for (int i = 0; i < 4; i++) {
				res.lastOffsetScore[i] = 0;
			}
		} else {
			// The fan total is the sum of WO_INFO_SCORE over the winning patterns. It then indexes
			// SCORE_MONEY, so it is capped at that table's last index: with 11 entries, a sum of
			// 13 becomes 10.
			res.winPattern = res.mjGame.winScore(res.mjGame.winPlayer);
			res.winScore = 0;
			for (int i = 0; i < res.winPattern.length; i++) {
				res.winScore = res.winScore + MJGame.WO_INFO_SCORE[res.winPattern[i]];
			}
			if (res.winScore > MJGame.SCORE_MONEY.length - 1) {
				res.winScore = MJGame.SCORE_MONEY.length - 1;
			}
			// Personal statistics change only for the local seat. A win adds to win count, pattern
			// counts and fan total, and to full-score wins when the fan hit the cap. A win with
			// loser below 0 also counts as self drawn.
			if (res.mjGame.winPlayer == res.currentPlayerPos) {
				res.mgsound.play(SOUND_WIN, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
				if (res.winScore == MJGame.SCORE_MONEY.length - 1) {
					res.playerRecord.totalData[MJPlayerRecord.TOTAL_FULL_SCORE_WIN]++;
				}
				for (int i = 0; i < res.winPattern.length; i++) {
					int patternIndex = MJPlayerRecord.TOTAL_DATA_EXCLUDE_WO + res.winPattern[i];
					res.playerRecord.totalData[patternIndex]++;
				}
				res.playerRecord.totalData[MJPlayerRecord.TOTAL_WIN]++;
				res.playerRecord.totalData[MJPlayerRecord.TOTAL_FANG] += res.winScore;
				if (res.mjGame.loser < 0) {
					res.playerRecord.totalData[MJPlayerRecord.TOTAL_SELF_EAT]++;
				}
			} else {
				res.mgsound.play(SOUND_LOSE, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
				// A loss is recorded only when the local seat is the loser; another seat's win
				// alone is not a loss.
				if (res.mjGame.loser == res.currentPlayerPos) {
					res.playerRecord.totalData[MJPlayerRecord.TOTAL_LOST]++;
				}
			}
			res.saveStat();
			// Discard win: the loser pays and the winner gains twice the table amount. With
			// SCORE_MONEY[winScore] of 8, the loser gets -16 and the winner +16.
			if (res.mjGame.gameResult == GAME_RESULT_WIN) {
				for (int i = 0; i < 4; i++) {
					res.lastOffsetScore[i] = 0;
				}
				res.lastOffsetScore[res.mjGame.loser] = -2 * MJGame.SCORE_MONEY[res.winScore];
				res.lastOffsetScore[res.mjGame.winPlayer] = 2 * MJGame.SCORE_MONEY[res.winScore];
			} else if (res.mjGame.gameResult == GAME_RESULT_GET_CARD_WIN) {
				for (int i = 0; i < 4; i++) {
					res.lastOffsetScore[i] = -1 * MJGame.SCORE_MONEY[res.winScore];
				}
				res.lastOffsetScore[res.mjGame.winPlayer] = MJGame.SCORE_MONEY[res.winScore] * 3;
			} else if (res.mjGame.gameResult == GAME_RESULT_DRAW) {
				for (int i = 0; i < 4; i++) {
					res.lastOffsetScore[i] = 0;
				}
			}
			// This hand's offsets are added to the running match scores, which drawBalance shows.
			for (int i = 0; i < 4; i++) {
				int offset = res.lastOffsetScore[i];
				int score = res.playersScore[i];
				res.playersScore[i] = score + offset;
			}
			// Highest and lowest running scores start from seat 0 and are compared against seats 1
			// to 3.
			res.maxPlayerScore = res.playersScore[0];
			res.minPlayerScore = res.playersScore[0];
			for (int i = 1; i < 4; i++) {
				if (res.playersScore[i] > res.maxPlayerScore) {
					res.maxPlayerScore = res.playersScore[i];
				} else if (res.playersScore[i] < res.minPlayerScore) {
					res.minPlayerScore = res.playersScore[i];
				}
			}
		}
		GameResource.genGameSeed();
		res.currentIndex = 0;
		// Caps every statistic after this hand's increments, so stored counters never exceed
		// MAX_NUM.
		for (int i = 0; i < res.playerRecord.totalData.length; i++) {
			if (res.playerRecord.totalData[i] > GameResource.MAX_NUM) {
				res.playerRecord.totalData[i] = GameResource.MAX_NUM;
			}
		}
	}

	/**
	 * Settles a drawn hand: lose sound, no score change, and one more draw and round saved in the
	 * statistics.
	 */
	public void initGameResultDraw() throws Exception {
		res.mgsound.play(SOUND_LOSE, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
		for (int i = 0; i < 4; i++) {
			res.lastOffsetScore[i] = 0;
		}
		res.playerRecord.totalData[MJPlayerRecord.TOTAL_DRAW]++;
		res.playerRecord.totalData[MJPlayerRecord.TOTAL_ROUND]++;
		res.saveStat();
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_WORD_DRAW, IMAGE_ICON_TICK, IMAGE_ICON_EAST_ON,
				IMAGE_ICON_SOUTH_ON, IMAGE_ICON_WEST_ON, IMAGE_ICON_NORTH_ON, IMAGE_MJ_TILE_MID1,
				IMAGE_TILES_BG, IMAGE_ROOM_SIT, IMAGE_ROOM_AI, IMAGE_ROOM_WAIT });
	}

	/**
	 * Wraps the instructions text iGameText[151] and resets scrolling the same way as the credits
	 * page.
	 */
	public void initIntroduction() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_ICON_BACK, IMAGE_BOARD1, IMAGE_WORD_INSTRUCT,
				IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR, IMAGE_BOXCONNER });
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[151], 217);
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	public void initLogo() throws Exception {
		loadImage(new int[] { IMAGE_MG_LOGO });
	}

	/**
	 * Wraps trial notice text iGameText[156]; drawTrialVersionNotify rewraps it every frame to add
	 * the remaining time.
	 */
	public void initTrialVersionNotify() throws Exception {
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_LEFT_BTN, IMAGE_RIGHT_BTN, IMAGE_BOARD1,
				IMAGE_WORD_CREDIT, IMAGE_SCROLL_BUT, IMAGE_SCROLLBAR });
		res.displayTexts = StringFunction.stringToDisplayArray(GameResource.font, res.iGameText[156], 217);
		res.currentIndex = 0;
		res.pageSize = res.displayTexts.length - 8 + 1;
		if (res.pageSize < 1) {
			res.pageSize = 1;
		}
	}

	/**
	 * Starts the opening music and loads the title screen images; the volume is res.soundVol
	 * scaled from SOUND_VOLUMN_MAX to SOUND_VOLUMN_SYSTEM_MAX.
	 */
	public void initPressAnyKey() throws Exception {
		res.mgsound.play(SOUND_OPENNING, 0, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
		loadImage(new int[] { IMAGE_GAMETITLE, IMAGE_LEFT_BTN, IMAGE_RIGHT_BTN, IMAGE_ONLINE_TAB });
	}

	public void initLoginMenu() throws Exception {
		loadImage(new int[] { IMAGE_GAMETITLE, IMAGE_LEFT_BTN, IMAGE_RIGHT_BTN, IMAGE_ONLINE_TAB });
		res.menuIndex = 0;
	}

	/**
	 * Starts the opening music, loads the title images and puts the menu cursor on the first item.
	 * initRankingMenu uses the same steps.
	 */
	public void initMainMenu() throws Exception {
		res.mgsound.play(SOUND_OPENNING, 0, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
		loadImage(new int[] { IMAGE_GAMETITLE, IMAGE_LEFT_BTN, IMAGE_RIGHT_BTN, IMAGE_ONLINE_TAB });
		res.menuIndex = 0;
	}

	/**
	 * Player selection starts at face 0 with the strip scrolled to the start. Exactly one seat is
	 * chosen, and it is given face 0, which drawSeletePlayer labels with the user's own nickname.
	 */
	public void initSeletePlayer() throws Exception {
		res.mgsound.play(SOUND_MAPBG, 0, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_CHOOSE, IMAGE_WORD_CHOOSE, IMAGE_BOXCONNER,
				IMAGE_TABLE, IMAGE_BOARD1, IMAGE_MASK, IMAGE_ICON_TICK, IMAGE_ICON_CROSS, IMAGE_ICON_PLAYER,
				IMAGE_ICON_CPU, IMAGE_CALFAN_BOARD, IMAGE_HEAD0, IMAGE_HEAD1, IMAGE_HEAD2, IMAGE_HEAD3,
				IMAGE_HEAD4, IMAGE_BIG_4, IMAGE_SELECT_PANE, IMAGE_LEFT_BTN, IMAGE_RIGHT_BTN });
		res.currentIndex = 0;
		res.menuIndex = 0;
		res.selectedPlayer = 1;
		res.players[0] = 0;
	}

	public void initSetting() throws Exception {
		res.currentIndex = 0;
		loadImage(new int[] { IMAGE_BACKGROUND_PLAY2, IMAGE_WORD_OPTION, IMAGE_BOARD1, IMAGE_CALFAN_BOARD,
				IMAGE_ICON_BACK, IMAGE_BOXCONNER });
		res.currentIndex = 0;
		// The ID line shown on the settings page: the iGameText[127] label, a space, then the
		// network player ID.
		res.settingIDString = res.iGameText[127] + " " + res.netRoom.playerID;
	}

	/**
	 * Black 23-pixel strip across the top with the message centred on it.
	 */
	public void drawTitleMessage(Graphics g, String message) {
		fillRect(g, 0, 0, 240, 23, 0);
		drawString(g, message, 120, 1, 17, 0xfac800);
	}

	/**
	 * isDraw stays true while a frame is drawn, so backGameState can wait for the frame to end
	 * before swapping images. Exceptions from drawing are discarded so that isDraw is always
	 * cleared and the next frame still runs.
	 */
	public void drawCanvas(Graphics g) {
		try {
			res.isDraw = true;
			drawCanvasCore(g);
		} catch (Exception e) {
		}
		res.isDraw = false;
	}

	/**
	 * Draws one frame for res.gameState, or the loading bar while initState has isReady false.
	 * Error and message overlays are drawn last, on top of either.
	 */
	public void drawCanvasCore(Graphics g) {
		renderTick++;
		g.setFont(GameResource.font);
		if (res.isReady) {
			switch (res.gameState) {
			case STATE_GAME:
				drawMJGame(g);
				// During play, showPlayName adds the room's four name boxes on top of the table.
				if (res.showPlayName) {
					drawWaitState(g);
				}
				break;
			case STATE_GAME_RESULT:
				drawMJGameResult(g);
				break;
			case STATE_FLOW_LOGO:
				drawLogo(g);
				break;
			case STATE_FLOW_MAIN_MENU:
				drawMainMenu(g);
				break;
			case STATE_FLOW_INTRODUCTION:
				drawIntroduction(g);
				break;
			case STATE_FLOW_SETTING:
				drawSetting(g);
				break;
			case STATE_FLOW_CREDIT:
				drawCredit(g);
				break;
			case STATE_FLOW_EXIT:
				drawExitAlert(g);
				break;
			case STATE_FLOW_EXIT_GAMEPLAY:
				drawExitAlert(g);
				break;
			case STATE_FLOW_BALANCE:
				drawBalance(g);
				break;
			case STATE_FLOW_SELECTPLAYER:
				drawSeletePlayer(g);
				break;
			case STATE_GAME_RESULT_DRAW:
				drawGameResultDraw(g);
				break;
			case STATE_FLOW_GAME_PAUSE:
				drawGamePause(g);
				break;
			case STATE_FLOW_EXIT_THANKS:
				drawGameExitThanks(g);
				break;
			case STATE_FLOW_DETAIL_RECORD:
				drawDetailRecord(g);
				break;
			case STATE_FLOW_CLOSE_SOUND:
				drawCloseSound(g);
				break;
			case STATE_FLOW_NETWORK_LOBBY_LIST:
				drawLobbyList(g);
				// The lobby and waiting room also show the network activity meter in the top-left
				// corner.
				drawNetworkFlow(g, 0, 0);
				break;
			case STATE_FLOW_NETWORK_ROOM_WAITING:
				drawRoomWaiting(g);
				drawNetworkFlow(g, 0, 0);
				break;
			case STATE_FLOW_LOGIN_MENU:
				drawLoginMenu(g);
				if (res.isLogin) {
					// Animates by showing a growing prefix: with a 4-character string the prefix
					// grows to 1, 2 and then 3 characters before starting again at 1.
					String loading = res.iGameText[125];
					loading = loading.substring(0,
							(renderTick % (loading.length() - 1)) + 1);
					drawMessage(g, loading, 0, 1, 239);
				}
				break;
			case STATE_FLOW_NETWORK_CREATE_ROOM_OPTION:
				drawCreateRoomOption(g);
				break;
			case STATE_FLOW_GAME_NEWS:
				drawNews(g);
				break;
			case STATE_FLOW_RANKING:
				drawTopRanking(g);
				break;
			case STATE_FLOW_ROOM_PREVIEW:
				drawRoomPreviewPage(g);
				break;
			case STATE_FLOW_RANKING_MENU:
				drawMenu(g, res.rankingString);
				break;
			case STATE_FLOW_PRESS_ANY_KEY:
				drawPressAnyKey(g);
				break;
			case STATE_FLOW_TRIAL_VERSION_NOTIFY:
				drawTrialVersionNotify(g);
				break;
			default:
				break;
			}
			// Clears any clip left by the screen so the overlays below draw across the whole
			// canvas.
			resetClip(g);
		} else {
			drawLoadingBar(g);
		}
		if (res.networkError) {
			drawMessage(g, res.errorMessageLine, res.networkErrorCount, 15);
		}
		if (res.hasGlobalMessage) {
			drawMessage(g, res.globalMessage, res.globalMessageCount, 40);
		}
		if (res.hasServerMessage) {
			drawMessage(g, res.serverMessageDisplay, res.serverMessageCount, 40);
		}
	}

	/**
	 * Room preview with a back button and a hint string that blinks.
	 */
	public void drawRoomPreviewPage(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawRoomPreview(g);
		drawButton(g, BUTTON_BACK);

		// (renderTick >> 2) & 1 shows the hint for 4 frames and then hides it for 4.
		if (((renderTick >> 2) & 1) == 0) {
			drawRoundString(g, res.iGameText[142], 1, 260, 36, 0, 0xffffff);
		}
	}

	/**
	 * Draws the room res.roomID from res.htGameRoom, or a loading text until that room is known.
	 * Seats are stacked as equal rows above a divider, with the trimmed room name and its lock
	 * icon at the top.
	 */
	private void drawRoomPreview(Graphics g) {
		int y = 25;
		// The rows end above the back button: the button's height or 21, whichever is taller, plus
		// 4 pixels are left at the bottom of the 260-pixel screen.
		int h = 260 - y - Math.max(21, getImageHeight(images[IMAGE_ICON_BACK])) - 4;
		int w = 240;
		GameRoom room = (GameRoom) res.htGameRoom.get(res.roomID);
		if (room == null) {
			drawString(g, res.iGameText[97], w >> 1, y + (h >> 1), 17, 0xfac800);
		} else {
			for (int i = 0; i < room.player.length; i++) {
				// Seat i's row starts at y + h*i/n and is h/n - 1 tall, leaving a 1-pixel gap.
				// With 4 seats and h 200, rows start at 25, 75, 125 and 175 and are each 49 tall.
				drawRoomPlayer(g, i, room.player[i], room.playerType[i], 0, y
						+ ((h * i) / room.player.length), w, h
						/ room.player.length - 1);
			}
			fillRect(g, 0, y + h, w, 2, 0xfac800);

			int lock_y = (21 - getImageHeight(images[IMAGE_ROOM_LOCK])) >> 1;
			int pwdLockImg = room.passwordLock ? IMAGE_ROOM_LOCK : IMAGE_ROOM_UNLOCK;

			String roomName = room.roomName;
			// The name is trimmed to two thirds of the width and centred. The lock icon ends 4
			// pixels left of the centred name.
			roomName = GameResource.trimString(roomName, GameResource.font,
					(w * 2) / 3);
			drawString(g, roomName, w >> 1, 4, 17, 0xffffff);

			int roomNameWidth = getStringWidth(roomName, GameResource.font);
			drawImage(g, images[pwdLockImg], ((w - roomNameWidth) >> 1) - 4,
					4, 24);
		}
	}

	/**
	 * Draws one seat row by seat type. Human seats show that player's details from
	 * res.htGamePlayer, and the local player's own row is highlighted with a sit icon. Waiting or
	 * disconnected seats show iGameText[98], AI seats show iGameText[91]. The wind icon for the
	 * seat index is drawn last, above any highlight.
	 */
	private void drawRoomPlayer(Graphics g, int index, String playerId,
			char type, int x, int y, int w, int h) {
		Image iWindDir = images[DIR_4_IMAGE[index]];
		int dirImageW = getImageWidth(iWindDir);
		getImageHeight(iWindDir);
		switch (type) {
		case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
		case GameRoom.PLAYER_TYPE_PC_PLAYER:
			if (playerId.equals(res.playerInfo.playerID)) {
				fillRect(g, x, y, w, h, 0x7e1c1c);
				drawRect(g, x, y, w - 1, h - 1, 0x0);
				drawImage(g, images[IMAGE_ROOM_SIT], x + w - 1, y + 1, 24);
			}
			GamePlayer playerInfo = (GamePlayer) res.htGamePlayer.get(playerId);
			// A player whose details are missing, or whose ranking string is still empty, shows
			// the loading text instead.
			if (playerInfo == null || playerInfo.ranking.length() == 0) {
				drawString(g, res.iGameText[97], x + (w >> 1), y, 17, 0xfac800);
			} else {
				String playerNickName = GameResource.trimString(
						playerInfo.nickname, GameResource.font, w / 2);
				String location = GameResource.trimString(
						playerInfo.location, GameResource.font, w / 2);
				int playerPhotoImgW = 0;
				// Photo index 0 draws no photo, and the name and location then start right after
				// the wind icon.
				if (playerInfo.playerPhotoIndex > 0) {
					Image playerPhotoImg = images[playerInfo.playerPhotoIndex + IMAGE_HEAD0];
					if (playerPhotoImg != null) {
						playerPhotoImgW = getImageWidth(playerPhotoImg);
						getImageHeight(playerPhotoImg);
						drawImage(g, playerPhotoImg, x + dirImageW + 3, y, 20);
					}
				}

				drawString(g, playerNickName,
						x + 6 + dirImageW + playerPhotoImgW, y + 1,
						20, 0xfac800);
				drawString(g, location,
						x + 6 + dirImageW + playerPhotoImgW, y + h - 1,
						36, 0xfac800);
				// Connection meter sits in the bottom-left corner; the ranking sits bottom-right
				// with the iGameText[145] label 3 pixels to its left.
				drawConnectRank(g, playerInfo.colorState,
						playerInfo.connectRank, x, y + h - CONNECT_RANK_H);

				int rankw = getStringWidth(playerInfo.ranking, GameResource.font);
				drawRoundString(g, playerInfo.ranking, x + w - 2, y + h - 2,
						40, 0xfac800, 0);
				drawString(g, res.iGameText[145], x + w - 2 - rankw - 3, y + h
						- 2, 40, 0xfac800);
			}
			break;
		case GameRoom.PLAYER_TYPE_WAITING:
		case GameRoom.PLAYER_TYPE_DISCONNECTED:
			drawString(g, res.iGameText[98], x + (w >> 1), y, 17, 0xfac800);
			break;
		case GameRoom.PLAYER_TYPE_AI:
			drawString(g, res.iGameText[91], x + (w >> 1), y, 17, 0xfac800);
			break;
		default:
			break;
		}
		drawImage(g, iWindDir, x + 2, y + 2, 20);
	}

	/**
	 * Draws CONNECT_RANK_STEP bars of rising height from a percentage rank. Bar i is filled with
	 * the given colour when rank*5/100 is at least i, and left black otherwise. With the defaults,
	 * heights are 4, 6, 8, 10 and 12: rank 60 gives step 3 and fills the first four bars. Rank 0
	 * still fills the first bar.
	 */
	public void drawConnectRank(Graphics g, int color, int rank, int x, int y) {
		int h = 0;
		int step = rank * CONNECT_RANK_STEP / 100;
		for (int i = 0; i < CONNECT_RANK_STEP; i++) {
			h = CONNECT_RANK_H - (CONNECT_RANK_STEP - i) * CONNECT_RANK_DY;
			int py = y + CONNECT_RANK_H - h;
			if (step >= i) {
				fillRect(g, x, py, CONNECT_RANK_W, h, color);
				drawRect(g, x, py, CONNECT_RANK_W - 1, h - 1, 0x0);
			} else {
				fillRect(g, x, py, CONNECT_RANK_W, h, 0x0);
			}
			x += CONNECT_RANK_W;
		}
	}

	private void drawRoomBox(Graphics g, int x, int y, int w, int h, int color) {
		fillRect(g, x, y, w, h, color);
		drawRect(g, x, y, w - 1, h - 1, 0x8b5419);
	}

	/**
	 * Shows a red send bar and a green receive bar that restart at 10 pixels whenever MGNetwork's
	 * byte totals change, and shrink by one pixel per call. Nothing is drawn once both counters
	 * reach 0.
	 */
	public void drawNetworkFlow(Graphics g, int x, int y) {
		boolean same = true;
		if (lastReceiveByte == MGNetwork.receiveByte
				&& lastSendByte == MGNetwork.sendByte) {
			same = true;
		} else {
			same = false;
		}
		if (!same) {
			if (lastReceiveByte != MGNetwork.receiveByte) {
				receiveCount = 10;
			}
			if (lastSendByte != MGNetwork.sendByte) {
				sendCount = 10;
			}
		}
		lastReceiveByte = MGNetwork.receiveByte;
		lastSendByte = MGNetwork.sendByte;
		int step = NET_FLOW_W;
		if (sendCount > 0 || receiveCount > 0) {
			fillRect(g, x, y, step + 2, 4, 0);

			fillRect(g, x + 1, y + 1, sendCount, 1, 0xff0000);
			fillRect(g, x + 1, y + 2, receiveCount, 1, 0x00ff00);
			if (sendCount > 0) {
				sendCount--;
			}
			if (receiveCount > 0) {
				receiveCount--;
			}
		}
	}

	/**
	 * Ranking page. A scrollable list of records sits above a fixed row for the user's own record,
	 * each with a score pane and cup icons. The title follows res.topMarkType: "0" selects
	 * TITLE_RANKING_ALL and any other value the monthly title.
	 */
	private void drawTopRanking(Graphics g) {
		int y = 0;
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, y, 20);
		if (res.topMarkType.equals("0")) {
			drawTitle(g, TITLE_RANKING_ALL);
		} else {
			drawTitle(g, TITLE_RANKING_MONTH);
		}
		String[] vTopRanking = res.topRankRecord;
		String[] vTopRankingIcon = res.topRankRecordIcon;
		// With no records yet, only the loading text is drawn, and the user's own row is left out
		// too.
		if (vTopRanking.length != 0) {
			// draw list
			UIHelper.setDrawRegion(0, 41, 226, 140);
			UIHelper.drawRecord(g, vTopRanking, res.curRankShowIndex, 3, 42,
					recordMarkUp, null);
			// Rows are 42 pixels tall, so the 140-pixel region shows 3 records.
			int rowCount = UIHelper.h / 42;

			y = UIHelper.y;

			int headIconX = recordMarkUp[10];
			int rankIconX = recordMarkUp[0];
			for (int i = 0; i < rowCount; i++) {
				// Icons are drawn for each visible record from curRankShowIndex onward, stopping
				// early when the icon list runs out.
				int textLineIndex = (res.curRankShowIndex + i);
				if (textLineIndex >= vTopRankingIcon.length)
					break;
				// Cups end at entry 10 of recordMarkUp and are centred 21 pixels down in the
				// 42-pixel row.
				drawRankIcon(g, headIconX, y + 21, vTopRankingIcon[textLineIndex]);
				drawMarkIcon(g, rankIconX, y, res.topRankRecordMark[textLineIndex]);
				y += 42;
			}
			// own record
			y = 181;
			// The user's own row sits in a fixed bordered box at y 181 and does not scroll.
			UIHelper.setDrawRegion(0, y, 226, 42);
			g.setColor(0);
			fillRect(g, 0, y, 226, 42);
			drawRect(g, 0, y, 225, 41);

			UIHelper.drawRecord(g, res.topRankRecordMe, 0, 3, 42, recordMarkUp, null);
			drawRankIcon(g, headIconX, UIHelper.y + 21, res.topRankRecordMeIcon);
			drawMarkIcon(g, rankIconX, UIHelper.y, res.topRankRecordMeMark);

			drawImage(g, images[IMAGE_LEFT_BTN], 232, y + 21, 6);
		} else {
			drawLoading(g);
		}

		// The scroll bar counts records as topRankRecord.length / 3, matching the 3 passed to
		// UIHelper.drawRecord.
		drawScrollBar(g, res.curRankShowIndex, res.topRankRecord.length / 3, 42, 140, 36);
		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);
	}

	/**
	 * Draws a score string as digits on the rank pane, centred within a four-digit field. Each
	 * character is taken as a digit and cut as a 7×11 frame at x 7*digit from IMAGE_NUMBER_CORE.
	 * For "27", the field has two empty slots of 8 pixels, so the digits start 8 pixels in from x
	 * + 10.
	 */
	private void drawMarkIcon(Graphics g, int x, int y, String markString) {
		int dy = 10;

		int len = markString.length();
		Image markIcon = images[IMAGE_NUMBER_CORE];

		drawImage(g, images[IMAGE_RANK_PANE], x, y, 20);
		x += dy;
		y += 3;
		int mark_w = (4 - len) * 8;
		int offsetX = mark_w >> 1;
		x = x + offsetX;
		for (int i = 0; i < len; i++) {
			char varChar = markString.charAt(i);
			drawClipImage(g, markIcon, x, y, 7 * (varChar - '0'), 0, 7, 11);
			x += 8;
		}
		resetClip(g);
	}

	/**
	 * One-pixel grey line at y 229 separating the content from the button row.
	 */
	private void drawBottomBar(Graphics g) {
		// draw bottom bar
		fillRect(g, 0, 229, 260, 1, 0x888888);
	}

	/**
	 * Places icons from right to left starting at x, one per character. Characters other than the
	 * two cup codes leave a gap one cup wide.
	 */
	public void drawRankIcon(Graphics g, int x, int y, String rankIcon) {
		for (int i = 0; i < rankIcon.length(); i++) {
			switch (rankIcon.charAt(i)) {
			case GameResource.CUP_1:
				drawImage(g, images[IMAGE_CUP_1], x, y, 24);
				x -= getImageWidth(images[IMAGE_CUP_1]);
				break;
			case GameResource.CUP_2:
				drawImage(g, images[IMAGE_CUP_2], x, y, 24);
				x -= getImageWidth(images[IMAGE_CUP_2]);
				break;
			default:
				x -= getImageWidth(images[IMAGE_CUP_1]);
				break;
			}
		}
	}

	/**
	 * Single-message overload at a chosen centre y; it routes through the shared buff slot.
	 */
	public void drawMessage(Graphics g, String message, int currentCount,
			int maxCount, int y) {
		buff[0] = message;
		drawMessage(g, buff, currentCount, maxCount, y);
	}

	/**
	 * Single-message overload centred at y 130.
	 */
	public void drawMessage(Graphics g, String message, int currentCount,
			int maxCount) {
		buff[0] = message;
		drawMessage(g, buff, currentCount, maxCount, 130);
	}

	public void drawMessage(Graphics g, String[] message, int currentCount,
			int maxCount) {
		drawMessage(g, message, currentCount, maxCount, 130);
	}

	/**
	 * Draws message lines in a full-width box centred on y, filled from the left by a progress bar
	 * in proportion to currentCount / maxCount; maxCount is the divisor, so callers pass a nonzero
	 * count. Two lines at y 130 give a box 48 tall starting at 106, with a 1-pixel border line
	 * above and below.
	 */
	public void drawMessage(Graphics g, String[] message, int currentCount,
			int maxCount, int y) {
		resetClip(g);
		int lineY = 22;
		int len = message.length;
		int totalH = lineY * len + 4;
		int x = 120;
		y = y - (totalH >> 1);

		fillRect(g, 0, y - 1, 240, totalH + 2, 0x7e1c1c);
		fillRect(g, 0, y, 240, totalH, 0);

		// progress bar
		fillRect(g, 0, y + 1, 240 * currentCount / maxCount, totalH - 2,
				0x7e1c1c);
		for (int i = 0; i < len; i++) {
			drawString(g, message[i], x, y + i * lineY + 2, 17, 0xfac800);
		}
	}

	/**
	 * News text page with a back button; the advertisement image is drawn centred at the top once
	 * res.advImage is set.
	 */
	private void drawNews(Graphics g) {
		drawAlertPage(g, TITLE_NEWS);
		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);

		// ad
		Image advImage = res.advImage;
		if (advImage != null) {
			drawImage(g, advImage, 120, 0, 17);
		}
	}

	/**
	 * Draws the new-room form, one row per res.newRoomOption entry. Seat rows show a type icon and
	 * text, with left and right arrows on the selected row. The password row shows a lock icon and
	 * its state, the create row is centred, and any other row is right-aligned.
	 */
	public void drawCreateRoomOption(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		// draw title
		drawTitle(g, TITLE_ROOM);
		// option
		int lineH = 22;
		int lineY = Math.max(lineH, getImageHeight(images[IMAGE_ICON_EAST_ON]));
		int itemIndentY = (lineY - 21) >> 1;

		int lineCount = res.newRoomOption.length;
		// Centres the rows between the top 20 pixels and a 29-pixel bottom area: 6 rows of 22 give
		// ((260 - 132 - 49) >> 1) + 20 = 59.
		int startY = ((260 - lineY * lineCount - 29 - 20) >> 1) + 20;
		int rightX = 120 + getImageWidth(images[IMAGE_ROOM_SIT]);
		// Labels are right-aligned at leftX, four arrow widths left of where the values start.
		int leftX = rightX - getImageWidth(images[IMAGE_LEFT_BTN]) * 4;
		int flagW = getImageWidth(images[IMAGE_ROOM_SIT]);

		for (int i = 0; i < lineCount; i++) {
			int oy = startY + lineY * i;
			if (i == res.newRoomOptionIdx) {
				fillRect(g, 0, oy, 240, lineH, 0x0);
				drawRect(g, 0, oy, 239, lineH - 1, 0x7e1c1c);
			}
			switch (i) {
			case MAIN_NEW_ROOM_EAST:
			case MAIN_NEW_ROOM_SOUTH:
			case MAIN_NEW_ROOM_WEST:
			case MAIN_NEW_ROOM_NORTH:
				int image = 0;
				switch (res.roomPlayerType[i]) {
				case MAIN_PLAYER_ME:
					image = IMAGE_ROOM_SIT;
					break;
				case MAIN_PLAYER_AI:
					image = IMAGE_ROOM_AI;
					break;
				case MAIN_PLAYER_OTHER:
					image = IMAGE_ROOM_WAIT;
					break;
				default:
					break;
				}
				int optionTextBoxX = rightX;
				drawPlayerType(g, optionTextBoxX + 2, oy + itemIndentY,
						res.roomPlayerType[i]);
				drawImage(g, images[image], optionTextBoxX - 2, oy + lineH / 2, 10);
				if (i == res.newRoomOptionIdx) {
					drawImage(g, images[IMAGE_LEFT_BTN], optionTextBoxX - 2 - 4 - flagW,
							oy + lineY / 2, 10);
					drawImage(g, images[IMAGE_RIGHT_BTN], 236, oy + lineY / 2, 10);
				}

				drawRoundString(g, res.newRoomOption[i], leftX, oy + itemIndentY,
						24, 0, 0xfac800);
				break;
			case MAIN_NEW_ROOM_PASSWORD:
				String roomPswString;
				int imageIndex;
				if (res.roomPassword.length() == 0) {
					roomPswString = res.iGameText[89];
					imageIndex = IMAGE_ROOM_UNLOCK;
				} else {
					roomPswString = res.iGameText[90];
					imageIndex = IMAGE_ROOM_LOCK;
				}

				drawImage(g, images[imageIndex], rightX - 2, oy + (lineY >> 1), 10);
				drawRoundString(g, roomPswString, rightX + 2, oy
						+ itemIndentY, 20, 0, 0xfac800);

				drawRoundString(g, res.newRoomOption[i], leftX,
						oy + itemIndentY, 24, 0, 0xfac800);
				break;
			case MAIN_NEW_ROOM_CREATE:// create button
				drawRoundString(g, res.newRoomOption[i], 120,
						oy + itemIndentY, 17, 0, 0xfac800);
				break;
			default:
				drawString(g, res.newRoomOption[i], rightX - 2, oy + itemIndentY, 24,
						0xfac800);
				break;
			}
		}
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
		drawButton(g, BUTTON_BACK);
	}

	/**
	 * Draws the caption for a seat type: iGameText[93] for the user, 91 for AI and 92 for another
	 * player. Any other value draws an empty string.
	 */
	private void drawPlayerType(Graphics g, int x, int y, int roomPlayerType) {
		String string = "";
		switch (roomPlayerType) {
		case MAIN_PLAYER_ME:
			string = res.iGameText[93];
			break;
		case MAIN_PLAYER_AI:
			string = res.iGameText[91];
			break;
		case MAIN_PLAYER_OTHER:
			string = res.iGameText[92];
			break;
		default:
			break;
		}
		drawRoundString(g, string, x, y, 20, 0, 0xfac800);
	}

	/**
	 * Room rows shown at once in the lobby; drawLobbyList keeps the cursor about halfway down this
	 * window.
	 */
	public int getMaxLobbyLine() {
		return 10;
	}

	/**
	 * Lobby list. A window of up to 10 rooms follows the cursor, and one extra selectable row sits
	 * after the last room at index vGameRoomKey.size(). It is read under the htGameRoom lock, the
	 * same lock initLobbyList uses to clear it.
	 */
	public void drawLobbyList(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawTitle(g, TITLE_LOBBY);

		// The "n/total" counter is hidden while the extra row after the last room is selected.
		if (res.menuIndex != res.vGameRoomKey.size()) {
			String roomIndex = (res.menuIndex + 1) + "/"
					+ (res.vGameRoomKey.size());
			drawRoundString(g, roomIndex, 236, 40, 40, 0, 0xfac800);
		}
		synchronized (res.htGameRoom) {
			int maxLobbyDrawLine = getMaxLobbyLine();
			int drawY = 40;
			// The window starts five rows above the cursor, clamped at 0. With 23 rooms and the
			// cursor on 12, it shows rooms 7 to 16; the window does not reach the end, so the
			// extra row is not drawn.
			int firstLineIndex = Math.max(res.menuIndex - maxLobbyDrawLine / 2,
					0);
			int lineCount = res.vGameRoomKey.size() - firstLineIndex;
			boolean drawRun = false;
			if (lineCount > maxLobbyDrawLine) {
				lineCount = maxLobbyDrawLine;
			} else {
				// drawRun is set when the window reaches the last room, so the extra row's
				// iGameText[88] text fits beneath it.
				drawRun = true;
			}
			int lineEnd = firstLineIndex + lineCount;
			int subItemIndx = (20 - getImageHeight(images[IMAGE_ROOM_AI])) >> 1;
			int subItemIndxToRoot = -1;

			for (int i = firstLineIndex; i < lineEnd; i++) {
				if (i == res.menuIndex) {
					fillRect(g, 0, drawY, 232, 20, 0x0);
					drawRect(g, 0, drawY, 232, 20, 0x7e1c1c);
				}

				Object key = res.vGameRoomKey.elementAt(i);
				GameRoom room = (GameRoom) res.htGameRoom.get(key);
				String lineStr = room.roomName;
				// An empty room name shows as iGameText[104]; names are trimmed to 116 pixels and
				// right-aligned.
				if (lineStr.length() == 0) {
					lineStr = res.iGameText[104];
				}
				lineStr = GameResource.trimString(lineStr, GameResource.font, 116);
				drawString(g, lineStr, 230, drawY + subItemIndxToRoot, 24, 0xfac800);

				drawRoomState(g, 1, drawY + subItemIndx, room.passwordLock,
						room.playerType);

				drawY += 20;
			}

			// The scroll bar counts the rooms plus the extra row.
			drawScrollBar(g, res.menuIndex, res.vGameRoomKey.size() + 1, 187);

			if (res.vGameRoomKey.size() == res.menuIndex) {
				fillRect(g, 0, drawY, 232, 20, 0x0);
				drawRect(g, 0, drawY, 232, 20, 0x7e1c1c);
			}

			if (drawRun) {
				int drawX = 1;
				drawRoundString(g, res.iGameText[88], drawX, drawY
						+ subItemIndxToRoot, 0, 0xfac800, 0);
			}

			// The iGameText[154] line is added only when there is still room for it above y 231.
			if (drawY + 40 < 231) {
				int drawX = 1;
				drawString(g, res.iGameText[154], drawX, drawY + 20
						+ subItemIndxToRoot, 0, 0xfac800);
			}
		}
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
		drawButton(g, BUTTON_BACK);
		drawRoundString(g, res.roomNumberString, 120, 260, 33, 0, 0xfac800);
	}

	/**
	 * Converts a form's seat types (MAIN_PLAYER_ME, AI, OTHER) into GameRoom seat codes in the
	 * reused buffer, then draws them with the char[] overload.
	 */
	public void drawRoomState(Graphics g, int x, int y, boolean bpassword,
			int[] state) {
		if (state.length != bufferRoomState.length) {
			bufferRoomState = new char[state.length];
		}
		for (int i = 0; i < state.length; i++) {
			switch (state[i]) {
			case MAIN_PLAYER_ME:
				bufferRoomState[i] = GameRoom.PLAYER_TYPE_MOBILE_PLAYER;
				break;
			case MAIN_PLAYER_AI:
				bufferRoomState[i] = GameRoom.PLAYER_TYPE_AI;
				break;
			case MAIN_PLAYER_OTHER:
				bufferRoomState[i] = GameRoom.PLAYER_TYPE_WAITING;
				break;
			default:
				break;
			}
		}
		drawRoomState(g, x, y, bpassword, bufferRoomState);
	}

	/**
	 * Draws the lock or unlock icon, then one icon per seat: sit for human seats, wait for waiting
	 * or disconnected seats, and AI. The seats start one and a half lock widths to the right, and
	 * each takes one sit icon width; an unknown code leaves an empty slot.
	 */
	public void drawRoomState(Graphics g, int x, int y, boolean bpassword,
			char[] state) {
		int imgIndex = bpassword ? IMAGE_ROOM_LOCK : IMAGE_ROOM_UNLOCK;
		drawImage(g, images[imgIndex], x, y, 0);
		x += (getImageWidth(images[imgIndex]) * 3) >> 1;
		y++;
		// draw room format icon
		int itemW = getImageWidth(images[IMAGE_ROOM_SIT]);

		for (int i = 0; i < state.length; i++) {
			switch (state[i]) {
			case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
			case GameRoom.PLAYER_TYPE_PC_PLAYER:
				drawImage(g, images[IMAGE_ROOM_SIT], x, y, 0);
				break;
			case GameRoom.PLAYER_TYPE_WAITING:
			case GameRoom.PLAYER_TYPE_DISCONNECTED:
				drawImage(g, images[IMAGE_ROOM_WAIT], x, y, 0);
				break;
			case GameRoom.PLAYER_TYPE_AI:
				drawImage(g, images[IMAGE_ROOM_AI], x, y, 0);
				break;
			default:
				break;
			}
			x += itemW;
		}
	}

	/**
	 * Waiting room: the room preview plus a back button.
	 */
	void drawRoomWaiting(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawRoomPreview(g);

		drawButton(g, BUTTON_BACK);
	}

	/**
	 * Puts each seat's name box around the table, starting with the local seat at the bottom and
	 * going round: right, top, then left. This matches the seat order drawMJGame uses. Nothing is
	 * drawn until the room is known.
	 */
	private void drawWaitState(Graphics g) {
		GameRoom room = (GameRoom) res.htGameRoom.get(res.roomID);
		if (room == null) {
			return;
		}
		int index = res.currentPlayerPos;
		drawPlayerInfo(g, room.playerType[index], room.player[index], 120, 240 - 21);
		index = (index + 1) % 4;
		drawPlayerInfo(g, room.playerType[index], room.player[index], 205, 156);

		index = (index + 1) % 4;
		drawPlayerInfo(g, room.playerType[index], room.player[index], 120, 70);

		index = (index + 1) % 4;
		drawPlayerInfo(g, room.playerType[index], room.player[index], 35, 156);
	}

	public void drawMyDirection(Graphics g) {
		int index = getWindPos(res.currentPlayerPos);
		drawImage(g, images[DIR_4_IMAGE[index]], 176, 205, 0);
	}

	/**
	 * Converts a seat into its wind for this hand, counting from gameStarter: with gameStarter 3,
	 * seat 1 gives (1 + 4 - 3) % 4 = 2. Adding 4 keeps the result from going negative.
	 */
	public int getWindPos(int index) {
		return (index + 4 - res.mjGame.gameStarter) % 4;
	}

	/**
	 * Name text colour by seat type: white for human seats, light green for waiting or
	 * disconnected seats, light blue for AI, and white for anything else.
	 */
	private int charColor(char type) {
		switch (type) {
		case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
		case GameRoom.PLAYER_TYPE_PC_PLAYER:
			return 0xffffff;
		case GameRoom.PLAYER_TYPE_WAITING:
		case GameRoom.PLAYER_TYPE_DISCONNECTED:
			return 0xaaffaa;
		case GameRoom.PLAYER_TYPE_AI:
			return 0xaaaaff;
		default:
			return 0xffffff;
		}
	}

	/**
	 * Draws a seat's name box centred at x, with y as its top edge. A known human player also gets
	 * a face image 53 pixels above the box, 25 pixels left of centre.
	 */
	private void drawPlayerInfo(Graphics g, char type, String playerId, int x,
			int y) {
		switch (type) {
		case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
		case GameRoom.PLAYER_TYPE_PC_PLAYER:
			GamePlayer playerInfo = (GamePlayer) res.htGamePlayer.get(playerId);
			if (playerInfo == null) {
				drawBoxString(g, x, y, res.iGameText[97], charColor(type), 50);
			} else {
				drawBoxString(g, x, y,
						GameResource.trimString(playerInfo.nickname,
								GameResource.font, 80), charColor(type), 50);
				y -= 53;
				drawFaceBG(g, playerInfo.playerPhotoIndex, x - 25, y);
			}
			break;
		case GameRoom.PLAYER_TYPE_WAITING:
		case GameRoom.PLAYER_TYPE_DISCONNECTED:
			drawBoxString(g, x, y, res.iGameText[98], charColor(type), 50);
			break;
		case GameRoom.PLAYER_TYPE_AI:
			drawBoxString(g, x, y, res.iGameText[91], charColor(type), 50);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws a text box at least maxWidth wide, centred on x: a 2-pixel frame in the border colour
	 * around a black fill 21 pixels tall plus padding. Text wider than maxWidth widens the box to
	 * fit.
	 */
	public void drawBoxString(Graphics g, int x, int y, String msg, int fontColor, int maxWidth) {
		int w = Math.max(maxWidth, getStringWidth(msg, g.getFont()));
		int h = 21;

		fillRect(g, x - w / 2 - 2, y - 2, w + 4, h + 4, 0x7e1c1c);
		fillRect(g, x - w / 2 - 1, y - 1, w + 2, h + 2, 0);
		drawString(g, msg, x, y, 17, fontColor);
	}

	void drawIntroduction(Graphics g) {
		drawAlertPage(g, TITLE_INFO);
		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);
	}

	void drawLogo(Graphics g) {
		fillRect(g, 0, 0, 240, 260, 0xffffff);
		drawImage(g, images[IMAGE_MG_LOGO], 120, 130, 3);
	}

	/**
	 * Trial notice. The text is rewrapped every frame so the remaining time added to its last line
	 * reflects the current remainTime and is not appended twice. At zero the last line becomes
	 * iGameText[157], and the left soft-key text switches from 159 to 161.
	 */
	void drawTrialVersionNotify(Graphics g) {
		drawImage(g, images[0], 0, 0, 20);
		res.displayTexts = null;
		res.displayTexts = StringFunction.stringToDisplayArray(
				GameResource.font, res.iGameText[156], 217);
		if (res.remainTime <= 0) {
			res.displayTexts[res.displayTexts.length - 1] = res.iGameText[157];
		} else {
			res.displayTexts[res.displayTexts.length - 1] += Integer
					.toString(res.remainTime)
					+ res.iGameText[158];
		}
		UIHelper.setDrawRegion(9, 9, 227, 187);
		g.setColor(0xfac800);
		UIHelper.drawText(g, res.displayTexts, res.currentIndex, 22, 20, null);

		resetClip(g);

		drawBottomBar(g);
		if (res.remainTime <= 0) {
			drawRoundString(g, res.iGameText[161], 0, 260, 36, 0, 0xfac800);
		} else {
			drawRoundString(g, res.iGameText[159], 0, 260, 36, 0, 0xfac800);
		}

		drawRoundString(g, res.iGameText[160], 240, 260, 40, 0, 0xfac800);
	}

	void drawLoginMenu(Graphics g) {
		drawMenu(g, res.loginString);
	}

	void drawPressAnyKey(Graphics g) {
		drawImage(g, images[IMAGE_GAMETITLE], 0, 0, 20);
		// (frameCount / 2) % 3 hides the prompt for frames 2 and 3 of every 6, so it shows for 4
		// frames out of 6.
		if (((res.frameCount / 2) % 3) != 1) {
			drawRoundString(g, res.iGameText[155], 120, 209, 17, 0xfac800, 0);
		}
	}

	void drawMainMenu(Graphics g) {
		drawMenu(g, res.menuString);
	}

	/**
	 * Title image with a menu box listing menuString, with the cursor at res.menuIndex.
	 */
	void drawMenu(Graphics g, String[] menuString) {
		drawImage(g, images[IMAGE_GAMETITLE], 0, 0, 20);
		drawMainMenuCore(g, menuString, res.menuIndex);
	}

	/**
	 * Draws up to 3 rows of a menu in a box above the bottom bar. Rows start one above the cursor,
	 * but on the last item the window ends at the cursor. With 5 items and the cursor on 4, rows 2
	 * to 4 show with the cursor on the third row; on item 0, rows 0 to 2 show.
	 */
	private void drawMainMenuCore(Graphics g, String[] menuString, int menuIndex) {
		int x = 0;
		String[] content = menuString;
		int maxLineY = 22;
		// The box is one row taller than the visible rows; the text begins half a row below its
		// top edge.
		int h = (Math.min(content.length, MENU_MAX_SHOW_ROW) + 1) * maxLineY;
		int w = 240;

		int _y = 231 - h - MENU_PADY - 0;
		g.setColor(0);
		fillRect(g, x, _y, w, h);// background
		// draw bar top,bottom
		fillRect(g, x, _y, w, 1, 0xfac800);
		fillRect(g, x, _y + h, w, 1, 0xfac800);
		// draw text
		_y += (maxLineY >> 1);
		int startIndex = menuIndex;
		startIndex -= 1;
		if (menuIndex == content.length - 1) {
			startIndex = menuIndex - (MENU_MAX_SHOW_ROW - 1);
		}
		if (startIndex < 0) {
			startIndex = 0;
		}
		int lineEnd = Math.min(startIndex + MENU_MAX_SHOW_ROW, content.length);
		// cursor
		g.setColor(0x7e1c1c);
		int cursorY = _y + ((menuIndex - startIndex) * maxLineY);
		fillRect(g, x, cursorY - 1, w, maxLineY + 2);
		// draw menu
		int offsetX = 120;
		g.setColor(0xfac800);
		for (int i = startIndex; i < lineEnd; i++) {
			drawString(g, menuString[i], offsetX, _y, 17);
			_y += maxLineY;
		}
	}

	/**
	 * Draws the table: background, the local wind, the discard pile, then the four seats rotated
	 * so the local seat is at the bottom. An active event shows its animation with the acting
	 * player's face and name. Otherwise, if the local seat is choosing among actions, an action
	 * panel lists the tiles involved and which action types are offered.
	 */
	public void drawMJGame(Graphics g) {
		drawMJGameBG(g);
		drawMyDirection(g);

		int index = 0;
		// Only the last 96 discards fit: 100 discards start at index 4.
		if (res.mjGame.throwCardLength > 96) {
			index = res.mjGame.throwCardLength - 96;
		}
		int cardIndex = 0;
		for (; index < res.mjGame.throwCardLength; index++) {
			int card = res.mjGame.throwedCard[index];
			// Discards form a 12-column grid of 12×16 cells from (48, 40); the 14th shown discard
			// (cardIndex 13) goes at (60, 56).
			drawThrowCardCenter(g, 48 + (cardIndex % 12) * 12,
					40 + (cardIndex / 12) * 16, card);
			cardIndex++;
		}
		// Seats go across, right and left first, and the local seat last, so its tiles paint over
		// any overlap.
		drawMJGamePlayer3(g, res.mjGame.mjPlayers[(res.currentPlayerPos + 2) % 4]);
		drawMJGamePlayer2(g, res.mjGame.mjPlayers[(res.currentPlayerPos + 1) % 4]);
		drawMJGamePlayer4(g, res.mjGame.mjPlayers[(res.currentPlayerPos + 3) % 4]);
		drawMJGamePlayer1(g, res.mjGame.mjPlayers[(res.currentPlayerPos + 0) % 4]);
		drawQuickMessage(g);

		if (res.mjGame.event != -1) {
			resetClip(g);
			int ix = 0;
			int pos = -1;
			// animation frame
			if (res.frameCount % 2 == 1) {
				ix = 48;
			}
			switch (res.mjGame.event) {
			case EVENT_SHEUNG:
				pos = IMAGE_SHEUNG;
				break;
			case EVENT_PONG:
				pos = IMAGE_PON;
				break;
			case EVENT_KONG:
				pos = IMAGE_GON;
				break;
			case EVENT_WIN:
				pos = IMAGE_WU;
				break;
			default:
				break;
			}

			if (pos != -1) {
				// Seat of the acting player relative to the local one: with local seat 2 and
				// eventPlayer 1, (4 - 2 + 1) % 4 = 3, the left side.
				int index1 = (4 - res.currentPlayerPos + res.mjGame.eventPlayer) % 4;
				int boxH = 21;
				int gx = 93;
				int gy = 78;
				int nx = 0;
				int ny = 0;
				int marginX = 25;

				// The animation goes near that seat: bottom and top sit centred with the name
				// offset 50 to the right; right and left sit at the side with the image below the
				// face.
				switch (index1) {
				case 0:
					gx -= 24;
					gy = 260 - marginX - boxH - 50;
					nx = 50;
					break;
				case 1:
					gx = 240 - marginX - 50;
					ny = 50 + boxH + 2;
					nx = 1;
					break;
				case 2:
					gx -= 24;
					gy = marginX;
					nx = 50;
					break;
				case 3:
					gx = 20;
					ny = 50 + boxH + 2;
					nx = 1;
					break;
				default:
					break;
				}

				// A negative eventPlayer draws only the animation, without a face or name box.
				if (res.mjGame.eventPlayer >= 0) {
					drawFaceBG(g, res.players[index1], gx, gy);
				}
				drawClipImage(g, images[pos], gx + nx, gy + ny, ix, 0, 48, 48);
				resetClip(g);
				if (res.mjGame.eventPlayer >= 0) {
					String playername = res.getPlayername(res.mjGame.eventPlayer);
					playername = GameResource.trimString(playername, GameResource.font, 80);
					drawBoxString(g, gx + 25, gy + 50, playername, 0xffffff, 50);
				}
			}
		} else {
			// The action panel draws only while the reply is PLAYER_THINKING and
			// replyThinkingIndex is a valid index into processingThinkingOrder.
			if (res.mjGame.reply == PLAYER_THINKING
					&& res.mjGame.processingThinkingOrder != null
					&& res.mjGame.processingThinkingOrder.size() > res.mjGame.replyThinkingIndex
					&& res.mjGame.replyThinkingIndex >= 0) {

				// Sorts every pending order into four groups in button order: 0 pong, 1 chow
				// (sheung), 2 kong, 3 win. A button is masked when its group is empty.
				Vector[] otherAction = new Vector[4];
				for (int i = 0; i < 4; i++) {
					otherAction[i] = new Vector();
				}

				ThinkingOrder order = (ThinkingOrder) res.mjGame.processingThinkingOrder
						.elementAt(res.mjGame.replyThinkingIndex);
				int eatIndex = -1;

				// eatIndex is the group of the order currently selected, used to place the two
				// iGameText markers beside that button.
				switch (order.iActionIndex) {
				case ACTION_SHEUNG1:
				case ACTION_SHEUNG2:
				case ACTION_SHEUNG3:
					eatIndex = 1;
					break;
				case ACTION_PONG:
					eatIndex = 0;
					break;
				case ACTION_KONG:
				case ACTION_SELF_KONG1:
				case ACTION_SELF_KONG2:
				case ACTION_SELF_KONG3:
				case ACTION_SELF_KONG4:
				case ACTION_SELF_KONG5:
				case ACTION_SELF_KONG6:
				case ACTION_SELF_KONG7:
				case ACTION_SELF_KONG8:
				case ACTION_SELF_KONG9:
					eatIndex = 2;
					break;
				case ACTION_WIN:
				case ACTION_STEAL_KONG_WIN:
				case ACTION_SELF_WIN:
					eatIndex = 3;
					break;
				default:
					break;
				}

				for (int i = 0; i < res.mjGame.processingThinkingOrder.size(); i++) {
					ThinkingOrder other = (ThinkingOrder) res.mjGame.processingThinkingOrder
							.elementAt(i);
					switch (other.iActionIndex) {
					case ACTION_SHEUNG1:
					case ACTION_SHEUNG2:
					case ACTION_SHEUNG3:
						otherAction[1].addElement(new Integer(i));
						break;
					case ACTION_PONG:
						otherAction[0].addElement(new Integer(i));
						break;
					case ACTION_KONG:
					case ACTION_SELF_KONG1:
					case ACTION_SELF_KONG2:
					case ACTION_SELF_KONG3:
					case ACTION_SELF_KONG4:
					case ACTION_SELF_KONG5:
					case ACTION_SELF_KONG6:
					case ACTION_SELF_KONG7:
					case ACTION_SELF_KONG8:
					case ACTION_SELF_KONG9:
						otherAction[2].addElement(new Integer(i));
						break;
					case ACTION_WIN:
					case ACTION_STEAL_KONG_WIN:
					case ACTION_SELF_WIN:
						otherAction[3].addElement(new Integer(i));
						break;
					default:
						break;
					}
				}

				int sec_y = 0;
				int[] cards = new int[3];
				// Only the local seat's pending choice is shown.
				if (order.iIndexPlayer != res.currentPlayerPos) {
					return;
				}
				int firstindex = -1;
				switch (order.iActionIndex) {
				// Chow tiles step by 4 in value (one rank), and firstindex marks the claimed tile.
				// With iRefCard 20, ACTION_SHEUNG1 shows 12, 16, 20 with the frame on the third
				// tile; SHEUNG3 shows 20, 24, 28 with the frame on the first.
				case ACTION_SHEUNG1:
					sec_y = 0;
					firstindex = 2;
					cards[0] = order.iRefCard - 8;
					cards[1] = cards[0] + 4;
					cards[2] = cards[0] + 8;
					break;
				case ACTION_SHEUNG2:
					sec_y = 0;
					firstindex = 1;
					cards[0] = order.iRefCard - 4;
					cards[1] = cards[0] + 4;
					cards[2] = cards[0] + 8;
					break;
				case ACTION_SHEUNG3:
					sec_y = 0;
					firstindex = 0;
					cards[0] = order.iRefCard;
					cards[1] = cards[0] + 4;
					cards[2] = cards[0] + 8;
					break;
				case ACTION_PONG:
					sec_y = 40;
					firstindex = 0;
					cards[0] = order.iRefCard;
					cards[1] = cards[0];
					cards[2] = cards[0];
					break;
				case ACTION_KONG:
					firstindex = 0;
					sec_y = 80;
					cards = new int[4];
					cards[0] = order.iRefCard;
					cards[1] = cards[0];
					cards[2] = cards[0];
					cards[3] = cards[0];
					break;
				// A win shows only the claimed tile in the middle slot; the -1 slots are skipped
				// but still advance x.
				case ACTION_WIN:
				case ACTION_STEAL_KONG_WIN:
					firstindex = 1;
					cards[0] = -1;
					cards[1] = order.iRefCard;
					cards[2] = -1;
					sec_y = 120;
					break;
				case ACTION_SELF_KONG1:
				case ACTION_SELF_KONG2:
				case ACTION_SELF_KONG3:
				case ACTION_SELF_KONG4:
				case ACTION_SELF_KONG5:
				case ACTION_SELF_KONG6:
				case ACTION_SELF_KONG7:
				case ACTION_SELF_KONG8:
				case ACTION_SELF_KONG9:
					firstindex = 0;
					sec_y = 80;
					cards = new int[4];
					// For self kongs, the tile value is iRefCard minus 144.
					cards[0] = order.iRefCard - 144;
					cards[1] = cards[0];
					cards[2] = cards[0];
					cards[3] = cards[0];
					break;
				case ACTION_SELF_WIN:
					cards = new int[0];
					sec_y = 120;
					break;
				case ACTION_THROW_CARD:
					// A throw-card order draws nothing while the draw action is cancelled.
					if (res.mjGame.isCancelGetCardAction) {
						return;
					}
					sec_y = 160;
					break;
				default:
					break;
				}
				resetClip(g);

				if (order.iIndexPlayer != res.currentPlayerPos) {
					return;
				}
				// bg
				if (sec_y >= 0) {
					// Panel with a grey tile strip at the top and four button rows 23 pixels apart
					// from y 104, in the same order as the groups.
					fillRoundRect(g, 64, 67, 111, 135, 2, 2, 0x000000, 0x7e1c1c);
					drawRect(g, 77, 71, 84, 30, 1, 1, 0x0);
					fillRect(g, 78, 72, 82, 28, 0x444444);
					int eata_y = 104;
					for (int i = 0; i < 4; i++) {
						int action = IMAGE_PON;
						if (i == 0) {
							action = IMAGE_BUT_PONG_ON;
						} else if (i == 1) {
							action = IMAGE_BUT_SHEUNG_ON;
						} else if (i == 2) {
							action = IMAGE_BUT_KONG_ON;
						} else if (i == 3) {
							action = IMAGE_BUT_WU_ON;
						}
						drawImage(g, images[action], 92, eata_y, 0);
						// An offered action gets the iGameText[31] and [32] markers on either side
						// if it is the selected group; an action that is not offered is greyed by
						// the mask image.
						if (otherAction[i].size() > 0) {
							if (i == eatIndex) {
								drawRoundString(g, res.iGameText[31], 67, eata_y + 1, 0, 0xfac800, 0);
								drawRoundString(g, res.iGameText[32], 148, eata_y + 1, 0, 0xfac800, 0);
							}
						} else {
							drawImage(g, images[IMAGE_ACTIONMASK], 92, eata_y, 0);
						}

						eata_y += 23;
					}
				}
				// Keeps the tile row centred in the strip: three 17-pixel tiles from 93 and four
				// from 85 both centre near x 119.
				int m_x = 93;
				if (cards.length == 4) {
					m_x = 85;
				}
				for (int j = 0; j < cards.length; j++) {
					if (cards[j] >= 0) {
						drawP1HoldCard(g, m_x, 72, cards[j]);
						if (j == firstindex) {
							drawRect(g, m_x, 72, 17, 27, 1, 1, 0xff0000);
						}
					}
					m_x += 17;
				}

				for (int i = 0; i < 4; i++) {
					otherAction[i].removeAllElements();
				}
			}
		}
	}

	/**
	 * Draws the table background and the status box above the local hand. The box shows the
	 * prevailing wind icon, two frames of the round strip, the count image and the number of tiles
	 * left, 144 - nextCard. The local player's flowers are drawn below.
	 */
	void drawMJGameBG(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		int imgIndex = 0;
		switch (res.mjGame.gameWind) {
		case 0:
			imgIndex = IMAGE_ICON_EAST_ON;
			break;
		case 1:
			imgIndex = IMAGE_ICON_SOUTH_ON;
			break;
		case 2:
			imgIndex = IMAGE_ICON_WEST_ON;
			break;
		case 3:
			imgIndex = IMAGE_ICON_NORTH_ON;
			break;
		default:
			break;
		}
		int dirW = getImageWidth(images[imgIndex]);

		// The round image holds 5 equal frames; frame gameStarter is drawn first, then frame 4.
		int sw = getImageWidth(images[IMAGE_ROUND]) / 5;
		Image countImage = images[IMAGE_MJ_BG];
		int frameW = getImageWidth(countImage);
		int frameH = getImageHeight(countImage);
		int frameSpace = 4;

		int totalW = (sw + 1) * 2;
		totalW += frameW;
		totalW += 24 + frameSpace * 5;

		int x = (240 - totalW + dirW) >> 1;
		int dirH = getImageHeight(images[imgIndex]);
		int h = Math.max(Math.max(21, dirH), frameH) + 4;
		int dirY = 231 - dirH - h - 4;
		fillRect(g, x, dirY, totalW, h, 0x0);
		drawRect(g, x, dirY, totalW, h, 0x7e1c1c);

		drawImage(g, images[imgIndex], x - 2, dirY + h / 2, 10);

		int tempOffsetX = x + frameSpace;
		int sh = getImageHeight(images[IMAGE_ROUND]);
		int cy = (h - sh) >> 1;
		drawClipImage(g, images[IMAGE_ROUND], tempOffsetX, dirY + cy, res.mjGame.gameStarter * sw, 0, sw, sh);
		tempOffsetX += (sw + 1);
		drawClipImage(g, images[IMAGE_ROUND], tempOffsetX, dirY + cy, 4 * sw, 0, sw, sh);
		tempOffsetX += (sw + 1 + frameSpace * 2);
		resetClip(g);

		drawImage(g, countImage, tempOffsetX, dirY + (h - frameH) / 2, 20);
		tempOffsetX += (frameW + 1);
		int digitY = (h - getImageHeight(images[IMAGE_NUMBER_CORE])) / 2;
		// Digit frame 10 of IMAGE_NUMBER_CORE, at source x 70, is drawn just before the count.
		drawClipImage(g, images[IMAGE_NUMBER_CORE], tempOffsetX, dirY + digitY, 70, 0, 7, 11);
		// remaining cards
		drawTableDig(g, tempOffsetX + frameSpace, dirY + digitY, 144 - res.mjGame.nextCard);
		resetClip(g);

		// draw flower
		drawFlower(g, res.currentPlayerPos, 41, 209);
		resetClip(g);
	}

	/**
	 * Local seat at the bottom, from the left. Melds come first as face-up tiles, with a kong's
	 * fourth tile raised over the middle one. The hand follows in cardDisplayHolding order, or the
	 * winner's tiles face-up in holding order.
	 */
	void drawMJGamePlayer1(Graphics g, MJPlayer player) {
		int index = 0;
		int px = 0;
		int py = 231;
		// draw pair pattern
		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			for (int j = 0; j < 3; j++) {
				drawThrowCard(g, px, py, player.cardShow[index]);
				index++;
				px += 17;
			}
			if (pIndex == SHOW_KONG) {
				// After three 17-pixel tiles px is 51 past the meld start; minus 33 puts the
				// fourth tile 18 pixels in, 8 pixels higher.
				drawThrowCard(g, px - 33, py - 8, player.cardShow[index]);
				index++;
			}
		}
		px += 1;
		if (res.mjGame.winPlayer != player.position) {
			int eventCardIndex = -1;
			// A hand of 3n+2 tiles has just drawn or claimed a tile: replyCardIndex marks the tile
			// raised by 4 pixels, and the last tile is set 1 pixel apart.
			if (player.holdingLength % 3 == 2) {
				eventCardIndex = res.mjGame.replyCardIndex;
			}
			int last;
			for (last = 0; last < player.holdingLength - 1; last++) {
				int cy = py;
				if (eventCardIndex == last) {
					cy -= 4;
				}
				drawP1HoldCard(g, px, cy,
						player.cardHolding[player.cardDisplayHolding[last]]);
				px += 17;
			}
			if (player.holdingLength % 3 == 2) {
				px += 1;
			}
			int cy = py;
			if (eventCardIndex == last) {
				cy -= 4;
			}
			drawP1HoldCard(g, px, cy,
					player.cardHolding[player.cardDisplayHolding[last]]);

		} else {
			for (int i = 0; i < player.holdingLength; i++) {
				drawThrowCard(g, px, py, player.cardHolding[i]);
				px += 17;
			}
		}
	}

	/**
	 * Right seat, drawn from the bottom upward at x 214. The first meld tile shows at full height,
	 * and later tiles overlap by 6 pixels. The hand shows as tile backs: one full back, then
	 * 10-pixel slices, and a 13-pixel slice on top when holding 3n+2 tiles.
	 */
	void drawMJGamePlayer2(Graphics g, MJPlayer player) {
		int index = 0;
		int py = 238;
		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			int j = 0;
			if (index == 0) {
				// The first tile steps up 19 pixels and shows its full 21 pixels; each later tile
				// steps up 15.
				py = py - 21 + 2;
				drawThrowCard2(g, 214, py, player.cardShow[index], true);
				index++;
				j = 1;
			}
			for (; j < 3; j++) {
				py = py - 21 + 6;
				drawThrowCard2(g, 214, py, player.cardShow[index], false);
				index++;
			}
			// A kong's fourth tile goes 14 pixels below the last meld tile, one pixel further
			// left.
			if (pIndex == SHOW_KONG) {
				drawThrowCard2(g, 213, py + 14, player.cardShow[index], true);
				index++;
			}
		}
		if (res.mjGame.winPlayer != player.position) {
			// With no melds the hand starts 14 pixels lower, near the bottom of the column.
			if (player.cardPatternIndex.size() == 0) {
				py -= 14;
			}
			// draw first holding card
			py -= 27;
			drawClipImage(g, images[IMAGE_TILES_BG], 219, py, 12, 0, 12, 27);
			// draw other holding card
			for (int i = 1; i < player.holdingLength - 1; i++) {
				py -= 10;
				drawClipImage(g, images[IMAGE_TILES_BG], 219, py, 12, 0, 12, 10);
			}
			// draw new holding card
			if (player.holdingLength % 3 == 2) {
				drawClipImage(g, images[IMAGE_TILES_BG], 219, py - 13 + 1, 12, 0, 12, 13);
			} else if (player.holdingLength > 1) {
				drawClipImage(g, images[IMAGE_TILES_BG], 219, py - 10 + 1, 12, 0, 12, 10);
			}
			resetClip(g);
		} else {
			for (int i = 0; i < player.holdingLength; i++) {
				py -= 15;
				drawThrowCard2(g, 214, py, player.cardHolding[i], false);
			}
		}
	}

	/**
	 * Top seat, drawn from x 223 leftward with mirrored tiles. Tile backs come from source x 41 of
	 * IMAGE_TILES_BG, and the newest tile of a 3n+2 hand is set 2 extra pixels apart.
	 */
	void drawMJGamePlayer3(Graphics g, MJPlayer player) {
		int index = 0;
		int px = 223;
		int py = 0;

		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			for (int j = 0; j < 3; j++) {
				drawThrowCard3(g, px, py, player.cardShow[index]);
				index++;
				px -= 17;
			}
			if (pIndex == SHOW_KONG) {
				drawThrowCard3(g, px + 33, py - 8, player.cardShow[index]);
				index++;
			}
		}
		px -= 2;
		if (res.mjGame.winPlayer != player.position) {
			for (int i = 0; i < player.holdingLength - 1; i++) {
				drawClipImage(g, images[IMAGE_TILES_BG], px, py, 41, 0, 17, 27);
				px -= 17;
			}
			if (player.holdingLength % 3 == 2) {
				px -= 2;
			}
			drawClipImage(g, images[IMAGE_TILES_BG], px, py, 41, 0, 17, 27);
			resetClip(g);
		} else {
			for (int i = 0; i < player.holdingLength; i++) {
				drawThrowCard3(g, px, py, player.cardHolding[i]);
				px -= 17;
			}
		}
	}

	/**
	 * Left seat, drawn downward from y 23 at x 4. The last tile of the last meld shows at full
	 * height, and other meld tiles overlap by 6 pixels. The hand shows as slices with a full tile
	 * back at the bottom.
	 */
	void drawMJGamePlayer4(Graphics g, MJPlayer player) {
		int index = 0;
		int py = 23;
		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			for (int j = 0; j < 3; j++) {
				if (i == player.cardPatternIndex.size() - 1 && j == 2) {
					drawThrowCard4(g, 4, py, player.cardShow[index], true);
					py = py + 21 - 2;
					index++;
				} else {
					drawThrowCard4(g, 4, py, player.cardShow[index], false);
					py = py + 21 - 6;
					index++;
				}
			}
			if (pIndex == SHOW_KONG) {
				drawThrowCard4(g, 5, py - 36, player.cardShow[index], true);
				index++;
			}
		}
		if (res.mjGame.winPlayer != player.position) {

			// The hand starts 7 pixels above the end of the melds, or 37 pixels from the top (23 +
			// 14) when there are none.
			py = (player.cardPatternIndex.size() > 0) ? (py - 7) : (py + 14);
			for (int i = 0; i < player.holdingLength - 2; i++) {
				drawClipImage(g, images[IMAGE_TILES_BG], 6, py, 0, 0, 12, 10);
				py += 10;
			}

			if (player.holdingLength % 3 == 2) {
				drawClipImage(g, images[IMAGE_TILES_BG], 6, py, 0, 0, 12, 13);
				py += 13;
			} else if (player.holdingLength > 1) {
				drawClipImage(g, images[IMAGE_TILES_BG], 6, py, 0, 0, 12, 10);
				py += 10;
			}
			drawClipImage(g, images[IMAGE_TILES_BG], 6, py, 0, 0, 12, 27);
			resetClip(g);
		} else {
			for (int i = 0; i < player.holdingLength; i++) {
				drawThrowCard4(g, 4, py, player.cardHolding[i], true);
				py += 15;
			}
		}
	}

	/**
	 * Result page: the winner's melds and winning hand, the pattern names, the winner's face and
	 * name, the fan total and this hand's score change.
	 */
	void drawMJGameResult(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		drawTitle(g, TITLE_RESULT);

		int px = 1;
		int py = 52;

		MJPlayer player = res.mjGame.mjPlayers[res.mjGame.winPlayer];
		int index = 0;

		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			switch (pIndex) {
			case SHOW_SHEUNG:
			case SHOW_PONG:
				for (int j = 0; j < 3; j++) {
					drawThrowCard(g, px, py, player.cardShow[index]);
					px += 17;
					index++;
				}
				break;
			case SHOW_KONG:
				for (int j = 0; j < 3; j++) {
					drawThrowCard(g, px, py, player.cardShow[index]);
					px += 17;
					index++;
				}
				drawThrowCard(g, px - 33, py - 8, player.cardShow[index]);
				index++;
				break;
			default:
				break;
			}
		}
		// Tiles after the melds, up to showLength, complete the winning hand.
		while (index < player.showLength) {
			drawThrowCard(g, px, py, player.cardShow[index]);
			px += 17;
			index++;
		}
		// winning patterns
		int iy = 89;
		int leftX = 60;
		int rightX = 180;

		// Pattern names go in two columns at x 60 and 180, 22 pixels per row from y 89. The loop
		// stops after the first name at y 159 or below, so at most 9 names show: the 9th sits at y
		// 177.
		for (int i = 0; i < res.winPattern.length; i++) {
			px = (i & 1) == 0 ? leftX : rightX;
			py = (i >> 1) * 22 + iy;

			drawRoundString(g, MJGame.WO_INFO_NAME[res.winPattern[i]], px, py, 17, 0, 0xfac800);
			if (py >= 159) {
				break;
			}
		}
		px = 0;
		py = 180;
		int windex = res.mjGame.winPlayer;
		int faceIndex = res.players[windex];
		PlayerInfo playerInfo = res.playerInfos[faceIndex];
		drawFace(g, faceIndex, px, py, false);
		String playername = res.getPlayername(res.mjGame.winPlayer);
		drawString(g, GameResource.trimString(playername, GameResource.font, 120),
				px + 50, py + 4 + 21, 0, 0xfac800);
		drawString(g, res.iGameText[35] + res.winScore, 238,
				py + 1, 24, 0xfac800);
		// draw additional score
		drawRoundString(g, res.iGameText[150] + res.lastOffsetScore[windex],
				238, py + 50 - 21 - 1, 24, 0, 0xfac800);

		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
	}

	/**
	 * Draws an upright face-up tile: the back from IMAGE_TILES_BG, then the face frame 5 pixels
	 * lower. value >> 2 is the tile type, and its row and column in the 9-column strip are type /
	 * 9 and type % 9: value 37 gives type 9, row 1, column 0.
	 */
	void drawP1HoldCard(Graphics g, int px, int py, int value) {
		int index = value >> 2;
		int dx = index / 9;
		int off_x = index % 9;

		drawClipImage(g, images[IMAGE_TILES_BG], px, py, 24, 0, 17, 27);
		drawClipImage(g, images[IMAGE_MJ_TILE_MID1], px + 0, py + 5, off_x * 17, dx * 21, 17, 21);
		resetClip(g);
	}

	/**
	 * Draws value right to left, ending at px, one 7-pixel digit at a time, with the plus image
	 * before it when additional is set. 305 places 5, 0 and 3 at px-7, px-14 and px-21; 0 draws a
	 * single 0, and a negative value draws no digits.
	 */
	void drawResultScore(Graphics g, int value, int px, int py, boolean additional) {
		while (value >= 0) {
			int img = value % 10;
			drawClipImage(g, images[IMAGE_NUMBER_SCORE], px - 7, py, img * 7, 0, 7, 9);
			px -= 7;
			if (value < 10) {
				break;
			}
			value /= 10;
		}
		resetClip(g);
		if (additional) {
			drawImage(g, images[IMAGE_ADD], px - 7, py, 0);
		}
	}

	/**
	 * Player selection. A strip of 4 faces scrolls through res.playerInfos, the cursor is
	 * res.menuIndex within it, and the chosen face is shown large above with its name. Faces taken
	 * by the first selectedPlayer seats are marked: a player icon for seat 0 and a CPU icon for
	 * the others.
	 */
	void drawSeletePlayer(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawTitle(g, TITLE_SELECT_PLAYER);
		drawImage(g, images[IMAGE_SELECT_PANE], 0, 61, 20);

		// The index of the highlighted face is the strip scroll plus the cursor; 0 is the user,
		// labelled with their own nickname.
		int progressCount = res.menuIndex + res.currentIndex;
		if (progressCount > 0) {
			Image pImage = images[IMAGE_BIG_4];
			int pw = getImageWidth(pImage);
			int ph = getImageHeight(pImage);
			int minValue = res.playerInfos.length - 1;

			// IMAGE_BIG_4 is cut into playerInfos.length - 1 equal frames for faces 1 onward: with
			// 5 entries, face 3 uses frame 2, a quarter of the image wide.
			drawClipImage(g, pImage, 95, 37, pw * (progressCount - 1) / minValue, 0,
					pw / minValue, ph);
			resetClip(g);
		}

		String playername;
		if (progressCount == 0) {
			playername = res.playerInfo.nickname;
			playername = GameResource.trimString(playername,
					GameResource.font, 120);
		} else {
			playername = res.playerInfos[progressCount].stringMessage1;
		}
		drawString(g, playername, 15, 140, 20, 0xfac800);
		drawImage(g, images[progressCount + IMAGE_HEAD0], 17, 76, 20);
		int cellCount = 4;
		int cellW = 240 / cellCount;
		int startX = (cellW - 50) >> 1;
		for (int i = 0; i < cellCount; i++) {
			int playerIndex = res.currentIndex + i;
			int x = cellW * i + startX;
			drawFace(g, playerIndex, x, 170, res.menuIndex == i);

			for (int j = 0; j < res.selectedPlayer; j++) {
				if ((res.players[j] == playerIndex)) {
					drawImage(g, images[j == 0 ? IMAGE_ICON_PLAYER : IMAGE_ICON_CPU], x, 220, 6);
					break;
				}
			}
		}

		// blinking scroll arrows
		if (((renderTick >> 1) & 1) == 0) {
			if (res.currentIndex > 0) {
				drawImage(g, images[IMAGE_LEFT_BTN], 0, 195, 6);
			}
			if (res.currentIndex + 4 < res.playerInfos.length) {
				drawImage(g, images[IMAGE_RIGHT_BTN], 240, 195, 10);
			}
		}
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
		drawButton(g, BUTTON_CANCEL);
	}

	/**
	 * White for the row being edited, the usual text colour for the others.
	 */
	public int getSettingColor(int now, int current) {
		if (now == current) {
			return 0xffffff;
		}
		return 0xfac800;
	}

	/**
	 * Settings page: row 0 is the volume with five rising bars, and row 1 is the nickname. The row
	 * being edited is white.
	 */
	void drawSetting(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		int tx = 110;
		int color = getSettingColor(res.currentIndex, 0);
		drawRoundString(g, res.iGameText[30], tx, 90, 24, 0, color);

		// volume bars, higher volume fills all lower bars too
		switch (res.soundVol) {
		case 5:
			fillRect(g, 181, 78, 12, 25, 0xd25400);
		case 4:
			fillRect(g, 168, 81, 12, 22, 0xf66e00);
		case 3:
			fillRect(g, 155, 84, 12, 19, 0xff890a);
		case 2:
			fillRect(g, 142, 87, 12, 16, 0xffa748);
		case 1:
			fillRect(g, 129, 90, 12, 13, 0xffc280);
			break;
		default:
			break;
		}
		drawRect(g, 181, 78, 12, 25, 1, 1, 0xfac800);
		drawRect(g, 168, 81, 12, 22, 1, 1, 0xfac800);
		drawRect(g, 155, 84, 12, 19, 1, 1, 0xfac800);
		drawRect(g, 142, 87, 12, 16, 1, 1, 0xfac800);
		drawRect(g, 129, 90, 12, 13, 1, 1, 0xfac800);

		color = getSettingColor(res.currentIndex, 1);
		drawRoundString(g, res.iGameText[106], tx, 117, 24, 0, color);
		String playerName = res.playerInfo.nickname;
		playerName = GameResource.trimString(playerName, GameResource.font, 109);
		drawRoundString(g, playerName, 129, 117, 20, 0, 0xfac800);

		drawTitle(g, TITLE_SETTING);

		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);
	}

	/**
	 * Draws a number up to 999 in three 8-pixel slots, leaving leading zeros blank. 7 fills only
	 * the ones slot; 105 fills all three.
	 */
	void drawTableDig(Graphics g, int x, int y, int value) {
		int h = value / 100;
		int t = (value % 100) / 10;
		int o = value % 10;

		if (h > 0) {
			drawClipImage(g, images[IMAGE_NUMBER_CORE], x, y, 7 * h, 0, 7, 11);
		}

		x += 7 + 1;
		if (h > 0 || t > 0) {
			drawClipImage(g, images[IMAGE_NUMBER_CORE], x, y, 7 * t, 0, 7, 11);
		}

		x += 7 + 1;
		drawClipImage(g, images[IMAGE_NUMBER_CORE], x, y, 7 * o, 0, 7, 11);

		resetClip(g);
	}

	/**
	 * Draws a small discard tile on its pane. Values of 200 or more carry a flag: 200 is removed
	 * and the card mask is drawn on top. 237 becomes 37, type 9, row 1, column 0, taken from
	 * source (0, 16).
	 */
	void drawThrowCardCenter(Graphics g, int px, int py, int value) {
		boolean isNew = false;
		if (value >= 200) {
			isNew = true;
			value %= 200;
		}
		int index = value >> 2;
		int dx = index / 9;
		int off_x = index % 9;
		drawImage(g, images[IMAGE_MJBG_MJ_PANE], px, py, 20);
		drawClipImage(g, images[IMAGE_MJBG_MJ], px, py, 12 * off_x, 16 * dx, 12, 16);
		resetClip(g);

		if (isNew) {
			drawImage(g, images[IMAGE_CARD_MASK], px, py, 20);
		}
	}

	/**
	 * Draws an upright face-up tile on the open tile back; values of 200 or more are masked and
	 * reduced as in drawThrowCardCenter.
	 */
	void drawThrowCard(Graphics g, int px, int py, int value) {
		boolean isNew = false;
		if (value >= 200) {
			isNew = true;
			value %= 200;
		}
		int index = value >> 2;
		int dx = index / 9;
		int off_x = index % 9;

		drawClipImage(g, images[IMAGE_TILES_BG], px, py, 58, 0, 17, 27);
		drawClipImage(g, images[IMAGE_MJ_TILE_MID1], px + 0, py + 0, off_x * 17, dx * 21, 17, 21);
		resetClip(g);
		if (isNew) {
			drawImage(g, images[IMAGE_CARD_MASK], px, py, 20);
		}
		resetClip(g);
	}

	/**
	 * Tile on its side for the right seat, using the rotated strip: the column is the tile row
	 * times 22 and the row is (8 - column) times 14. first shows the full 21-pixel back; otherwise
	 * only 15 pixels show, so stacked tiles overlap.
	 */
	void drawThrowCard2(Graphics g, int px, int py, int value, boolean first) {
		int index = value >> 2;
		int dx = index / 9;
		int off_x = index % 9;
		int cy = 21;
		if (!first) {
			cy = 15;
		}

		drawClipImage(g, images[IMAGE_TILES_BG], px, py, 75, 6, 22, cy);
		drawClipImage(g, images[IMAGE_MJ_TILE_MID2], px + 0, py + 0, dx * 22, (8 - off_x) * 14,
				22, 14);

		resetClip(g);
	}

	/**
	 * Upside-down tile for the top seat, read from the mirrored strip: type 0 takes row 3, column
	 * 8.
	 */
	void drawThrowCard3(Graphics g, int px, int py, int value) {
		int index = value >> 2;
		int dx = 3 - index / 9;
		int off_x = 8 - index % 9;
		drawClipImage(g, images[IMAGE_TILES_BG], px, py, 58, 0, 17, 27);
		drawClipImage(g, images[IMAGE_MJ_TILE_MID3], px + 0, py + 0, off_x * 17, dx * 21, 17, 21);
		resetClip(g);
	}

	/**
	 * Tile on its side for the left seat. Both coordinates are flipped, so type 0 takes column
	 * 3*22 and row 0, and type 10 takes column 2*22 and row 14.
	 */
	void drawThrowCard4(Graphics g, int px, int py, int value, boolean first) {
		int index = value >> 2;
		int dx = 3 - index / 9;
		int off_x = 8 - index % 9;
		int h = 21;
		if (!first) {
			h = 15;
		}

		drawClipImage(g, images[IMAGE_TILES_BG], px, py, 75, 6, 22, h);
		drawClipImage(g, images[IMAGE_MJ_TILE_MID4], px + 0, py + 0, dx * 22, (8 - off_x) * 14,
				22, 14);
		resetClip(g);
	}

	/**
	 * Draws the title image for a TITLE_ constant centred at the top; a constant without an image
	 * draws nothing.
	 */
	void drawTitle(Graphics g, int title) {
		int strIndex = -1;
		int pointX = 120;
		int pointY = 0;
		pointY += 3;
		switch (title) {
		case TITLE_INFO:
			strIndex = IMAGE_WORD_INSTRUCT;
			break;
		case TITLE_RESULT:
			strIndex = IMAGE_WORD_FAN_SMALL;
			break;
		case TITLE_SETTING:
			strIndex = IMAGE_WORD_OPTION;
			break;
		case TITLE_CREDIT:
			strIndex = IMAGE_WORD_CREDIT;
			break;
		case TITLE_SELECT_PLAYER:
			strIndex = IMAGE_WORD_CHOOSE;
			break;
		case TITLE_DATA:
			strIndex = IMAGE_WORD_DATA;
			break;
		case TITLE_RESULT_SMALL:
			strIndex = IMAGE_WORD_BALANCE;
			break;
		case TITLE_NEWS:
			strIndex = IMAGE_WORD_GAMEINFO;
			break;
		case TITLE_LOBBY:
			strIndex = IMAGE_WORD_GAMELOBBY;
			break;
		case TITLE_ROOM:
			strIndex = IMAGE_WORD_GAMEROOM;
			break;
		case TITLE_RANKING_ALL:
			strIndex = IMAGE_WORD_RANKING_ALL;
			break;
		case TITLE_RANKING_MONTH:
			strIndex = IMAGE_WORD_RANKING_MONTH;
			break;
		default:
			break;
		}
		if (strIndex != -1) {
			drawImage(g, images[strIndex], pointX, pointY, 17);
		}
	}

	/**
	 * Balance page: four equal rows, one per seat, between the title image and the bottom bar.
	 */
	void drawBalance(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		drawTitle(g, TITLE_RESULT_SMALL);

		int y = getImageHeight(images[IMAGE_WORD_BALANCE]) + 5;
		int h = 260 - y - 21 - 4;
		int w = 240;
		int sh = h / 4;
		drawBalancePlayer(g, 0, 0, y, w, sh);
		drawBalancePlayer(g, 1, 0, y + sh, w, sh);
		drawBalancePlayer(g, 2, 0, y + 2 * sh, w, sh);
		drawBalancePlayer(g, 3, 0, y + 3 * sh, w, sh);
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
	}

	/**
	 * Seat header, then the running score right-aligned and this hand's change at the bottom-left.
	 * The change uses the iGameText[152] prefix when zero or positive, and otherwise 153 with the
	 * sign dropped, so -16 shows as 153 followed by 16.
	 */
	void drawBalancePlayer(Graphics g, int position, int x, int y, int w, int h) {
		drawPlayerHeader(g, position, x, y, w, h);
		int totalScore = res.playersScore[position];
		int md = res.lastOffsetScore[position];
		String str = Integer.toString(totalScore);

		drawString(g, str, x + 240 - 5, y + h - 21, 24, 0xfac800);

		if (md >= 0) {
			str = res.iGameText[152] + md;
		} else {
			str = res.iGameText[153] + (-1) * md;
		}
		drawString(g, str, x + 5, y + h - 21, 20, 0xfac800);
	}

	/**
	 * Face for index, with a name above it: the user's nickname for index 0, otherwise that
	 * entry's stringName.
	 */
	void drawBigFaceWithName(Graphics g, int index, int x, int y) {
		drawImage(g, images[index + IMAGE_HEAD0], x, y + 21, 0);
		if (index == 0) {
			String nickname = GameResource.trimString(res.playerInfo.nickname, GameResource.font, 120);
			drawBigTabString(g, nickname, x, y, 0, 0xffffff);
		} else {
			drawBigTabString(g, res.playerInfos[index].stringName, x, y, 0, 0xffffff);
		}
	}

	void drawBigTabString(Graphics g, int index, int x, int y, int flag, int color) {
		drawBigTabString(g, res.iGameText[index], x, y, flag, color);
	}

	void drawBigTabString(Graphics g, String str, int x, int y, int flag, int color) {
		drawRoundString(g, str, x, y, 20, flag, color);
	}

	/**
	 * Five-line frame from drawBoxOutSide around a white fill inset by 5 pixels.
	 */
	void drawBox(Graphics g, int px, int py, int w, int h) {
		drawBoxOutSide(g, px, py, w, h);
		int shortW = 5;
		fillRect(g, px + shortW, py + shortW, w - (shortW << 1), h - (shortW << 1),
				0xffffff);
	}

	/**
	 * Five nested 1-pixel rectangles from the outside in: black, dark grey, white, then two light
	 * grey.
	 */
	void drawBoxOutSide(Graphics g, int px, int py, int w, int h) {
		drawRect(g, px, py, w, h, 1, 1, 0x0);
		drawRect(g, px + 1, py + 1, w - 2, h - 2, 1, 1, 0x7a7a7a);
		drawRect(g, px + 2, py + 2, w - 4, h - 4, 1, 1, 0xffffff);
		drawRect(g, px + 3, py + 3, w - 6, h - 6, 1, 1, 0xa9a9a9);
		drawRect(g, px + 4, py + 4, w - 8, h - 8, 1, 1, 0xa9a9a9);
	}

	/**
	 * OK sits bottom-left; BACK and CANCEL share the bottom-right corner, so a screen uses only
	 * one of them.
	 */
	void drawButton(Graphics g, int buttonIndex) {
		switch (buttonIndex) {
		case BUTTON_OK:
			drawImage(g, images[IMAGE_ICON_TICK], 0, 260, 36);
			break;
		case BUTTON_BACK:
			drawImage(g, images[IMAGE_ICON_BACK], 240, 260, 40);
			break;
		case BUTTON_CANCEL:
			drawImage(g, images[IMAGE_ICON_CROSS], 240, 260, 40);
			break;
		default:
			break;
		}
	}

	void drawCredit(Graphics g) {
		drawAlertPage(g, TITLE_CREDIT);
		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);
	}

	/**
	 * Statistics page drawn from GameResource.detailRecordList, two entries per row 21 pixels
	 * tall; the scroll bar therefore counts length / 2 rows.
	 */
	void drawDetailRecord(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);

		if (GameResource.detailRecordList == null || GameResource.detailRecordList.length == 0) {
			drawLoading(g);
		}

		UIHelper.setDrawRegion(9, 41, 217, 187);
		UIHelper.drawRecord(g, GameResource.detailRecordList, res.currentIndex, 2, 21,
				markupDetailPos, null);
		// draw scroll page
		drawScrollBar(g, res.currentIndex, GameResource.detailRecordList.length / 2, 21);

		drawTitle(g, TITLE_DATA);
		resetClip(g);
		// draw bottom bar
		drawBottomBar(g);
		drawButton(g, BUTTON_BACK);
	}

	public void drawLoading(Graphics g) {
		drawLoadingBar(g);
	}

	/**
	 * Head images are indexed as IMAGE_HEAD0 + id, so the head constants must be consecutive.
	 */
	void drawFaceBG(Graphics g, int id, int x, int y) {
		drawImage(g, images[id + IMAGE_HEAD0], x, y, 0);
	}

	/**
	 * The selection frame is centred over the face: with a frame 4 pixels wider and taller than
	 * the face, it starts 2 pixels up and left.
	 */
	void drawFace(Graphics g, int id, int x, int y, boolean selected) {
		drawImage(g, images[id + IMAGE_HEAD0], x, y, 0);
		if (selected) {
			// center the cursor frame over the face
			int ax = (getImageWidth(images[IMAGE_CHOOSE])
					- getImageWidth(images[id + IMAGE_HEAD0])) >> 1;
			int ay = (getImageHeight(images[IMAGE_CHOOSE])
					- getImageHeight(images[id + IMAGE_HEAD0])) >> 1;
			drawImage(g, images[IMAGE_CHOOSE], x - ax, y - ay, 0);
		}
	}

	/**
	 * Draws a seat's flowers left to right, one 13×18 frame each; the frame is the flower card
	 * value minus 136, so 138 takes source x 26.
	 */
	void drawFlower(Graphics g, int position, int x, int y) {
		MJPlayer player = res.mjGame.mjPlayers[position];
		if (player.flowerLength > 0) {
			int offsetX = 0;
			int offsetY = 0;
			int w = 13;
			int h = 18;
			int dx = 13;
			int dy = 0;
			for (int i = 0; i < player.flowerLength; i++) {
				int index = player.cardFlower[i] - 136;
				drawClipImage(g, images[IMAGE_FLOWER], x, y, offsetX + dx * index,
						offsetY + dy * index, w, h);
				x += dx;
				y += dy;
			}
			resetClip(g);
		}
	}

	void drawExitAlert(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawString(g, res.iGameText[20], 120, 120, 17, 0xfac800);
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
		drawButton(g, BUTTON_CANCEL);
	}

	void drawCloseSound(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawString(g, res.iGameText[76], 120, 120, 17, 0xfac800);
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
		drawButton(g, BUTTON_CANCEL);
	}

	void drawGameResultDraw(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawImage(g, images[IMAGE_WORD_DRAW], 120, 0, 17);

		int top = 26;
		int h = 260 - top - 21 - 4;
		int w = 240;

		for (int i = 0; i < 4; i++) {
			drawGameResultDrawPlayer(g, i, 0, top + (h * i) / 4, w, h / 4);
		}

		resetClip(g);
		drawBottomBar(g);
		drawButton(g, BUTTON_OK);
	}

	/**
	 * The selected pause button gets the text colour behind it, the others the border colour.
	 */
	public int getPausecolor(int index) {
		if (res.menuIndex == index) {
			return 0xfac800;
		}
		return 0x7e1c1c;
	}

	/**
	 * Pause page: four seat rows 57 pixels apart, and three buttons centred at x 40, 120 and 200
	 * with the selected one highlighted.
	 */
	void drawGamePause(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		drawGamePausePlayer(g, 0, 0, 0);
		drawGamePausePlayer(g, 1, 0, 57);
		drawGamePausePlayer(g, 2, 0, 114);
		drawGamePausePlayer(g, 3, 0, 171);
		int newGameX = 80;
		for (int i = 0; i < 3; i++) {
			g.setColor(getPausecolor(i));
			int px = newGameX * i + newGameX / 2;
			int pixmap = 0;
			switch (i) {
			case 0:
				pixmap = IMAGE_BUT_CONTINUE_ON;
				break;
			case 1:
				pixmap = IMAGE_BUT_RETURN_ON;
				break;
			case 2:
				pixmap = IMAGE_BUT_QUIT_ON;
				break;
			default:
				break;
			}
			int pixmapW = getImageWidth(images[pixmap]);
			int pixmapH = getImageHeight(images[pixmap]);

			// The colour block behind each button is 4 pixels narrower and shorter than the image,
			// so it does not show past the button's edges.
			fillRect(g, px - pixmapW / 2 + 2, 230, pixmapW - 4, pixmapH - 4);
			drawImage(g, images[pixmap], px, 228, 17);
		}
	}

	void drawGameExitThanks(Graphics g) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		String text = res.iGameText[33];
		drawString(g, text, 120, 120, 17, 0xfac800);
		drawBottomBar(g);
	}

	/**
	 * Full page of res.displayTexts in a scrolling region 187 pixels tall, 22 pixels per line,
	 * with a scroll bar and the title drawn over it.
	 */
	void drawAlertPage(Graphics g, int titleId) {
		drawImage(g, images[IMAGE_BACKGROUND_PLAY2], 0, 0, 20);
		UIHelper.setDrawRegion(9, 41, 227, 187);
		g.setColor(0xfac800);
		UIHelper.drawText(g, res.displayTexts, res.currentIndex, 22, 20, null);
		// draw scrollbar
		drawScrollBar(g, res.currentIndex, res.displayTexts.length, 22, 187, 36);
		// draw title
		drawTitle(g, titleId);
		resetClip(g);
	}

	public void drawScrollBar(Graphics g, int currentIndex, int maxIndex, int space) {
		drawScrollBar(g, currentIndex, maxIndex, space, 187, 36);
	}

	/**
	 * Scroll bar in a 6-pixel column at x 234; maxIndex and currentIndex set the thumb, and space
	 * is the row height passed to UIHelper.
	 */
	public void drawScrollBar(Graphics g, int currentIndex, int maxIndex, int space, int h, int y) {
		UIHelper.setDrawRegion(234, y, 6, h);
		UIHelper.drawScrollBar(g, maxIndex,
				currentIndex,
				space, 0,
				0x8b5419,
				0xffffcc, 0xffffcc,
				false, 10);
	}

	/**
	 * Pause row for a seat: face, trimmed name, running score right-aligned, and the seat's
	 * flowers along the bottom of the 50-pixel row.
	 */
	void drawGamePausePlayer(Graphics g, int position, int x, int y) {
		int id = res.players[position];
		int h = 50;
		drawImage(g, images[id + IMAGE_HEAD0], 0, y, 20);
		int totalScore = res.playersScore[position];
		String playername = res.getPlayername(position);
		drawString(g, GameResource.trimString(playername, GameResource.font, 120),
				x + h + 5, y + 2, 20, 0xfac800);
		drawString(g, Integer.toString(totalScore), 240 - x - 4, y + 4,
				24, 0xfac800);

		drawFlower(g, position, x + h + 5, y + h - getImageHeight(images[IMAGE_FLOWER]));
	}

	/**
	 * Header for a seat row: the wind icon for that seat this hand, the type icon from
	 * res.getPlayerTypeImg at the right, and the trimmed name. The local seat's row is
	 * highlighted.
	 */
	public void drawPlayerHeader(Graphics g, int position, int x, int y, int w, int h) {
		Image iWindDir = images[DIR_4_IMAGE[getWindPos(position)]];
		int dirImageW = getImageWidth(iWindDir);
		getImageHeight(iWindDir);
		if (position == res.currentPlayerPos) {
			fillRect(g, x, y, w, h, 0x7e1c1c);
			drawRect(g, x, y, w - 1, h - 1, 0x0);
		}
		drawImage(g, iWindDir, x + 2, y + 2, 20);
		int playerTypeImg = res.getPlayerTypeImg(position);
		drawImage(g, images[playerTypeImg], x + w - 1, y, 24);
		String playername = res.getPlayername(position);
		drawString(g, GameResource.trimString(playername, GameResource.font, w / 2),
				x + dirImageW + 6, y + 1, 20, 0xfac800);
	}

	/**
	 * Draw-result row: the seat header, then the seat's melds and all held tiles face-up along the
	 * row's bottom edge.
	 */
	void drawGameResultDrawPlayer(Graphics g, int position, int x, int y, int w, int h) {
		drawPlayerHeader(g, position, x, y, w, h);

		MJPlayer player = res.mjGame.mjPlayers[position];

		// draw card
		int cy = y + h - 27;
		int cx = x + 5;
		int index = 0;
		for (int i = 0; i < player.cardPatternIndex.size(); i++) {
			int pIndex = ((Integer) player.cardPatternIndex.elementAt(i)).intValue();
			for (int j = 0; j < 3; j++) {
				drawThrowCard(g, cx, cy, player.cardShow[index]);
				index++;
				cx += 17;
			}
			if (pIndex == SHOW_KONG) {
				drawThrowCard(g, cx - 33, cy - 8, player.cardShow[index]);
				index++;
			}
		}

		cx += 1;
		for (int i = 0; i < player.holdingLength; i++) {
			drawThrowCard(g, cx, cy, player.cardHolding[i]);
			cx += 17;
		}

		resetClip(g);
	}

	/**
	 * Shows the exit or pause overlay during play. It saves the current state in backErrorState,
	 * which the next initState uses as backState instead of the overlay. Unlike initState, it
	 * leaves sound and backState alone and does not call handleKey.
	 */
	void initErrorState(int newGameState) {
		res.isReady = false;
		try {
			unloadAllImage();
			switch (newGameState) {
			case STATE_FLOW_EXIT_GAMEPLAY:
				initExitGamePlayAlert();
				break;
			case STATE_FLOW_GAME_PAUSE:
				initGamePause();
				break;
			default:
				break;
			}

			res.backErrorState = res.gameState;
			res.gameState = newGameState;

		} catch (Exception e) {
			e.printStackTrace();
		}
		res.isReady = true;
	}

	/**
	 * Returns from an overlay to the table without reinitialising: only the table images are
	 * reloaded, so the hand continues where it was.
	 */
	void backGameState() {
		res.isReady = false;
		// Waits in 50 ms steps until the frame being drawn finishes, so images are not swapped
		// while drawCanvas uses them.
		while (res.isDraw) {
			res.customSleep(50);
		}
		int[] itemList = mainGameImgList;
		try {
			loadImage(itemList);
		} catch (Exception e) {
		}
		res.gameState = STATE_GAME;
		res.isReady = true;
	}

	/**
	 * Shows a quick message from an opponent once playerHoldTime reaches 40. res.playerIndex 0, 1
	 * or 2 picks the right, top or left seat and its box style; messageIndex picks that face's
	 * first or second message.
	 */
	public void drawQuickMessage(Graphics g) {
		if (res.playerHoldTime < 40) {
			return;
		}

		// playerIndex 0 means the next seat: with local seat 3, (0 + 1 + 3) % 4 = 0.
		int positionIndex = (res.playerIndex + 1 + res.currentPlayerPos) % 4;
		int messageIndex = res.messageIndex;
		int playerId = res.players[positionIndex];
		String messageDisplay = "";
		switch (messageIndex) {
		case 0:
			messageDisplay = res.playerInfos[playerId].stringMessage1;
			break;
		case 1:
			messageDisplay = res.playerInfos[playerId].stringMessage2;
			break;
		default:
			break;
		}

		switch (res.playerIndex) {
		case 0:
			drawMessageWithBox1(g, playerId, messageDisplay, positionIndex);
			break;
		case 1:
			drawMessageWithBox2(g, playerId, messageDisplay, positionIndex);
			break;
		case 2:
			drawMessageWithBox3(g, playerId, messageDisplay, positionIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Top seat's message box at the top-left corner.
	 */
	public void drawMessageWithBox2(Graphics g, int playerId, String stringMessage, int positionIndex) {
		drawMessageBoxPhoto(g, res.playerInfos[playerId].imageFaceIndex, 0, 0, 0xfff0f0,
				0xff0000);
		drawMessageBoxMessage(g, stringMessage, 42, 8, 0xfff0f0, 0xff0000,
				0x860000);
		String playername = res.getPlayername(positionIndex);
		drawMessageBoxName(g, GameResource.trimString(playername, GameResource.font, 80), 0, 42 + 4,
				0xfff0f0, 0xff0000, 0x860000);
	}

	/**
	 * Right seat's message box, with the photo at the right edge.
	 */
	public void drawMessageWithBox1(Graphics g, int playerId, String stringMessage, int positionIndex) {
		drawMessageBoxPhoto(g, res.playerInfos[playerId].imageFaceIndex, 140 + 58, 45, 0x7e1c1c,
				0xffffff);
		drawMessageBoxMessage(g, stringMessage, 112 + 15, 91, 0x7e1c1c, 0xffffff,
				0xfac800);
		String playername = res.getPlayername(positionIndex);
		drawMessageBoxName(g, GameResource.trimString(playername, GameResource.font, 80), 118, 54, 0x7e1c1c,
				0xffffff, 0xfac800);
	}

	/**
	 * Left seat's message box on the left side.
	 */
	public void drawMessageWithBox3(Graphics g, int playerId, String stringMessage, int positionIndex) {
		drawMessageBoxPhoto(g, res.playerInfos[playerId].imageFaceIndex, 0, 109, 0xffeddc,
				0xe94700);
		drawMessageBoxMessage(g, stringMessage, 0, 155, 0xffeddc, 0xe94700,
				0x804b00);
		String playername = res.getPlayername(positionIndex);
		drawMessageBoxName(g, GameResource.trimString(playername, GameResource.font, 80), 42, 118, 0xffeddc,
				0xe94700, 0x804b00);
	}

	/**
	 * Rounded frame 42×46 with the face image centred in it.
	 */
	public void drawMessageBoxPhoto(Graphics g, int playerPhotoIndex, int x, int y, int fcolor, int bcolor) {
		fillRoundRect(g, x, y, 42, 46, 4, 4, fcolor);
		drawRoundRect(g, x + 1, y + 1, 42 - 2, 45 - 1, 4, 4, 1, 1, bcolor);
		drawImage(g, images[playerPhotoIndex + IMAGE_HEAD0], x + 21, y + 23, 3);
	}

	/**
	 * Rounded message box 113×29, with the text centred 56 pixels in.
	 */
	public void drawMessageBoxMessage(Graphics g, String stringMessage, int x, int y, int fcolor, int bcolor, int tcolor) {
		fillRoundRect(g, x, y, 113, 29, 4, 4, fcolor);
		drawRoundRect(g, x + 1, y + 1, 113 - 2, 29 - 2, 4, 4, 1, 1, bcolor);
		drawString(g, stringMessage, x + 80 - 24, y + 4, 17, tcolor);
	}

	/**
	 * Rounded name box 80×27, with the name centred.
	 */
	public void drawMessageBoxName(Graphics g, String name, int x, int y, int fcolor, int bcolor, int tcolor) {
		fillRoundRect(g, x, y, 80, 27, 4, 4, fcolor);
		drawRoundRect(g, x + 1, y + 1, 80 - 2, 27 - 2, 4, 4, 1, 1, bcolor);
		drawString(g, name, x + 40, y + 3, 17, tcolor);
	}

	/**
	 * Wraps a message to the full 240-pixel screen width.
	 */
	public String[] breakStringToDisplayArrayFullScreen(String message) {
		return StringFunction.stringToDisplayArray(GameResource.font, message, 240);
	}

	/**
	 * Wraps a message to 227 pixels, the width of the text regions set by drawAlertPage.
	 */
	public String[] breakStringToDisplayArray(String message) {
		return StringFunction.stringToDisplayArray(GameResource.font, message, 227);
	}

	/**
	 * Pausing stops any sound and sets the MIDlet's pause flag; resuming clears the flag but does
	 * not restart the sound.
	 */
	public void canvasPaused() {
		res.mgsound.stop();
		GameMidlet.isPaused = true;
	}

	public void canvasResumed() {
		GameMidlet.isPaused = false;
	}

	public void loadImage() {
	}
}
