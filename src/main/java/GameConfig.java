/**
 * 游戏配置接口，将游戏变量和配置进行设置。
 */
public interface GameConfig {

    /**
     * Every field here is a compile-time constant, so Java copies its value into each class that
     * uses it, including implementing classes that use the names unqualified; after a value
     * changes, all of those classes must be recompiled or they keep the old value.
     */
    public static final long SYN_TIME_DELAY=400;
    
    /**
     * This is 50 times SYN_TIME_DELAY (20000 / 400 = 50), and both are held as long.
     */
    public static final long SYN_TIME_DISCONNECT=20000;
    //图片索引
    public static final int IMAGE_BACKGROUND_PLAY2 = 0;
    /**
     * The four MID tile images take consecutive values 1 to 4, so IMAGE_MJ_TILE_MID1 + k for k
     * from 0 to 3 reaches each one; IMAGE_BOARD1 to IMAGE_BOARD4 likewise run from 7 to 10.
     */
    public static final int IMAGE_MJ_TILE_MID1 = 1;
    public static final int IMAGE_MJ_TILE_MID2 = 2;
    public static final int IMAGE_MJ_TILE_MID3 = 3;
    public static final int IMAGE_MJ_TILE_MID4 = 4;
    public static final int IMAGE_ACTIONMASK = 5;
    public static final int IMAGE_ADD = 6;
    public static final int IMAGE_BOARD1 = 7;
    public static final int IMAGE_BOARD2 = 8;
    public static final int IMAGE_BOARD3 = 9;
    public static final int IMAGE_BOARD4 = 10;
	/**
	 * All image index values are distinct, but they do not form one unbroken run, so a new image
	 * index must be checked against every value in this group rather than taken as the next
	 * number.
	 */
	public static final int IMAGE_BOXCONNER = 12;
    public static final int IMAGE_BUT_CONTINUE_ON = 13;
    public static final int IMAGE_BUT_KONG_ON = 14;
    public static final int IMAGE_BUT_OFF = 15;
    public static final int IMAGE_BUT_ON = 16;
    public static final int IMAGE_BUT_PONG_ON = 17;
    public static final int IMAGE_BUT_QUIT_ON = 18;
    public static final int IMAGE_BUT_RETURN_ON = 19;
    public static final int IMAGE_BUT_SHEUNG_ON = 20;
    public static final int IMAGE_BUT_WU_ON = 21;
	public static final int IMAGE_CALFAN_BOARD = 22;
	public static final int IMAGE_CHOOSE = 23;
    public static final int IMAGE_FLOWER = 24;
    public static final int IMAGE_GAMETITLE = 25;
    public static final int IMAGE_GON = 26;
    public static final int IMAGE_ICON_BACK = 27;
    public static final int IMAGE_ICON_CPU = 28;
    public static final int IMAGE_ICON_CROSS = 29;
    public static final int IMAGE_ICON_EAST_ON = 30;
    public static final int IMAGE_ICON_NORTH_ON = 31;
    public static final int IMAGE_ICON_PLAYER = 32;
    public static final int IMAGE_ICON_SOUTH_ON = 33;
    public static final int IMAGE_ICON_TICK = 34;
    public static final int IMAGE_ICON_WEST_ON = 35;
    public static final int IMAGE_LEFT_BTN = 36;
    public static final int IMAGE_MAHJONG_SMALL = 37;
    public static final int IMAGE_MASK = 38;
	public static final int IMAGE_MG_LOGO = 39;
    public static final int IMAGE_NO = 40;
    public static final int IMAGE_NUMBER_CORE = 41;
    public static final int IMAGE_NUMBER_SCORE = 42;
    public static final int IMAGE_POINTER = 43;
	public static final int IMAGE_POINTER_UP = 44;
    public static final int IMAGE_PON = 45;
    public static final int IMAGE_SCROLL_BUT = 46;
    public static final int IMAGE_SCROLLBAR = 47;
    public static final int IMAGE_SHEUNG = 48;
    public static final int IMAGE_SUBTRACT = 49;
    public static final int IMAGE_TABLE = 50;
    public static final int IMAGE_TILE_SMALL = 51;
    public static final int IMAGE_TILES_BG = 52;
    public static final int IMAGE_WORD_BALANCE = 53;
    public static final int IMAGE_WORD_CHOOSE = 54;
    public static final int IMAGE_WORD_CREDIT = 55;
    public static final int IMAGE_WORD_DATA = 56;
    public static final int IMAGE_WORD_DRAW = 57;
    public static final int IMAGE_WORD_FAN_SMALL = 58;
    public static final int IMAGE_WORD_INSTRUCT = 59;
    public static final int IMAGE_WORD_OPTION = 60;
    public static final int IMAGE_WU = 61;
    public static final int IMAGE_YES = 62;
    public static final int IMAGE_ROOM_LOCK=64;
    public static final int IMAGE_ROOM_UNLOCK=65;
    public static final int IMAGE_ROOM_SIT=66;
    public static final int IMAGE_ROOM_WAIT=67;
    public static final int IMAGE_ROOM_AI=68;
    public static final int IMAGE_WORD_GAMEINFO=69;
    public static final int IMAGE_WORD_GAMELOBBY=70;
    public static final int IMAGE_WORD_GAMEROOM=71;
    public static final int IMAGE_WORD_RANKING_ALL=72;
    public static final int IMAGE_WORD_RANKING_MONTH=73;
    public static final int IMAGE_RIGHT_BTN=74;
    public static final int IMAGE_ONLINE_TAB=75;
    public static final int IMAGE_CARD_MASK=76;
    public static final int IMAGE_CUP_1=77;
    public static final int IMAGE_CUP_2=78;
    public static final int IMAGE_ROUND=79;
    public static final int IMAGE_NUM=80;
    public static final int IMAGE_MJ_BG=81;
    public static final int IMAGE_RANK_PANE=82;
    public static final int IMAGE_MJBG_MJ=83;
    public static final int IMAGE_MJBG_MJ_PANE=84;
    public static final int IMAGE_BUT_TANG_ON=85;
    public static final int IMAGE_TANG=86;
    public static final int IMAGE_ICON_TANG=87;
    public static final int IMAGE_SELECT_PANE=88;
    public static final int IMAGE_BIG_4=89;
    /**
     * IMAGE_HEAD0 to IMAGE_HEAD4 run from 90 to 94, so a number n from 0 to 4 maps to IMAGE_HEAD0
     * + n; 94 is the largest image index in this interface.
     */
    public static final int IMAGE_HEAD0=90;
    public static final int IMAGE_HEAD1=91;
    public static final int IMAGE_HEAD2=92;
    public static final int IMAGE_HEAD3=93;
    public static final int IMAGE_HEAD4=94;
    //声音索引
    public static final int SOUND_CANCEL=0;
    /**
     * Sound indices run without a break from SOUND_CANCEL at 0 to SOUND_WIN at 12, which is
     * thirteen values.
     */
    public static final int SOUND_CLICK=1;
    public static final int SOUND_CONFIRM=2;
    public static final int SOUND_EAT=3;
    public static final int SOUND_HIT=4;
    public static final int SOUND_KONG=5;
    public static final int SOUND_LOSE=6;
    public static final int SOUND_MAPBG=7;
    public static final int SOUND_OPENNING=8;
    public static final int SOUND_PUNGUP=9;
    public static final int SOUND_SELF=10;
    public static final int SOUND_UP=11;
    public static final int SOUND_WIN=12;
	//音频类型
	 public static final int AUDIO_TYPE_MUSIC = 0;
     /**
      * These two values overlap the sound indices (AUDIO_TYPE_MUSIC and SOUND_CANCEL are both 0),
      * so an audio type and a sound index must not share a variable.
      */
     public static final int AUDIO_TYPE_EFFECT = 1;
     //流程状态
	public static final int STATE_GAME = 1;
    /**
     * Flow states are distinct from one another but sparse (1, 2, then 5, 7, and 10 up to 32),
     * which suits a switch but not direct use as array indices.
     */
    public static final int STATE_GAME_RESULT = 2;
    public static final int STATE_FLOW_LOGO = 5;
    public static final int STATE_FLOW_MAIN_MENU = 7;
    public static final int STATE_FLOW_INTRODUCTION = 10;
    public static final int STATE_FLOW_SETTING = 11;
    public static final int STATE_FLOW_CREDIT = 12;
    public static final int STATE_FLOW_EXIT = 13;
    public static final int STATE_FLOW_EXIT_GAMEPLAY = 14;
    public static final int STATE_FLOW_BALANCE=15;
    public static final int STATE_FLOW_SELECTPLAYER=16;
    public static final int STATE_GAME_RESULT_DRAW=17;
    public static final int STATE_FLOW_GAME_PAUSE=18;
    public static final int STATE_FLOW_EXIT_THANKS=19;
    public static final int STATE_FLOW_DETAIL_RECORD=20;
    public static final int STATE_FLOW_CLOSE_SOUND=21;
    public static final int STATE_FLOW_NETWORK_LOBBY_LIST = 22;
    public static final int STATE_FLOW_NETWORK_CREATE_ROOM = 23;
    public static final int STATE_FLOW_NETWORK_ROOM_WAITING=24;
    public static final int STATE_FLOW_LOGIN_MENU=25;
    public static final int STATE_FLOW_NETWORK_CREATE_ROOM_OPTION=26;
    public static final int STATE_FLOW_GAME_NEWS=27;
    public static final int STATE_FLOW_RANKING=28;
    public static final int STATE_FLOW_ROOM_PREVIEW=29;
    public static final int STATE_FLOW_RANKING_MENU=30;
    public static final int STATE_FLOW_PRESS_ANY_KEY=31;
    public static final int STATE_FLOW_TRIAL_VERSION_NOTIFY=32;
    
