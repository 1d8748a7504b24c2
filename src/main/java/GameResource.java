/*
 * Holds the shared state of the game client: server addresses and game data read from bundled
 * resource files, settings and player statistics kept in a record store, lobby, room and player
 * tables, and the outgoing requests for the network room. The constructor publishes the instance
 * in the static res field, which later methods read. initAll must then run: it reads the
 * resources, fills the lookup strings and finally loads or creates the record store. Requests come
 * in as "type&content" strings to requestSendGameData, which sets networkState and hands a message
 * to netRoom, so netRoom must be assigned before any request is sent.
 */
import com.mg.hkmj.MJConfig;
import com.mg.hkmj.MJGame;
import com.mg.hkmj.MJPlayerRecord;
import com.mg.hkmj.PlayerInfo;
import com.mg.lib.MGCanvas;
import com.mg.lib.MGSoundAdvance;
import com.mg.lib.network.MGNetwork;
import com.mg.netroom.GamePlayer;
import com.mg.netroom.GameRoom;
import com.mg.netroom.NetRoom;
import com.mg.tools.StringFunction;
import com.mg.ui.UIHelper;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class GameResource implements GameConfig,
                                    MJConfig,  DisplayString, DisplayConfig
{
    public int PLAY_TIME_MAX = 15;
    public long startPlayTime = 0;
    public long endPlayTime = 0;
    /**
     * Stored as the second field of the setting record by exportSetting and read back by
     * importSetting.
     */
    public int playTime =0;

    public int remainTime = 0;
    public static final boolean DEBUG = false;
    public static final boolean isNetworkPlay = false;
    public static final boolean doubleScale = false;
    public static final int RUN_STEP_TIME = 188;
    public static final int MAX_NUM = 999999999;
    public static final int MAX_CONNECT_RANK = 100;
    public static boolean showNetworkFlow = false;
    public static final int MAX_TEXT_LEN = 8;
    public static final String GAME_TYPE = "1002";

    public static final String MARK_TYPE_RANK = "0";
    public static final String MARK_TYPE_SELF = "1";
    // player type
    public static final char TYPE_MOBILE_PLAYER_EXIST            = '0';  // 手機(存在)
    public static final char TYPE_PC_PLAYER_EXIST                = '1';  // PC(存在)
    public static final char TYPE_PLAYER_WAITING                 = '7';  // 等待
    public static final char TYPE_DISCONNECTED                   = '8';  // 掉線
    public static final char TYPE_AI                             = '9';  // AI

    public String currentPlayerType = "0979";
    
    public static String UPDATE_GAME_SUCCESS = "1";
    
    public static final short GAME_STATE_NEXT_GAME_SEED = 9;
    
    // Network State
    public static final int NETWORK_STATE_LOBBY                  = 0;
    public static final int NETWORK_STATE_CREATING               = 1;
    public static final int NETWORK_STATE_JOINING                = 2;
    public static final int NETWORK_STATE_WAITING_GAME           = 3;
    public static final int NETWORK_STATE_GAMING                 = 4;
    public static final int NETWORK_STATE_EXITING                = 5;
    public static final int NETWORK_STATE_CLOSING                = 6;
    public static final int NETWORK_STATE_BACKING_LOBBY          = 7;
    public static final int NETWORK_STATE_GET_NEXT_SEED          = 8;
    public static final int NETWORK_STATE_LOGINING               = 10;
    public static final int NETWORK_STATE_LOGIN_SUCCESS          = 11;
    public static final int NETWORK_STATE_LOGIN_FAILURE          = 12;
    public static final int NETWORK_STATE_LOGOUT                 = 13;
    public static final int NETWORK_STATE_LOGOUT_SUCCESS         = 14;
    public static final int NETWORK_STATE_LOGOUT_FAILURE         = 15;
    public static final int NETWORK_STATE_UPDATE_USER_INFO       = 16;
    public static final int NETWORK_STATE_UPDATE_USER_INFO_SUCCESS  = 17;
    public static final int NETWORK_STATE_UPDATE_USER_INFO_FAILURE  = 18;

    // cup
    public static final char CUP_1                       = '1';
    public static final char CUP_2                       = '2';
    // photo index
    public static final int AI_PHOTO_INDEX               = 0;
    public static final String NON_INIT_ID                      = "-1";
    /**
     * These IDs hold NON_INIT_ID until something assigns them.
     */
    public String playerID               = NON_INIT_ID;
    public String sessionID              = NON_INIT_ID;
    public String roomID                 = NON_INIT_ID;

    public String targetPlayerID         = "";
    public String[] locationConstant     = new String[0];
    public int totalRoom;                                   // 系統有的房間數
    public int totalPlayer;
    public int availRoom;                                   // 系統可用的房間數
    public int availPlayer;

    public String roomNumberString       = "";

    public Vector vStringStep = new Vector();
    public int serverSynStep = 0;
    public boolean isGotToken = false;
    public boolean isSyning = false;

    public String gameSeed               = "";
    public String selectRoomID           = "";
    public int round;


    // 網絡狀態
    public int networkState;

    public static final int SHOW_PLAY_NAME_COUNT = 25;
    public boolean showPlayName          = false;
    public Image advImage = null;
    public int showPlayNameCount;

    /**
     * Paging window passed to netRoom.requestRoom when the room list is requested: start offset
     * and number of rooms.
     */
    public int roomRequestStart           = 0;
    public int roomRequestLen             = 100;

    // game Room
    public Vector vGameRoomKey            = new Vector();
    /**
     * Filled lazily by getRoom and keyed by room ID; the same room object is returned for repeated
     * lookups.
     */
    public Hashtable htGameRoom           = new Hashtable();
    // Player
    public Hashtable htGamePlayer         = new Hashtable();
    /**
     * The local player; its nickname is first set to text entry 104 in initAll and then replaced
     * by the stored name record if one exists.
     */
    public GamePlayer playerInfo        = new GamePlayer();
    // 現在用戶的true pos
    public int currentPlayerPos           = 0;
    // server
    public boolean isServer               = false;
    public static String gameServer                = "";
    public static String loginServer                = "";
    // top rank record
    public static String[] detailRecordList          = new String[0];
    // server message
    public Vector serverMessage            = new Vector();
    public boolean hasServerMessage        = false;
    public static final int SERVER_MESSAGE_COUNT_DOWN = 40;
    public int serverMessageCount          = 0;
    public String[] serverMessageDisplay   = new String[0];

    public static final String TOP_MARK_ALL   = "0";
    public static final String TOP_MARK_MONTH = "1";
    public String topMarkType         = TOP_MARK_ALL;
    // leave game flag
    public boolean leaveCurGameAlert       = false;

    // Network Error
    public boolean networkError     = false;
    public int networkErrorCount    = 0;
    public int networkErrorID       = 0;
    public String errorMessage      = "";
    public String[] errorMessageLine = new String[0];
    public static final int NETWORK_ERROR_COUNT = 15;
    // 是否曾經登錄
    public boolean isLogin          = false;

    // System Image
    public static int defaultImage        = 0;

    public String roomPassword           = "";

    public NetRoom netRoom;
    public int myPos                      = 0;

    // global message
    public Vector  globalMessageBuffer   = new Vector();
    public int globalMessageCount;
    public static final int GLOBAL_COUNT_DOWN = 40;
    public boolean hasGlobalMessage       = false;
    public String[] globalMessage        = new String[0];

    public String[] topRankRecordMark    = new String[0];
    public String[] topRankRecord        = new String[0];
    public String[] topRankRecordIcon    = new String[0];
    public String[] topRankRecordMe      = new String[3];
    public String topRankRecordMeIcon    = "";
    public String topRankRecordMeMark    = "";
    /**
     * Filled in initAll: index 0 is blank, and indices 1 and 2 come from text entries 147 and 146.
     */
    public final String[] topRankTitle            = new String[3];
    public int topRankTotal              = 0;
    public int curRankShowIndex          = 0;
    
    // create new Room
    public String roomName               = "";





    public List locationList                 = new List("location", javax.microedition.lcdui.List.EXCLUSIVE);
    /**
     * These boxes limit the character count to MAX_TEXT_LEN. acceptName weighs characters above
     * 255 as two, so text a box accepts can still be refused there.
     */
    public TextBox inputPassword             = new TextBox("GameRoom Password", "", MAX_TEXT_LEN, TextField.PASSWORD);
    public TextBox inputName                 = new TextBox("Nick Name", "", MAX_TEXT_LEN, TextField.ANY);
    public TextBox inputScreen               = new TextBox("GameRoom Name", "", MAX_TEXT_LEN, TextField.ANY);
    public Command okCMD                 = new Command("OK", Command.OK, 1);
    public Command backCMD               = new Command("Back", Command.ITEM, 2);
    public Form cannotCreateForm             = new Form("Cannot Create", new Item[]{new StringItem("Cannot Create Game Room", "")});


    public MGSoundAdvance mgsound;
    public String settingIDString                        = "";
    public int selectedPlayer                   = 0;
    public int winScore;
    
    public static final Font font                        = MGCanvas.F_SMALL;
    public String[] iGameText;
    public GameDisplay display;
    public GameRuntime concept;
    public GameMidlet midlet;
    
    public boolean option_vibra = false;
    public boolean option_sound = false;
    public int soundVol = 0;
    
    public int[] playerStat;

    public int iVolumn;

    // game parameter
    public boolean isReady;
    public boolean isDraw;
    public boolean isQuit;
    public boolean isNewGame;
    
    public int frameCount;
    public int frameCountDown;

    public MJGame mjGame;

    public MJPlayerRecord playerRecord;
    
    public int backState, backErrorState;

    public int gameState;
    public int gameStateOld;
    
    public int maxPlayerScore;
    public int minPlayerScore;
    
    public int[] players;
    public int[] playersScore;
    public int[] lastOffsetScore;
    public short[] winPattern;

    public int[] keyPressed;
    public int[] keyHolding;
    
    public PlayerInfo[] playerInfos;
    public String[] displayTexts;
    public String[] menuString;
    public int[] menuStringIdx;
    public String[] rankingString;
    public String[] loginString;
    public String[] newRoomOption;
    public int newRoomOptionIdx = 0;
    /**
     * Seat 0 is marked as the local player and the other three seats as other players.
     */
    public int[] roomPlayerType = new int[]{MAIN_PLAYER_ME,MAIN_PLAYER_OTHER,MAIN_PLAYER_OTHER,MAIN_PLAYER_OTHER};

    public int currentIndex;
    public int pageSize;

    public int displayScorePerPage;

    public int menuIndex;
    public int playerHoldTime;
    public int playerIndex;
    public int messageIndex;

    /**
     * Seeded once from the clock when the class loads; random and genGameSeed share it.
     */
    public static Random randomObj = new Random(System.currentTimeMillis());
    /**
     * Set by the constructor; getPlayername, trimString and getPlayerTypeImg read through it, so
     * building another GameResource redirects all of them.
     */
    public static GameResource res;
    // resource files
    static final String SERVER_DAT = "/server";
    static final String SOUND_DAT = "/sound.dat";
    static final String CS_DAT     = "/cs.dat";
    static final String SCORE_DAT  = "/score.dat";
    static final String TEXT_DAT   = "/text.dat";
    static final String MJ_DAT   = "/mj.dat";
    int calltimes = 1;

    public GameResource(){
        res = this;
    }
 
    public void initAll() {
        // Every step runs in one try block. A missing file, a short line or an unparsable number
        // prints the stack trace and skips all later steps, including loadAllRecordStore.
        try{
            MGSoundAdvance.initSoundBuffer(SOUND_DAT);
            players             = new int[4];
            playersScore        = new int[4];
            lastOffsetScore     = new int[4];
            
            String server = StringFunction.convertToUTF(GameDisplay.readFile(SERVER_DAT));
            String[] split = StringFunction.split(server, "\n");
            // Line one is the game server and line two the login server; a file with fewer than
            // two lines throws here.
            gameServer = split[0];
            loginServer = split[1];
            MGNetwork.setHost(gameServer);
            
            // Player configure
            String cs = StringFunction.convertToUTF(GameDisplay.readFile(CS_DAT));
            // Each line gives one character as name|message1|message2, and its face index is the
            // line number. A line with fewer than three fields throws.
            split = StringFunction.split(cs, "\n");
            String[][] playerInfo = new String[split.length][];
            playerInfos = new PlayerInfo[split.length];
            for (int i = 0; i < split.length; i++) {
                playerInfo[i] = StringFunction.split(split[i], "|");
                playerInfos[i] = new PlayerInfo();
                playerInfos[i].imageFaceIndex = i;
                playerInfos[i].stringName = playerInfo[i][0];
                playerInfos[i].stringMessage1 = playerInfo[i][1];
                playerInfos[i].stringMessage2 = playerInfo[i][2];
            }
            
            String score = StringFunction.convertToUTF(GameDisplay.readFile(SCORE_DAT));
            // One integer per line; a line that does not parse throws NumberFormatException and
            // aborts the rest of initAll.
            split = StringFunction.split(score, "\n");
            MJGame.SCORE_MONEY = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                MJGame.SCORE_MONEY[i] = Integer.parseInt(split[i]);
            }
            
            playerRecord = new MJPlayerRecord();
            
            // Later code reads fixed positions up to 149, so the text file must have at least 150
            // lines.
            iGameText = StringFunction.split(StringFunction.convertToUTF(GameDisplay.readFile(TEXT_DAT)), "\n");
            
            for (int i = 0; i < iGameText.length; i++) {
            }
            
            split = StringFunction.split(StringFunction.convertToUTF(GameDisplay.readFile(MJ_DAT)), "\n");
            
            MJGame.WO_INFO_NAME = new String[split.length];
            MJGame.WO_INFO_SCORE = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                // A line is used only if it splits into exactly two parts around ':'. Other lines
                // leave a null name and a zero score at that index, so both arrays stay aligned
                // with line numbers.
                String[] split2 = StringFunction.split(split[i], ":");
                if (split2.length == 2) {
                    MJGame.WO_INFO_NAME[i] = split2[0];
                    MJGame.WO_INFO_SCORE[i] = Integer.parseInt(split2[1]);
                }
            }

            // indices into iGameText
            menuStringIdx = new int[]{0, 2, 1, 3, 4, 5};
            
            menuString = new String[menuStringIdx.length];
            
            for (int i = 0; i < menuStringIdx.length; i++) {
                // Reorders the text entries: with the table above, menuString[1] is entry 2 and
                // menuString[2] is entry 1.
                menuString[i] = iGameText[menuStringIdx[i]];
            }
            
            loginString = new String[MAIN_LOGIN_TOTAL];
            loginString[0] = iGameText[77];
            loginString[1] = iGameText[5];
            
            newRoomOption = new String[MAIN_NEW_ROOM_TOTAL];
            newRoomOption[0] = iGameText[83];
            newRoomOption[1] = iGameText[84];
            newRoomOption[2] = iGameText[85];
            newRoomOption[3] = iGameText[86];
            newRoomOption[4] = iGameText[87];
            newRoomOption[5] = iGameText[88];
            
            topRankTitle[0] = "";
            topRankTitle[1] = iGameText[147];
            topRankTitle[2] = iGameText[146];
            
            rankingString = new String[MAIN_RANK_TOTAL];
            rankingString[1] = iGameText[149];
            rankingString[0] = iGameText[148];

            mgsound = new MGSoundAdvance();
            // Default nickname; loadAllRecordStore may replace it with the stored one.
            res.playerInfo.nickname = iGameText[104];
            
            loadAllRecordStore();
            
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * If the store exists and all three records load, the method returns early. If any read or
     * parse throws, the store is deleted and the code falls through to recreate it from the
     * current defaults.
     */
    void loadAllRecordStore(){
        // record ids: 1 = setting, 2 = player record, 3 = player name
        if (StringFunction.isRSExist(GAME_TYPE)) {
            try{
                String[] readStrRecs = StringFunction.readStrRecs(GAME_TYPE, new int[]{RS_SETTING_ID, RS_STAT_ID, RS_NAME_ID});
                importSetting(readStrRecs[0]);
                playerRecord.importRecord(readStrRecs[1]);
                // A missing name record keeps the default nickname from initAll.
                if (readStrRecs[2]!=null) {
                    res.playerInfo.nickname = readStrRecs[2];
                }
                return;
            }catch(Exception e){
                e.printStackTrace();
                StringFunction.deleteRS(GAME_TYPE);
            }
        }
        // Reached only when there was no store or it was just deleted. Volume is reset to the
        // default, and playTime keeps whatever value it already has.
        soundVol = SOUND_VOLUMN_DEFAULT;
        StringFunction.createRS(GAME_TYPE);
        // The records are written in the same order the branch above reads them: setting,
        // statistics, nickname.
        String[] strRecs = new String[RS_GAME_TOTAL_RECORD];
        strRecs[0] = exportSetting();
        strRecs[1] = playerRecord.exportRecord();
        strRecs[2] = res.playerInfo.nickname;
        StringFunction.addStrRecs(GAME_TYPE, strRecs);
    }
    /**
     * Any failure, including a missing record, is ignored and leaves playerRecord unchanged.
     */
    void loadStat(){
        try{
            if (StringFunction.isRSExist(GAME_TYPE)) {
                byte[] b = GameResource.loadBuffer(GAME_TYPE, RS_STAT_ID);
                String s = StringFunction.bytesToString(b, 0, b.length);
                playerRecord.importRecord(s);
            }
        }catch(Exception e){
        }
    }
    /**
     * Gives an empty array, never null from its own fallback, when the store is missing or the
     * read throws.
     */
    public static byte[] loadBuffer(String recordname, int recordid){
        try{
            if (StringFunction.isRSExist(recordname)) {
                return StringFunction.readRecs(recordname, new int[]{recordid})[0];
            }
        }catch(Exception e){
        }
        return new byte[0];
    }
    /**
     * Overwrites only the statistics record. Errors are swallowed, so a failed save silently keeps
     * the previous record; saveSetting and saveName below behave the same way.
     */
    void saveStat(){
        try{
            StringFunction.setStrRecs(GAME_TYPE, new String[]{playerRecord.exportRecord()}, new int[]{RS_STAT_ID});
        }catch(Exception e){
        }
    }
    void saveSetting(){
        try{
            StringFunction.setStrRecs(GAME_TYPE,new String[]{exportSetting()},new int[]{RS_SETTING_ID});
        }catch(Exception e){
        }
    }
    public void saveName(){
        try{
            StringFunction.setStrRecs(GAME_TYPE,new String[]{res.playerInfo.nickname},new int[]{RS_NAME_ID});
        }catch(Exception e){
        }
    }
    /**
     * Expects "volume|playTime". For example, "5|12" sets soundVol to 5 and playTime to 12.
     * Missing fields or non-numbers throw to the caller, which in loadAllRecordStore deletes and
     * rebuilds the store.
     */
    public void importSetting(String setting){
        String[] temp = StringFunction.split(setting, "|");
        soundVol = Integer.parseInt(temp[0]);
        playTime = Integer.parseInt(temp[1]);
    }
    /**
     * Inverse of importSetting: soundVol 5 and playTime 12 give "5|12".
     */
    public String exportSetting(){
        return String.valueOf(soundVol) +"|"+  
               String.valueOf(playTime) ;
    }
    public void initGamePlay() {
    }
    public void initOpponent(int currenPlayer){
    }
    public String calRelation(int otherPlayer) {
        return "";
    }
    /**
     * Negates a negative nextInt and then takes it modulo the span, so the result lies in [min,
     * max) and max must exceed min. Example: random(1000000, 2000000) with nextInt -2500000
     * becomes 2500000, and 2500000 % 1000000 + 1000000 gives 1500000.
     */
    public static int random(int min, int max) {
        int rValue = randomObj.nextInt();
        if (rValue < 0) rValue = -rValue;
        return (rValue % (max - min)) + min;
    }
    public void customSleep(int time) {
        try { Thread.sleep(time); }
        catch (Exception e) { }
    }
    /**
     * 10000000 plus a value in [1000000, 2000000) puts the seed in 11000000..11999999.
     */
    public static void genGameSeed() {
        MJGame.gameSeed = 10000000 + random(1000000, 2000000);
    }
    /**
     * The string must contain '&', because the content part is read before the type is checked,
     * even for the room list request, which ignores it. isSyning is set for every type. EXIT_ROOM
     * only changes networkState and sends nothing from here.
     */
    public void requestSendGameData(String m_strSend)
    {
        String[] arrCommand  = StringFunction.split(m_strSend, "&");
        isSyning = true;
        String strCommandType = arrCommand[0];
        String strContent = arrCommand[1];
        if (strCommandType.equals(NetRoom.TYPE_NEW_ROOM)) {
            // A new-room request needs five '|' fields in newRoom's parameter order: name, option,
            // password, seed, private flag.
            String[] arrParam = StringFunction.split(strContent, "|");
            newRoom(arrParam[0], arrParam[1], arrParam[2], arrParam[3], arrParam[4]);


        } else if (strCommandType.equals(NetRoom.TYPE_GET_AVALIABLE_ROOM_LIST)) {
            networkState = NETWORK_STATE_LOBBY;
            netRoom.requestRoom(roomRequestStart, roomRequestLen);
        } else if (strCommandType.equals(NetRoom.TYPE_JOIN_ROOM)) {
            networkState = NETWORK_STATE_JOINING;
            joinRoom(arrCommand[1]);
        } else if (strCommandType.equals(NetRoom.TYPE_UPDATE_ROOM)) {
            networkState = NETWORK_STATE_WAITING_GAME;
            updateRoom();
        } else if (strCommandType.equals(NetRoom.TYPE_EXIT_ROOM)) {
            networkState = NETWORK_STATE_EXITING;
        } else if (strCommandType.equals(NetRoom.TYPE_GAME_UPDATE)) {
            gameUpdate(arrCommand[1]);
        } else if (strCommandType.equals(NetRoom.TYPE_GET_ROOM_INFO)) {
            getRoomInfo(arrCommand[1]);
        } else if (strCommandType.equals(NetRoom.TYPE_GET_PLAYER_INFO)) {
            getPlayerInfo(arrCommand[1]);
        }
    }
    /**
     * Counts characters above 255 as two and others as one, then accepts totals up to
     * MAX_TEXT_LEN. Four such characters give 8 and are accepted; adding one ASCII letter gives 9,
     * which is refused.
     */
    public static boolean acceptName(String nick) {
        char[] charArrayNick = nick.toCharArray();
        int count = 0;
        for (int i=0; i<charArrayNick.length; i++) {
            if (charArrayNick[i] > 255) count += 2;
            else count++;
        }
        return (count <= MAX_TEXT_LEN);
    }
    /**
     * Stores the seed and takes the local seat as currentPlayerPos. The sent order differs from
     * the parameter order: name, password, seat, option, seed, private flag.
     */
    public void newRoom(String roomName, String roomOption, String roomPassword, String gameSeed, String isPrivate)
    {
        this.gameSeed = gameSeed;
        currentPlayerPos = res.myPos;
        String strContent = roomName + "|" + roomPassword + "|" + res.myPos + "|" + roomOption + "|" + gameSeed + "|" + isPrivate;
        netRoom.appendSendMessage(NetRoom.TYPE_NEW_ROOM, strContent);
    }
    /**
     * The room ID is kept for later use and sent through NetRoom.encodeSpecialChar.
     */
    public void joinRoom(String selectRoomID)
    {
        this.selectRoomID = selectRoomID;
        this.selectRoomID = selectRoomID;
        String strContent = NetRoom.encodeSpecialChar(selectRoomID);
        netRoom.appendSendMessage(NetRoom.TYPE_JOIN_ROOM, strContent);
    }
    public void exitRoom()
    {
        netRoom.appendSendMessage(NetRoom.TYPE_EXIT_ROOM, roomID);
    }
    /**
     * Remembers the requested player in targetPlayerID before sending the encoded ID.
     */
    public void getPlayerInfo(String playerID)
    {
        targetPlayerID = playerID;
        String strContent = NetRoom.encodeSpecialChar(playerID);
        netRoom.appendSendMessage(NetRoom.TYPE_GET_PLAYER_INFO, strContent);
    }
    public void getRoomInfo(String roomID)
    {
        String strContent = NetRoom.encodeSpecialChar(roomID);
        netRoom.appendSendMessage(NetRoom.TYPE_GET_ROOM_INFO, strContent);
    }
    /**
     * Lazily creates and caches a room for an unknown key. The key is cast to String for roomID,
     * so it must be a String.
     */
    public GameRoom getRoom(Object objRoomID) {
        GameRoom gr = (GameRoom)htGameRoom.get(objRoomID);
        if (gr == null) {
            gr = new GameRoom();
            gr.roomID = (String)objRoomID;
            htGameRoom.put(objRoomID, gr);
        }
        return gr;
    }
    public void gameUpdate(String strContent)
    {
        netRoom.appendSendMessage(NetRoom.TYPE_GAME_UPDATE, strContent);
    }
    /**
     * Only records local state for the next round: it stores the seed, increments round and resets
     * the sync step counter. It sends no message.
     */
    public void nextMatch(String gameSeed){
        this.gameSeed = gameSeed;
        round++;
        serverSynStep = 0;
        networkState = NETWORK_STATE_GET_NEXT_SEED;
    }
    /**
     * Builds a complete message with the session and room IDs through createMessage, instead of
     * passing type and content to appendSendMessage as the other requests do.
     */
    public void updateRoom() {
        String strData = netRoom.createMessage(NetRoom.TYPE_UPDATE_ROOM, sessionID, roomID, "");
        netRoom.appendSendMessage(strData);
    }
    /**
     * Only the seat equal to currentPlayerPos gets the sitting image; every other seat gets the AI
     * image.
     */
    public int getPlayerTypeImg(int playerID) 
    {
        return (res.currentPlayerPos == playerID? IMAGE_ROOM_SIT: IMAGE_ROOM_AI); 
    } 

    public String getPlayername(int playerID) { 
        String playerName = ""; 
        // With no cached entry for the current roomID, the name is empty.
        GameRoom room = (GameRoom)res.htGameRoom.get(res.roomID);
        if (room == null) return "";
        // the player type is always treated as a present mobile player
        char playerType = TYPE_MOBILE_PLAYER_EXIST;
        switch (playerType) {
        case TYPE_MOBILE_PLAYER_EXIST:
        case TYPE_PC_PLAYER_EXIST:
            GamePlayer gp = (GamePlayer)res.htGamePlayer.get(room.player[playerID]);
            if (gp != null) {
                // A known player with an empty nickname is shown as text entry 104, the same
                // default the local player starts with. A seat with no cached player is shown as
                // entry 97.
                playerName = (gp.nickname.length() == 0 ? res.iGameText[104] : gp.nickname);
            } else {
                playerName = res.iGameText[97];
            }
            break;
        case TYPE_PLAYER_WAITING:
        case TYPE_DISCONNECTED:
            playerName = res.iGameText[98];
            break;
        case TYPE_AI:
            // Builds four labels once, text entry 91 followed by a space and the seat number 1 to
            // 4, and picks one by seat index.
            if (ai4Buffer == null) {
                ai4Buffer = new String[4];
                for (int i = 0; i < 4; i++) {
                    ai4Buffer[i] = res.iGameText[91] + " " + (i+1);
                }
            }
            playerName = ai4Buffer[playerID];
            break;
        default: playerName = res.iGameText[97];
            break;
        }
        return playerName;
    } 
    public String[] ai4Buffer;
    /**
     * Delegates to UIHelper.trimString with text entry 138 as the last argument. Because it reads
     * res.iGameText, initAll must have loaded the text table first.
     */
    public static String trimString(String str, Font font, int showWidth) {
        return UIHelper.trimString(str, font, showWidth, res.iGameText[138]);
    }
    /**
     * Same lazy create-and-cache pattern as getRoom, keyed by player ID, with the new player's
     * playerID filled in.
     */
    public GamePlayer getGamePlayer(String playerID) {
        GamePlayer gp = (GamePlayer)htGamePlayer.get(playerID);
        if (gp == null) {
            gp = new GamePlayer();
            gp.playerID = playerID;
            htGamePlayer.put(playerID, gp);
        }
        return gp;
    }
}