    //状态索引
    //--登陆界面
    public static final int MAIN_LOGIN_LOGIN = 0;
    /**
     * Each MAIN_ group starts at 0 and ends with a _TOTAL entry equal to the number of entries
     * before it; here the entries are 0 and 1, so the total is 2. This fits as a loop bound or
     * array length for the group.
     */
    public static final int MAIN_LOGIN_EXIT = 1;
    public static final int MAIN_LOGIN_TOTAL = 2;

    //--建立房间
    public static final int MAIN_NEW_ROOM_EAST = 0;
    public static final int MAIN_NEW_ROOM_SOUTH = 1;
    public static final int MAIN_NEW_ROOM_WEST = 2;
    public static final int MAIN_NEW_ROOM_NORTH = 3;
    public static final int MAIN_NEW_ROOM_PASSWORD = 4;
    /**
     * The four direction entries take 0 to 3, ahead of the password entry at 4 and the create
     * entry at 5, so MAIN_NEW_ROOM_TOTAL is 6.
     */
    public static final int MAIN_NEW_ROOM_CREATE = 5;
    public static final int MAIN_NEW_ROOM_TOTAL = 6;

    //--排名
    public static final int MAIN_RANK_MONTH = 0;
    public static final int MAIN_RANK_ALL = 1;
    public static final int MAIN_RANK_TOTAL = 2;

    //--玩家类型
    public static final int MAIN_PLAYER_ME = 0;
    public static final int MAIN_PLAYER_AI  = 1;
    public static final int MAIN_PLAYER_OTHER = 2;
    public static final int MAIN_PLAYER_TOTAL = 3;

    //--牌索引
    public static final int CARD_INDEX_ARROW_W = 10;
	
	public static final int GAMEROOM_NAMES_ATTRIBUTE_ID = 0x4444;
	
	/**
	 * Replies are one-character strings, so text built at run time must be compared with equals
	 * rather than ==.
	 */
	public static final String REPLY_YES="Y";
	public static final String REPLY_NO="N";
	
	/**
	 * These four values reuse numbers from the flow states above: STATE_GAME_ROOM_NAME_INPUT
	 * equals STATE_GAME (1) and STATE_CHELLENGER equals STATE_GAME_RESULT (2), so the two sets
	 * must be kept in separate variables.
	 */
	public static final int STATE_GAME_ROOM=0;
	public static final int STATE_GAME_ROOM_NAME_INPUT=1;
	public static final int STATE_CHELLENGER=2;
	public static final int STATE_WAITING=3;
	
	/**
	 * Button indices run from 0 to 6 without a break.
	 */
	public static final int BUTTON_OK=0;
	public static final int BUTTON_BACK=1;
	public static final int BUTTON_CANCEL=2;
	public static final int BUTTON_ON=3;
	public static final int BUTTON_OFF=4;
	public static final int BUTTON_GAME_OK=5;
	public static final int BUTTON_GAME_CANCEL=6;
	
	/**
	 * Title indices run from 0 to 11 without a break, which is twelve values.
	 */
	public static final int TITLE_INFO=0;
	public static final int TITLE_RESULT=1;
	public static final int TITLE_SETTING=2;
	public static final int TITLE_CREDIT=3;
	public static final int TITLE_SELECT_PLAYER=4;
	public static final int TITLE_DATA=5;
	public static final int TITLE_RESULT_SMALL=6;
	public static final int TITLE_NEWS=7;
	public static final int TITLE_LOBBY=8;
	public static final int TITLE_ROOM=9;
	public static final int TITLE_RANKING_ALL=10;
	public static final int TITLE_RANKING_MONTH=11;
	
	/**
	 * Because these flags are constant booleans, an if on one of them is resolved at compile time,
	 * and a false value lets the compiler drop the guarded code.
	 */
	public static final boolean SUPPORT_SOUND=true;
	
	public static final boolean SUPPOPT_VIBRATE=true;
	
	public static final boolean SUPPORT_LIGHT=true;
	
	public static final int DEFAULT_SCORE=1000;
	
	/**
	 * If the refresh time is read in milliseconds, 1000 / 200 gives 5 refreshes per second, which
	 * matches DEFAULT_FRAME_RATE; changing one value without the other breaks that agreement.
	 */
	public static final int DEFAULT_REFRESH_TIME=200;
	public static final int DEFAULT_FRAME_RATE=5;
	
	public static final boolean MOBILE_SUPPORT_SOUND=true;
	
	public static final int SCRIPT_ON_OFF_DEFAULT=1;
	
	/**
	 * The default equals SOUND_VOLUMN_MAX, so a fresh setting starts at the top level. Scaling a
	 * level by SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX gives steps of 20, so level 3 maps to 60
	 * and level 5 maps to 100.
	 */
	public static final int SOUND_VOLUMN_DEFAULT=5;
	public static final int SOUND_VOLUMN_MAX=5;
	public static final int SOUND_VOLUMN_SYSTEM_MAX=100;
	
	//--setting
	public static final int SETTING_SOUND_INDEX=0;
	/**
	 * Setting entries run from 0 to 2, and SETTING_TOTAL of 3 gives their count.
	 */
	public static final int SETTING_NICKNAME_INDEX=1;
	public static final int SETTING_LOCATION_INDEX=2;
	public static final int SETTING_TOTAL=3;
	
	//--RMS
	public final static String PARSE_CHAR="|";
	/**
	 * Record IDs start at 1, matching the MIDP RecordStore, where the first record added gets ID
	 * 1. RS_NAME_ID and RS_GAME_TOTAL_RECORD are both 3, so they cannot be told apart by value.
	 */
	public final static int RS_SETTING_ID=1;
	public final static int RS_STAT_ID=2;
	public final static int RS_NAME_ID=3;
	public final static int RS_GAME_TOTAL_RECORD=3;
	
	/**
	 * The show time of 10 is a quarter of the notify time of 40.
	 */
	public static final int TIME_FOR_QUICK_NOTIFY=40;
	public static final int TIME_FOR_QUICK_NOTIFY_SHOW=10;
	
	/**
	 * Both offsets are zero, so a position shifted by them stays where it is.
	 */
	public static final int TRANSLATE_X=0;	
	public static final int TRANSLATE_Y=0;
	
	public static final int SOUND_SETTING_DIF=1;
	
	//--network
	public static final int NETWORK_STATE_LOBBY             = 0x0;
    /**
     * Each state is the previous one plus 1, giving LOBBY 0 through GET_NEXT_SEED 8; inserting a
     * name inside the chain shifts every later value by one.
     */
    public static final int NETWORK_STATE_CREATING          = NETWORK_STATE_LOBBY+1;
    public static final int NETWORK_STATE_JOINING           = NETWORK_STATE_CREATING+1;
    public static final int NETWORK_STATE_WAITING_GAME      = NETWORK_STATE_JOINING+1;
    public static final int NETWORK_STATE_GAMING            = NETWORK_STATE_WAITING_GAME+1;
    public static final int NETWORK_STATE_EXITING           = NETWORK_STATE_GAMING+1;
    public static final int NETWORK_STATE_CLOSING            = NETWORK_STATE_EXITING+1;
    public static final int NETWORK_STATE_BACKING_LOBBY            = NETWORK_STATE_CLOSING+1;
    public static final int NETWORK_STATE_GET_NEXT_SEED = NETWORK_STATE_BACKING_LOBBY + 1;
    /**
     * Login states restart at 10, leaving 9 unused by any NETWORK_ state, and chain by plus one up
     * to NETWORK_STATE_UPDATE_USER_INFO_FAILURE at 18.
     */
    public static final int NETWORK_STATE_LOGINING=10;
    public static final int NETWORK_STATE_LOGIN_SUCCESS=NETWORK_STATE_LOGINING+1;
    public static final int NETWORK_STATE_LOGIN_FAILURE=NETWORK_STATE_LOGIN_SUCCESS+1;
    public static final int NETWORK_STATE_LOGOUT=NETWORK_STATE_LOGIN_FAILURE+1;
    public static final int NETWORK_STATE_LOGOUT_SUCCESS=NETWORK_STATE_LOGOUT+1;
    public static final int NETWORK_STATE_LOGOUT_FAILURE=NETWORK_STATE_LOGOUT_SUCCESS+1;
    public static final int NETWORK_STATE_UPDATE_USER_INFO=NETWORK_STATE_LOGOUT_FAILURE+1;
    public static final int NETWORK_STATE_UPDATE_USER_INFO_SUCCESS=NETWORK_STATE_UPDATE_USER_INFO+1;
    public static final int NETWORK_STATE_UPDATE_USER_INFO_FAILURE=NETWORK_STATE_UPDATE_USER_INFO_SUCCESS+1;
    
}
