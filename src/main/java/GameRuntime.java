/*
 * Runs the mahjong client's main loop as a thread and routes every key press, screen command and
 * network callback into the shared GameResource held in res. Each frame, run() calls mgInput(),
 * then tick(), then repaints, and sleeps out the rest of RUN_STEP_TIME. Both mgInput() and tick()
 * branch on res.gameState to a per-screen handler. Network callbacks (messageReceive, roomReceive,
 * networkError, loginSuccess, serverMessage) mostly write state or queues: vStringStep,
 * serverMessage, globalMessageBuffer, the loginSuccess flag and initStateLater. tick() then reads
 * these on a later frame. res must be assigned before the thread starts or any callback arrives,
 * because every method dereferences it.
 */
import com.mg.hkmj.MJConfig;
import com.mg.hkmj.ThinkingOrder;
import com.mg.lib.MGConfig;
import com.mg.netroom.GamePlayer;
import com.mg.netroom.GameRoom;
import com.mg.netroom.NetRoom;
import com.mg.netroom.NetworkMessage;
import com.mg.tools.Base64Util;
import com.mg.tools.StringFunction;
import com.mg.ui.UIHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * The implemented interfaces supply the STATE_, MG_ key, SOUND_, ACTION_ and NETWORK_STATE_
 * constants used throughout without qualification, along with the callbacks that the network layer
 * and LCDUI screens invoke.
 */
public class GameRuntime extends Thread implements
        CommandListener,
        GameConfig, DisplayString, MJConfig, MGConfig, DisplayConfig,
        NetworkMessage {
    public String oldNickname = "";
    public String[] playerNames = {"", "", "", "",};
    public boolean waitForMessage = false;
    public int vsSeed = 0;
    /**
     * Written into res.topMarkType when the ranking menu's all-time entry is chosen.
     * messageReceive later overwrites res.topMarkType with whatever mark type the server returns.
     */
    public static final String RECORD_MARK_TOP = "0";
    /**
     * Written into res.topMarkType when the ranking menu's MAIN_RANK_MONTH entry is chosen.
     */
    public static final String RECORD_MARK_SELF = "1";
    /**
     * Shared state for the whole runtime. It stays null after construction, so it must be set
     * before run(), commandAction or a network callback touches it.
     */
    GameResource res = null;

    public GameRuntime() {
    }

    /**
     * Handles OK/Back from the LCDUI TextBox and List screens by first checking which flow state
     * is active and then which displayable sent the command. Each branch ends by putting the
     * canvas (res.display) back on screen, except when a rejected name brings the input box back
     * behind an alert.
     */
    public void commandAction(Command command, Displayable displayable) {
        if ((res.gameState == STATE_FLOW_SETTING)) {
            if (command.equals(res.okCMD)) {
                // A name is stored only if res.acceptName approves it. A rejected name leaves the
                // old nickname untouched.
                if (displayable == res.inputName) {
                    String playerName = res.inputName.getString();
                    if (res.acceptName(playerName)) {
                        res.playerInfo.nickname = playerName;
                        GameMidlet.setDisplay(res.display);
                    } else {
                        Alert alert = new Alert(null, res.iGameText[131], null, AlertType.CONFIRMATION);
                        alert.setTimeout(Alert.FOREVER);
                        alert.addCommand(res.okCMD);
                        // setCurrent(alert, next) shows the alert and, once it is dismissed,
                        // returns to the name TextBox so the user can retry. The FOREVER timeout
                        // means the alert stays until the OK command is pressed.
                        Display.getDisplay(res.midlet).setCurrent(alert, res.inputName);
                    }
                } else if (displayable == res.locationList) {
                    int location = res.locationList.getSelectedIndex();
                    // List.getSelectedIndex returns -1 when nothing is selected. The guard keeps
                    // the current location in that case instead of indexing locationConstant with
                    // -1.
                    if (location >= 0) {
                        res.playerInfo.location = res.locationConstant[location];
                    }
                    GameMidlet.setDisplay(res.display);
                }

            } else {
                // Back, or any command other than OK, discards the edit and simply returns to the
                // canvas in the same setting state.
                GameMidlet.setDisplay(res.display);
            }
        } else if ((res.gameState == STATE_FLOW_NETWORK_CREATE_ROOM)) {
            // OK in the room-name box makes this client the host: it stores the name, sets
            // isServer and generates a fresh seed before entering the waiting room.
            if (command.equals(res.okCMD)) {
                res.roomName = res.inputScreen.getString();
                res.isServer = true;
                res.genGameSeed();
                res.display.initState(STATE_FLOW_NETWORK_ROOM_WAITING);
                GameMidlet.setDisplay(res.display);
            } else if (command.equals(res.backCMD)) {
                res.display.initState(STATE_FLOW_NETWORK_CREATE_ROOM_OPTION);
                GameMidlet.setDisplay(res.display);
            }
        } else if ((res.gameState == STATE_FLOW_NETWORK_CREATE_ROOM_OPTION)) {

            // The password only changes on OK. Either command then returns to the canvas without a
            // state change, so the room-option screen resumes where it was.
            if (command.equals(res.okCMD)) {
                res.roomPassword = res.inputPassword.getString();
            }
            GameMidlet.setDisplay(res.display);
        } else if ((res.gameState == STATE_FLOW_NETWORK_LOBBY_LIST) || res.gameState == STATE_FLOW_ROOM_PREVIEW) {
            // This is the password box opened by inputLobbyList for a locked room. res.roomID was
            // already set there, so OK sends a join query with the typed password and moves to the
            // preview screen. Back cancels to the lobby.
            if (command.equals(res.okCMD)) {
                res.roomPassword = res.inputPassword.getString();
                this.res.netRoom.joinRoom(this.res.roomID, this.res.roomPassword, NetRoom.DATA_ROOM_JOIN_QUERY);
                res.display.initState(STATE_FLOW_ROOM_PREVIEW);
            } else {
                res.display.initState(STATE_FLOW_NETWORK_LOBBY_LIST);
            }
            GameMidlet.setDisplay(res.display);
        }
    }

    /**
     * Fixed-step loop: each iteration measures its own work and sleeps only the remainder of
     * RUN_STEP_TIME. For example, a frame whose work took 30 ms sleeps RUN_STEP_TIME minus 30 ms.
     */
    @Override
    public void run() {
        long startTime = 0;
        long endTime = 0;
        while (!res.isQuit) {
            startTime = System.currentTimeMillis();
            //Game workflow
            mgInput();
            tick();
            res.display.repaintCanvas();
            // A negative or zero remainder means the frame overran. The loop then only yields and
            // starts the next frame at once; it makes no attempt to catch up on missed frames.
            long sleepTime = GameResource.RUN_STEP_TIME - (System.currentTimeMillis() - startTime);
            if (sleepTime > 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (Exception e) {
                }
            } else {
                Thread.yield();
            }
        }
        // Reached once res.isQuit is set. destroy() sets the flag again and asks the MIDlet to
        // quit.
        destroy();
    }

    /**
     * Per-frame logic. Trial-time accounting runs even while paused. Everything after the pause
     * check runs only when not paused: the login hand-off, banner countdowns, the queued message
     * banners, a deferred state change and then the handler for the current state. Any exception
     * is printed and swallowed, so one bad frame does not stop the loop.
     */
    public void tick() {
        // An activation status of 1 turns the trial off. Nothing in this class turns it back on.
        if (GameMidlet.pasc.getActivationStatus() == 1) {
            GameMidlet.bTrialVersion = false;
        }
        if (GameMidlet.bTrialVersion) {
            // playTime is kept in seconds, so dividing by 60 gives whole minutes used. For
            // example, 150 s of play counts as 2 minutes, so remainTime becomes PLAY_TIME_MAX
            // minus 2.
            res.remainTime = res.PLAY_TIME_MAX - res.playTime / 60;
            // When the time is used up, the game jumps to state 32 unless it is already in one of
            // the listed states, and remainTime is clamped to 0 so it never shows negative.
            if (res.remainTime <= 0 && res.gameState != 21 && res.gameState != 5 && res.gameState != 17 && res.gameState != 32) {
                res.display.initState(32);
                res.remainTime = 0;
            }
            // A non-zero startPlayTime marks a timed session in state 1. Once the state changes,
            // the elapsed seconds are added and saved, and the marker is cleared. Integer division
            // drops the fraction, so a 2999 ms session adds 2 s.
            if (res.startPlayTime != 0 && res.gameState != 1) {
                res.endPlayTime = System.currentTimeMillis();
                res.playTime += (res.endPlayTime - res.startPlayTime) / 1000;
                res.saveSetting();
                res.startPlayTime = 0;
                res.endPlayTime = 0;
            }
            // Starts timing again on the first frame that finds the game back in state 1 with no
            // session open.
            if (res.startPlayTime == 0 && res.gameState == 1) {
                res.startPlayTime = System.currentTimeMillis();
            }
        }
        if (GameMidlet.isPaused)
            return;

        try {
            // loginCheck consumes the flag that loginSuccess() sets. When it fires, the rest of
            // this frame is skipped so the new state starts cleanly on the next frame.
            if (loginCheck())
                return;

            // The error banner lasts NETWORK_ERROR_COUNT frames after networkError(). mgInput can
            // also dismiss it early on a key press.
            if (res.networkError) {
                res.networkErrorCount--;
                if (res.networkErrorCount <= 0) {
                    res.networkError = false;
                }
            }
            // The logo screen uses this counter to wait until more than 10 frames have passed.
            res.frameCount++;
            serverMessageHandle();
            globalMessageHandle();
            // 更换游戏状态
            if (schChangeState) {
                schChangeState = false;
                res.display.initState(schState);
            }
            switch (res.gameState) {
                case STATE_GAME:
                    tickGame();
                    // showPlayNameCount is armed by messageReceive when a network game starts or
                    // the seats change. It only counts down while the game screen is active.
                    if (res.showPlayName) {
                        res.showPlayNameCount--;
                        if (res.showPlayNameCount <= 0) {
                            res.showPlayName = false;
                        }
                    }
                    break;
                // Result and balance screens do nothing per frame; only key input moves them on.
                case STATE_GAME_RESULT:
                case STATE_FLOW_BALANCE:
                case STATE_GAME_RESULT_DRAW:
                    break;
                case STATE_FLOW_LOGO:
                    // The logo stays for just over 10 frames, then leads to state 31 for the full
                    // version or state 32 for the trial.
                    if (res.frameCount > 10) {
                        if (!GameMidlet.bTrialVersion) {
                            res.display.initState(31);
                        } else {
                            res.display.initState(32);
                        }
                    }
                    break;
                case STATE_FLOW_EXIT_THANKS:
                    // The countdown is decremented here and can be zeroed by inputGameExitThanks.
                    // tickGameExitThanks quits once it reaches 0.
                    if (res.frameCountDown > 0) {
                        res.frameCountDown--;
                    }
                    tickGameExitThanks();
                    break;
                case STATE_FLOW_NETWORK_LOBBY_LIST:
                    tickLobbyList();
                    break;
                case STATE_FLOW_NETWORK_ROOM_WAITING:
                    tickRoomWaiting();
                    break;
                case STATE_FLOW_ROOM_PREVIEW:
                    tickRoomPreview();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Shared throttle timestamp for tickRoomPreview (8 s) and tickRoomWaiting (5 s). It starts at
     * 0, so the first poll in either screen fires immediately.
     */
    long lastRequest;

    /**
     * While previewing a room, asks the server for the room's players at most every 8 s. The
     * timestamp advances even when the request is skipped because a message is still pending, so
     * the next attempt waits another 8 s.
     */
    private void tickRoomPreview() {
        long current = System.currentTimeMillis();
        if (current - lastRequest > 8000) {

            lastRequest = System.currentTimeMillis();
            if (!res.netRoom.hasPendingMessage()) {
                res.netRoom.queryRoom(res.roomID, NetRoom.DATA_ROOM_GET_PLAYER);
            }
        }
    }

    /**
     * Returns true in the frame that handles a login completed by loginSuccess(). Both account
     * kinds land on the news screen; a new account also queues the welcome banner first.
     */
    private boolean loginCheck() {
        if (loginSuccess) {
            loginSuccess = false;
            if (res.netRoom.newAccount) {
                // 新用户欢迎信息
                addGlobalMessage(res.iGameText[126]);
                res.display.initState(STATE_FLOW_GAME_NEWS);
            } else {
                res.display.initState(STATE_FLOW_GAME_NEWS);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows server messages one at a time. While a banner is up, its countdown runs down from
     * SERVER_MESSAGE_COUNT_DOWN. When it is off, the oldest queued text from serverMessage() is
     * pulled, wrapped for display and shown. A key press in mgInput or inputLobbyList clears the
     * banner early, which lets the next message appear on the following frame.
     */
    private void serverMessageHandle() {
        // 处理服务器消息
        if (res.hasServerMessage) {
            res.serverMessageCount--;
            if (res.serverMessageCount <= 0) {
                res.hasServerMessage = false;
            }
        } else if (res.serverMessage.size() > 0) {
            String message = (String) res.serverMessage.elementAt(0);
            res.serverMessage.removeElementAt(0);
            res.serverMessageDisplay =
                    res.display.breakStringToDisplayArray(message);
            res.serverMessageCount = GameResource.SERVER_MESSAGE_COUNT_DOWN;
            res.hasServerMessage = true;
        }
    }
    /**
     * Initialised when the object is built, so the first automatic lobby refresh comes
     * UPDATE_LOBBY_TIME ms after construction rather than at once.
     */
    public long lastUpdateLobby = System.currentTimeMillis();
    static public final int UPDATE_LOBBY_TIME = 20000;

    /**
     * Re-requests the current lobby page every UPDATE_LOBBY_TIME ms (20 s). The reply arrives
     * through roomReceive, which rebuilds htGameRoom and vGameRoomKey.
     */
    void tickLobbyList() {

        long current = System.currentTimeMillis();
        if (current - lastUpdateLobby > UPDATE_LOBBY_TIME) {
            lastUpdateLobby = current;
            res.netRoom.requestRoom(res.roomRequestStart, res.roomRequestLen);
        }
    }
    public long lastRequestGameUpdate = System.currentTimeMillis();
    boolean isFirstStartGame = true;
    int gametimetick = 0;

    /**
     * Turns res.networkState, which the network callbacks set, into screen changes. Creating or
     * joining waits. Backing out returns to the lobby. Waiting for a game polls the room. Gaming
     * switches to STATE_GAME, which happens after a DATA_ROOM_UPDATE_NEW_GAME message arrives.
     */
    void tickRoomWaiting() {
        if (res.networkState == NETWORK_STATE_CREATING || res.networkState == NETWORK_STATE_JOINING) {
        } else if (res.networkState == NETWORK_STATE_BACKING_LOBBY) {

            res.display.initState(STATE_FLOW_NETWORK_LOBBY_LIST);
        } else if (res.networkState == NETWORK_STATE_WAITING_GAME) {
            // No poll is sent while a sync is in progress; messageReceive clears isSyning after
            // each reply.
            if (!res.isSyning) {
                GameRoom player = null;
                // htGameRoom is locked because roomReceive and the TYPE_NEW_ROOM reply clear and
                // refill it under this same lock.
                synchronized (res.htGameRoom) {
                    if (res.htGameRoom.containsKey(res.roomID)) {
                        player = (GameRoom) res.htGameRoom.get(res.roomID);
                    }
                }
                // The room is polled only when it is already known locally, and no more than once
                // every 5 s.
                if (player != null) {
                    long current = System.currentTimeMillis();
                    if (current - lastRequest > 5000) {
                        lastRequest = System.currentTimeMillis();
                        res.netRoom.queryRoom(player.roomID, "0");
                    }
                }
            }
        } //游戏已开始
        else if (res.networkState == NETWORK_STATE_GAMING) {
            res.display.initState(STATE_GAME);
        }
    }
    public long lastStepSyn = System.currentTimeMillis();
    boolean canRequestNextMessage = true;

    /**
     * Advances the local game by one frame. It plays the discard sound once per throw, works out
     * which seat holds the turn and lets the AI answer for seats that are not the local human. It
     * then moves the engine forward by either one local gameTick or one queued server step. After
     * the hand ends, it switches to the result screen, and finally it drives the event animation
     * countdown.
     */
    void tickGame() {
        if (res.mjGame.isThrowedCard) {
            res.mgsound.play(SOUND_HIT, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
            res.mjGame.isThrowedCard = false;
        }

        if (res.mjGame.gameResult == GAME_RESULT_NONE) {

            // Both index bounds are checked before elementAt, which would otherwise throw for a
            // stale replyThinkingIndex after the order list shrank.
            if (res.mjGame.reply == PLAYER_THINKING && res.mjGame.processingThinkingOrder != null && res.mjGame.processingThinkingOrder.size() > res.mjGame.replyThinkingIndex && res.mjGame.replyThinkingIndex >= 0) {
                ThinkingOrder thinkingOrder = (ThinkingOrder) res.mjGame.processingThinkingOrder.elementAt(res.mjGame.replyThinkingIndex);
                res.isGotToken = true;
                // 本机玩家只有在显示网络流程时才由AI代为操作
                if (!(res.currentPlayerPos == thinkingOrder.iIndexPlayer && !GameResource.showNetworkFlow)) {
                    // Special win decisions use the special-action routine. Otherwise, a seat that
                    // holds getCardToken has just drawn and must choose a discard, and any other
                    // seat is reacting to someone else's discard.
                    if (thinkingOrder.iActionIndex == ACTION_STEAL_KONG_WIN || thinkingOrder.iActionIndex == ACTION_WAIT_WIN_CARD) {
                        res.mjGame.mjPlayers[thinkingOrder.iIndexPlayer].aiSpecialActionConsiderLv1();
                    } else {

                        if (res.mjGame.getCardToken == thinkingOrder.iIndexPlayer) {
                            res.mjGame.mjPlayers[thinkingOrder.iIndexPlayer].aiThrowCardConsiderLv1();
                        } else {
                            res.mjGame.mjPlayers[thinkingOrder.iIndexPlayer].aiThrowCardActionConsiderLv1();
                        }
                    }
                }
                res.playerHoldTime = 0;
            } else {
                // When no decision is pending, isGotToken only reflects whether the order at
                // replyThinkingIndex belongs to the local seat, which clears it whenever the list
                // is empty or the index is out of range.
                if (res.mjGame.processingThinkingOrder != null && res.mjGame.processingThinkingOrder.size() > res.mjGame.replyThinkingIndex && res.mjGame.replyThinkingIndex >= 0) {
                    ThinkingOrder thinkingOrder = (ThinkingOrder) res.mjGame.processingThinkingOrder.elementAt(res.mjGame.replyThinkingIndex);
                    if (res.currentPlayerPos == thinkingOrder.iIndexPlayer) {
                        res.isGotToken = true;
                    } else {
                        res.isGotToken = false;
                    }
                } else {
                    res.isGotToken = false;
                }
                res.playerHoldTime = 0;
            }

            String nextStep = null;
            // With no queued server steps the engine advances itself. Otherwise exactly one queued
            // step is applied per frame and no local tick happens, so server steps are replayed in
            // arrival order. The size is checked again inside the lock because messageReceive
            // appends to vStringStep.
            if (res.vStringStep.size() == 0) {
                res.mjGame.gameTick();
            } else {
                synchronized (res.vStringStep) {
                    if (res.vStringStep.size() > 0) {
                        nextStep = (String) res.vStringStep.elementAt(0);
                        res.vStringStep.removeElementAt(0);
                    }
                }
                if (nextStep != null) {
                    stepSyn(nextStep);
                }
            }
        } else if (res.mjGame.event == -1) {
            if (res.mjGame.gameResult == GAME_RESULT_DRAW) {
                res.display.initState(STATE_GAME_RESULT_DRAW);
            } else {
                res.display.initState(STATE_GAME_RESULT);
            }
        }

        // 播放动画
        if (res.mjGame.event != -1) {
            // Flower events are cleared on the spot with no sound or countdown.
            if (res.mjGame.event == EVENT_FLOWER) {
                res.frameCountDown = 0;
                res.mjGame.event = -1;
                res.mjGame.eventPlayer = -1;
                res.mjGame.eventPlayer2 = -1;
            }

            // Any other event starts a 10-frame countdown and plays its sound. For example, the
            // counter is set to 10, the next nine frames count it down to 1, and the frame after
            // that clears the event, so it stays for eleven frames including the one that started
            // it.
            if (res.frameCountDown == 0 && res.mjGame.event != -1) {
                res.frameCountDown = 10;
                if (res.mjGame.event == EVENT_SHEUNG) {
                    res.mgsound.play(SOUND_UP, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                } else if (res.mjGame.event == EVENT_PONG) {
                    res.mgsound.play(SOUND_PUNGUP, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                } else if (res.mjGame.event == EVENT_KONG) {
                    res.mgsound.play(SOUND_KONG, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                } else if (res.mjGame.event == EVENT_WIN) {
                    // A self-drawn win and a win on another player's discard use different sounds.
                    if (res.mjGame.gameResult == GAME_RESULT_GET_CARD_WIN) {
                        res.mgsound.play(SOUND_SELF, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                    } else {
                        res.mgsound.play(SOUND_EAT, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                    }
                } else if (res.mjGame.event == EVENT_WAIT_WIN) {
                    res.mgsound.play(SOUND_KONG, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                }
            } else if (res.frameCountDown == 1) {
                res.frameCountDown = 0;
                res.mjGame.event = -1;
                res.mjGame.eventPlayer = -1;
                res.mjGame.eventPlayer2 = -1;
            } else if (res.frameCountDown > 0) {
                res.frameCountDown--;
            }
        }
    }

    /**
     * Quits once the thanks countdown has reached zero, either by the per-frame decrement in tick
     * or by a confirm key zeroing it.
     */
    void tickGameExitThanks() {
        if (res.frameCountDown <= 0) {
            destroy();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Input Handler">
    public void mgInput() {
        // handleKey returns false when there is nothing to process this frame, and input is then
        // skipped entirely.
        if (!res.display.handleKey()) {
            return;
        }
        if (res.display.isLoading) {
            return;
        }
        // While resources are not ready or still loading, keys are ignored.
        if (!res.isReady || res.display.isLoading) {
        } else {
            try {
                int iKey = res.display.schKeyIdx;
                // These two values mean no key was pressed or the key has no mapping, so nothing
                // is done.
                if (iKey == NO_KEY_IN_BUFFER || iKey == NO_KEY_MATCH) {
                    return;
                } else if (res.networkError) {
                    res.networkError = false;
                    return;
                } else if (res.hasServerMessage) {
                    res.hasServerMessage = false;
                    return;
                } else if (res.hasGlobalMessage) {
                    res.hasGlobalMessage = false;
                    return;
                }

                switch (res.gameState) {
                    case STATE_GAME:
                        inputGame(iKey);
                        break;
                    case STATE_GAME_RESULT:
                        inputGameResult(iKey);
                        break;
                    case STATE_FLOW_MAIN_MENU:
                        inputMainMenu(iKey);
                        break;
                    case STATE_FLOW_INTRODUCTION:
                    case STATE_FLOW_GAME_NEWS:
                        inputIntroduction(iKey);
                        break;
                    case STATE_FLOW_SETTING:
                        inputSetting(iKey);
                        break;
                    case STATE_FLOW_CREDIT:
                        inputCredit(iKey);
                        break;
                    case STATE_FLOW_EXIT:
                        inputExitAlert(iKey);
                        break;
                    case STATE_FLOW_EXIT_GAMEPLAY:
                        inputExitGamePlayAlert(iKey);
                        break;
                    case STATE_FLOW_BALANCE:
                        inputBalance(iKey);
                        break;
                    case STATE_FLOW_SELECTPLAYER:
                        inputSeletePlayer(iKey);
                        break;
                    case STATE_GAME_RESULT_DRAW:
                        inputGameResultDraw(iKey);
                        break;
                    case STATE_FLOW_GAME_PAUSE:
                        inputGamePause(iKey);
                        break;
                    case STATE_FLOW_EXIT_THANKS:
                        inputGameExitThanks(iKey);
                        break;
                    case STATE_FLOW_DETAIL_RECORD:
                        inputDetailRecord(iKey);
                        break;
                    case STATE_FLOW_CLOSE_SOUND:
                        inputCloseSound(iKey);
                        break;
                    case STATE_FLOW_NETWORK_LOBBY_LIST:
                        inputLobbyList(iKey);
                        break;
                    case STATE_FLOW_NETWORK_CREATE_ROOM:
                        inputCreateRoom(iKey);
                        break;
                    case STATE_FLOW_NETWORK_ROOM_WAITING:
                        inputRoomWaiting(iKey);
                        break;
                    case STATE_FLOW_LOGIN_MENU:
                        inputLogin(iKey);
                        break;
                    case STATE_FLOW_NETWORK_CREATE_ROOM_OPTION:
                        inputCreateRoom(iKey);
                        break;
                    case STATE_FLOW_RANKING:
                        inputRanking(iKey);
                        break;
                    case STATE_FLOW_ROOM_PREVIEW:
                        inputRoomPreview(iKey);
                        break;
                    case STATE_FLOW_RANKING_MENU:
                        inputRankingMenu(iKey);
                        break;
                    // Any mapped key leaves the splash prompt: network builds go to the login menu
                    // and offline builds go to the main menu.
                    case STATE_FLOW_PRESS_ANY_KEY:
                        if (GameResource.isNetworkPlay) {
                            res.display.initState(STATE_FLOW_LOGIN_MENU);
                        } else {
                            res.display.initState(STATE_FLOW_MAIN_MENU);
                        }
                        break;
                    case STATE_FLOW_TRIAL_VERSION_NOTIFY:
                        inputTrialVersionNotify(iKey);
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The cursor wraps over rankingString entries. For example, with 2 entries, Up at index 0
     * gives (0 - 1 + 2) % 2 = 1. Confirm stores the chosen mark type in res.topMarkType and opens
     * the ranking list; Back returns to the main menu.
     */
    private void inputRankingMenu(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_KEY_NUM4:
            case MG_UP:
            case MG_LEFT: {
                res.menuIndex = (res.menuIndex - 1 + res.rankingString.length) % res.rankingString.length;
            }
            break;
            case MG_KEY_NUM6:
            case MG_KEY_NUM8:
            case MG_DOWN:
            case MG_RIGHT: {
                res.menuIndex = (res.menuIndex + 1) % res.rankingString.length;
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                switch (res.menuIndex) {
                    case MAIN_RANK_MONTH: {
                        res.topMarkType = RECORD_MARK_SELF;
                        res.display.initState(STATE_FLOW_RANKING);
                    }
                    break;
                    case MAIN_RANK_ALL: {
                        res.topMarkType = RECORD_MARK_TOP;
                        res.display.initState(STATE_FLOW_RANKING);
                    }
                    break;
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_MAIN_MENU);
            }
            break;
        }
    }

    /**
     * Confirm moves from the preview to the waiting room only when every human seat (mobile or PC
     * type) is filled. AI and waiting seats are not checked. Back leaves the room on the server
     * and returns to the lobby.
     */
    private void inputRoomPreview(int iKey) {

        switch (iKey) {
            case MG_KEY_NUM5:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                // 检查是否所有位置全部匹配
                GameRoom room = (GameRoom) res.htGameRoom.get(res.roomID);
                boolean isFull = true;
                if (room != null) {
                    for (int i = 0; i < room.player.length; i++) {
                        switch (room.playerType[i]) {
                            case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
                            case GameRoom.PLAYER_TYPE_PC_PLAYER:
                                // A human seat counts as unfilled when it has no player ID, or
                                // when it holds someone other than the local player whose details
                                // are not yet in htGamePlayer.
                                if (room.player[i] == null || (!room.player[i].equals(res.playerInfo.playerID) && res.htGamePlayer.get(room.player[i]) == null)) {
                                    isFull = false;
                                }
                                break;
                        }
                    }
                }
                if (isFull) {
                    res.display.initState(STATE_FLOW_NETWORK_ROOM_WAITING);
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.netRoom.exitRoom();
                res.display.initState(STATE_FLOW_NETWORK_LOBBY_LIST);
            }
            break;
        }
    }

    /**
     * Back is handled first. The scroll switch below then runs for every key, but Back matches
     * none of its cases. Scrolling only happens with more than one page and keeps curRankShowIndex
     * in 0..pageSize-1.
     */
    private void inputRanking(int iKey) {
        switch (iKey) {
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_RANKING_MENU);
            }
            break;
        }
        final int pageSize = res.pageSize;
        if (pageSize > 1) {
            int step = 7;
            switch (iKey) {
                case MG_KEY_NUM2:
                case MG_UP: {
                    // Up and Down stop at the ends instead of wrapping, because the guards block
                    // the step that the modulo would otherwise wrap.
                    if (res.curRankShowIndex > 0) {
                        res.curRankShowIndex = (res.curRankShowIndex - 1 + pageSize) % pageSize;
                    }
                }
                break;
                case MG_KEY_NUM4:
                case MG_LEFT: {
                    // Left and Right jump 7 entries and clamp at the ends. For example, with
                    // pageSize 20, Right from 15 gives min(22, 19) = 19.
                    res.curRankShowIndex = Math.max(0, res.curRankShowIndex - step);
                }
                break;
                case MG_KEY_NUM6:
                case MG_RIGHT: {
                    res.curRankShowIndex = Math.min(res.curRankShowIndex + step, pageSize - 1);
                }
                break;
                case MG_KEY_NUM8:
                case MG_DOWN: {
                    if (res.curRankShowIndex < pageSize - 1) {
                        res.curRankShowIndex = (res.curRankShowIndex + 1) % pageSize;
                    }
                }
                break;
            }
        }
    }

    /**
     * The cursor wraps over loginString. Confirm on the login entry starts one login attempt, and
     * Back or the exit entry opens the exit confirmation.
     */
    private void inputLogin(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_KEY_NUM4:
            case MG_UP:
            case MG_LEFT: {
                res.menuIndex = (res.menuIndex - 1 + res.loginString.length) % res.loginString.length;
            }
            break;
            case MG_KEY_NUM6:
            case MG_KEY_NUM8:
            case MG_DOWN:
            case MG_RIGHT: {
                res.menuIndex = (res.menuIndex + 1) % res.loginString.length;
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.stop();
                switch (res.menuIndex) {
                    case MAIN_LOGIN_LOGIN: {
                        // isLogin blocks repeat presses while a login is in flight. It is cleared
                        // again by loginSuccess() or networkError(), which allows another attempt.
                        // The running network thread is stopped before login() is called.
                        if (!res.isLogin) {
                            res.netRoom.stopThread();
                            res.isLogin = true;
                            res.netRoom.login();
                        }
                    }
                    break;
                    case MAIN_LOGIN_EXIT: {
                        // 退出游戏
                        res.display.initState(STATE_FLOW_EXIT);
                    }
                    break;
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.display.initState(STATE_FLOW_EXIT);
            }
            break;
        }
    }

    /**
     * The lobby cursor ranges over 0..vGameRoomKey.size() inclusive. The extra last index is the
     * create-room entry, so with 5 rooms index 5 means create. Any key here also clears a server
     * banner.
     */
    void inputLobbyList(int iKey) {
        res.hasServerMessage = false;

        int displayPlayerListLine = res.display.getMaxLobbyLine();
        int oldMenuIndex = res.menuIndex;

        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_UP: {
                // Up at the top wraps to the create entry, and Down on the create entry wraps to
                // 0.
                if (res.menuIndex > 0) {
                    res.menuIndex--;
                } else {
                    res.menuIndex = res.vGameRoomKey.size();
                }
            }
            break;
            case MG_KEY_NUM4:
            case MG_LEFT: {
                // Left and Right page by the number of visible lobby lines and clamp. For example,
                // with 5 rooms and 4 visible lines, Right from index 3 gives 7, which is clamped
                // to 5, the create entry.
                int newMenuIndex = oldMenuIndex - displayPlayerListLine;
                if (newMenuIndex < 0) {
                    newMenuIndex = 0;
                }
                res.menuIndex = newMenuIndex;
            }
            break;
            case MG_KEY_NUM6:
            case MG_RIGHT: {
                int newMenuIndex = oldMenuIndex + displayPlayerListLine;
                if (newMenuIndex > res.vGameRoomKey.size()) {
                    newMenuIndex = res.vGameRoomKey.size();
                }
                res.menuIndex = newMenuIndex;
            }
            break;
            case MG_KEY_NUM8:
            case MG_DOWN: {
                // Locked because roomReceive replaces the room list and key vector under the same
                // monitor.
                synchronized (res.htGameRoom) {
                    if (res.menuIndex < res.vGameRoomKey.size()) {
                        res.menuIndex++;
                    } else {
                        res.menuIndex = 0;
                    }
                }
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                boolean isCreateEntry;
                synchronized (res.htGameRoom) {
                    isCreateEntry = res.menuIndex == res.vGameRoomKey.size();
                }
                if (isCreateEntry) {
                    res.display.initState(STATE_FLOW_NETWORK_CREATE_ROOM_OPTION);
                } else {
                    res.isServer = false;
                    // The size is checked again outside the lock because the list may have been
                    // replaced since isCreateEntry was computed.
                    if (res.menuIndex < res.vGameRoomKey.size()) {
                        Object key = res.vGameRoomKey.elementAt(res.menuIndex);

                        GameRoom gr = (GameRoom) res.htGameRoom.get(key);
                        if (gr != null) {
                            res.roomID = gr.roomID;
                            // A locked room opens the password box. Each command is removed before
                            // being added so it appears once even after repeated visits. The
                            // password is then handled by commandAction's lobby branch using the
                            // roomID set here. Open rooms are joined at once as a query with an
                            // empty password.
                            if (gr.passwordLock) {
                                res.roomID = gr.roomID;
                                res.inputPassword.removeCommand(res.okCMD);
                                res.inputPassword.removeCommand(res.backCMD);
                                res.inputPassword.addCommand(res.okCMD);
                                res.inputPassword.addCommand(res.backCMD);
                                res.inputPassword.setCommandListener(res.concept);
                                res.inputPassword.setString("");
                                GameMidlet.setDisplay(res.inputPassword);
                            } else {
                                res.netRoom.joinRoom(gr.roomID, "", NetRoom.DATA_ROOM_JOIN_QUERY);
                                res.display.initState(STATE_FLOW_ROOM_PREVIEW);
                            }
                        }
                    }
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.display.initState(STATE_FLOW_MAIN_MENU);
            }
            break;
        }
    }

    /**
     * Shared by the create-room and room-option states. Up and Down wrap over the option rows.
     * Left and Right cycle the seat type of the row under the cursor, and
     * ensureOnlyOneMySelfAndAtLeastOneVS then repairs the seat set.
     */
    void inputCreateRoom(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_UP: {
                res.newRoomOptionIdx = (res.newRoomOptionIdx - 1 + res.newRoomOption.length) % res.newRoomOption.length;
            }
            break;
            case MG_KEY_NUM8:
            case MG_DOWN: {
                res.newRoomOptionIdx = (res.newRoomOptionIdx + 1) % res.newRoomOption.length;
            }
            break;
            case MG_KEY_NUM4:
            case MG_LEFT: {
                // Left cycles backwards only when showNetworkFlow is on. Otherwise it steps
                // forward, just like Right.
                if (GameResource.showNetworkFlow) {
                    res.roomPlayerType[res.newRoomOptionIdx] = (res.roomPlayerType[res.newRoomOptionIdx] - 1 + MAIN_PLAYER_TOTAL) % MAIN_PLAYER_TOTAL;
                } else {
                    res.roomPlayerType[res.newRoomOptionIdx] = (res.roomPlayerType[res.newRoomOptionIdx] + 1) % MAIN_PLAYER_TOTAL;
                }
                ensureOnlyOneMySelfAndAtLeastOneVS(res.newRoomOptionIdx);
            }
            break;
            case MG_KEY_NUM6:
            case MG_RIGHT: {
                res.roomPlayerType[res.newRoomOptionIdx] = (res.roomPlayerType[res.newRoomOptionIdx] + 1) % MAIN_PLAYER_TOTAL;
                ensureOnlyOneMySelfAndAtLeastOneVS(res.newRoomOptionIdx);
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                switch (res.newRoomOptionIdx) {
                    case MAIN_NEW_ROOM_EAST:
                    case MAIN_NEW_ROOM_SOUTH:
                    case MAIN_NEW_ROOM_WEST:
                    case MAIN_NEW_ROOM_NORTH: {
                        // Confirm on a seat row puts the local player in that seat, and any other
                        // seat holding the local player is turned into a waiting seat.
                        res.roomPlayerType[res.newRoomOptionIdx] = MAIN_PLAYER_ME;
                        ensureOnlyOneMySelfAndAtLeastOneVS(res.newRoomOptionIdx);
                    }
                    break;
                    // Opens the password box for a new room, titled with text 87. commandAction's
                    // room-option branch stores the result.
                    case MAIN_NEW_ROOM_PASSWORD: {
                        res.inputPassword.setTitle(res.iGameText[87]);
                        res.inputPassword.removeCommand(res.okCMD);
                        res.inputPassword.removeCommand(res.backCMD);
                        res.inputPassword.addCommand(res.okCMD);
                        res.inputPassword.addCommand(res.backCMD);
                        res.inputPassword.setCommandListener(res.concept);
                        res.inputPassword.setString("");
                        GameMidlet.setDisplay(res.inputPassword);
                        res.isServer = true;
                    }
                    break;
                    case MAIN_NEW_ROOM_CREATE: {
                        // currentPlayerType must be built before entering the waiting room,
                        // because the TYPE_NEW_ROOM reply copies it into the room's playerType.
                        // genPlayerType also records myPos as a side effect.
                        res.currentPlayerType = genPlayerType();
                        res.roomName = res.playerInfo.nickname;
                        res.isServer = true;
                        res.genGameSeed();
                        res.display.initState(STATE_FLOW_NETWORK_ROOM_WAITING);
                        GameMidlet.setDisplay(res.display);
                    }
                    break;
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_NETWORK_LOBBY_LIST);
            }
            break;
        }
    }

    /**
     * Turns the four seat choices into the room's type string, one char per seat. The seat holding
     * the local player is also recorded in res.myPos.
     */
    private String genPlayerType() {
        char[] charType = new char[4];
        for (int i = 0; i < charType.length; i++) {
            switch (res.roomPlayerType[i]) {
                case MAIN_PLAYER_ME: {
                    charType[i] = GameRoom.PLAYER_TYPE_MOBILE_PLAYER;
                    res.myPos = i;
                }
                break;
                case MAIN_PLAYER_AI: {
                    charType[i] = GameRoom.PLAYER_TYPE_AI;
                }
                break;
                case MAIN_PLAYER_OTHER: {
                    charType[i] = GameRoom.PLAYER_TYPE_WAITING;
                }
                break;
            }
        }
        return new String(charType);
    }

    /**
     * Keeps the seat choices valid after the seat at index changes. If that seat now holds the
     * local player, every other seat that also held the local player becomes a waiting seat. If no
     * seat holds the local player, seat 0 takes it, or seat 1 when index is 0. For example,
     * changing seat 0 away from the local player moves the local player to seat 1.
     */
    private void ensureOnlyOneMySelfAndAtLeastOneVS(int index) {
        if (res.roomPlayerType[index] == MAIN_PLAYER_ME) {
            for (int i = 0; i < res.roomPlayerType.length; i++) {
                if (i != index && res.roomPlayerType[i] == MAIN_PLAYER_ME) {
                    res.roomPlayerType[i] = MAIN_PLAYER_OTHER;
                }
            }
        }
        boolean haveSelf = false;
        for (int i = 0; i < res.roomPlayerType.length; i++) {
            if (res.roomPlayerType[i] == MAIN_PLAYER_ME) {
                haveSelf = true;
                break;
            }
        }
        if (!haveSelf) {
            res.roomPlayerType[index == 0 ? 1 : 0] = MAIN_PLAYER_ME;
        }
        boolean haveVS = false;
        for (int i = 0; i < res.roomPlayerType.length; i++) {
            if (res.roomPlayerType[i] == MAIN_PLAYER_OTHER) {
                haveVS = true;
                break;
            }
        }

        // Without showNetworkFlow, AI seats are not offered: each AI seat becomes a waiting seat,
        // so every seat apart from the local player's waits for a human.
        if (!GameResource.showNetworkFlow) {
            for (int i = 0; i < res.roomPlayerType.length; i++) {
                if (res.roomPlayerType[i] == MAIN_PLAYER_AI) {
                    res.roomPlayerType[i] = MAIN_PLAYER_OTHER;
                }
            }
            if (!haveVS) {
                for (int i = 0; i < res.roomPlayerType.length; i++) {
                    if (i != index) {
                        if (res.roomPlayerType[i] == MAIN_PLAYER_AI) {
                            res.roomPlayerType[i] = MAIN_PLAYER_OTHER;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * In the waiting room only Back acts, returning to the lobby state. The confirm keys have no
     * effect.
     */
    void inputRoomWaiting(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                if (res.networkState == NETWORK_STATE_WAITING_GAME) {
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.display.initState(STATE_FLOW_NETWORK_LOBBY_LIST);
            }
            break;
        }
    }

    /**
     * Sets isQuit so run() leaves its loop, and asks the MIDlet to quit.
     */
    public void destroy() {
        res.isQuit = true;
        GameMidlet.quitApp();
    }

    /**
     * After the balance screen, another hand starts when res.minPlayerScore is zero or more; a
     * negative minimum ends the session at the main menu.
     */
    void inputBalance(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                if (res.minPlayerScore >= 0) {
                    res.display.initState(STATE_GAME);
                } else {
                    res.display.initState(STATE_FLOW_MAIN_MENU);
                }
            }
            break;
        }
    }

    /**
     * Back returns to the main menu, and every other key scrolls the credits 8 lines per page over
     * displayTexts.
     */
    void inputCredit(int iKey) {
        switch (iKey) {
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_MAIN_MENU);
            }
            break;
            default:
                controlScroll(iKey, 8);
                break;
        }
    }

    /**
     * Confirm goes to the thanks screen and logs out of the server. Back restores the state that
     * was active before the alert. Other keys scroll the alert text.
     */
    void inputExitAlert(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_EXIT_THANKS);
                res.netRoom.logout();
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(res.gameStateOld);
            }
            break;
            default:
                controlScroll(iKey, 8);
                break;

        }
    }

    /**
     * Confirm mutes by setting the volume to 0. Back keeps the current volume and plays the cancel
     * sound at it. Both continue to the logo.
     */
    void inputCloseSound(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.soundVol = 0;
                res.display.initState(STATE_FLOW_LOGO);
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_LOGO);
            }
            break;
        }
    }

    /**
     * Confirm goes straight to the thanks screen, with no logout call here. Back returns to the
     * pause menu.
     */
    void inputExitGamePlayAlert(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_EXIT_THANKS);
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initErrorState(STATE_FLOW_GAME_PAUSE);
            }
            break;
            default:
                controlScroll(iKey, 8);
                break;

        }
    }

    /**
     * Handles the local player's decision while the engine waits with reply == PLAYER_THINKING.
     * The pending orders are grouped by kind into four lists: 0 pong, 1 sheung, 2 kong, 3 win. Up
     * and Down jump to the first order of the previous or next non-empty kind, and Left and Right
     * step within the current kind. Confirm writes the chosen answer into reply, and Back
     * declines, retreats or opens the pause menu.
     */
    void inputGame(int iKey) {
        boolean isCancel = false;
        if (res.mjGame.reply == PLAYER_THINKING && res.mjGame.processingThinkingOrder.size() > res.mjGame.replyThinkingIndex) {
            // 控制玩家出牌
            ThinkingOrder order = (ThinkingOrder) res.mjGame.processingThinkingOrder.elementAt(res.mjGame.replyThinkingIndex);
            Vector[] vOrder = new Vector[4];
            for (int i = 0; i < 4; i++) {
                vOrder[i] = new Vector();
            }
            // typeOrder stays -1 for a discard order, which is not in any of the four kinds. Up
            // then has nothing to reach, and Down jumps to the first available action kind.
            int typeOrder = -1;
            int indexOrderOfType = -1;
            // 将各种类型的动作选项放到各自的队列里面，以及找出当前类型
            switch (order.iActionIndex) {
                case ACTION_SHEUNG1:
                case ACTION_SHEUNG2:
                case ACTION_SHEUNG3: {
                    typeOrder = 1;
                    break;
                }
                case ACTION_PONG: {
                    typeOrder = 0;
                    break;
                }
                case ACTION_KONG:
                case ACTION_SELF_KONG1:
                case ACTION_SELF_KONG2:
                case ACTION_SELF_KONG3:
                case ACTION_SELF_KONG4:
                case ACTION_SELF_KONG5:
                case ACTION_SELF_KONG6:
                case ACTION_SELF_KONG7:
                case ACTION_SELF_KONG8:
                case ACTION_SELF_KONG9: {
                    typeOrder = 2;
                    break;
                }
                case ACTION_WIN:
                case ACTION_STEAL_KONG_WIN:
                case ACTION_SELF_WIN: {
                    typeOrder = 3;
                    break;
                }
            }
            // Stores each order's position in the full list. indexOrderOfType becomes the
            // position, within its kind, of the entry whose action equals the current one; when
            // several orders share that action code, the last one wins.
            for (int i = 0; i < res.mjGame.processingThinkingOrder.size(); i++) {
                ThinkingOrder tempThinkingOrder = (ThinkingOrder) res.mjGame.processingThinkingOrder.elementAt(i);
                short action = tempThinkingOrder.iActionIndex;
                switch (action) {
                    case ACTION_SHEUNG1:
                    case ACTION_SHEUNG2:
                    case ACTION_SHEUNG3: {
                        if (order.iActionIndex == action) {
                            indexOrderOfType = vOrder[1].size();
                        }
                        vOrder[1].addElement(new Integer(i));
                        break;
                    }
                    case ACTION_PONG: {
                        if (order.iActionIndex == action) {
                            indexOrderOfType = vOrder[0].size();
                        }
                        vOrder[0].addElement(new Integer(i));
                        break;
                    }
                    case ACTION_KONG:
                    case ACTION_SELF_KONG1:
                    case ACTION_SELF_KONG2:
                    case ACTION_SELF_KONG3:
                    case ACTION_SELF_KONG4:
                    case ACTION_SELF_KONG5:
                    case ACTION_SELF_KONG6:
                    case ACTION_SELF_KONG7:
                    case ACTION_SELF_KONG8:
                    case ACTION_SELF_KONG9: {
                        if (order.iActionIndex == action) {
                            indexOrderOfType = vOrder[2].size();
                        }
                        vOrder[2].addElement(new Integer(i));
                        break;
                    }
                    case ACTION_WIN:
                    case ACTION_STEAL_KONG_WIN:
                    case ACTION_SELF_WIN: {
                        if (order.iActionIndex == action) {
                            indexOrderOfType = vOrder[3].size();
                        }
                        vOrder[3].addElement(new Integer(i));
                        break;
                    }
                }
            }
            if (res.currentPlayerPos == order.iIndexPlayer) {
                // The local seat holds getCardToken, so it has just drawn and chooses either a
                // discard or a self action such as a self kong or self-drawn win.
                if (res.mjGame.getCardToken == order.iIndexPlayer) {
                    // 处理摸牌动作

                    int playerCard = res.mjGame.mjPlayers[order.iIndexPlayer].holdingLength;
                    switch (iKey) {
                        case MG_KEY_NUM2:
                        case MG_UP: {
                            // After a draw action has been cancelled, Up and Down no longer leave
                            // the discard cursor for the action options.
                            if (!res.mjGame.isCancelGetCardAction) {
                                for (int i = typeOrder - 1; i >= 0; i--) {
                                    if (vOrder[i].size() > 0) {
                                        res.mjGame.replyThinkingIndex = ((Integer) vOrder[i].elementAt(0)).intValue();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                        case MG_KEY_NUM4:
                        case MG_LEFT: {
                            // For a discard, Left and Right move the card cursor and wrap over
                            // holdingLength. For example, with 14 tiles, Left at 0 gives (0 - 1 +
                            // 14) % 14 = 13. For an action, Left moves to the next entry of the
                            // same kind and Right to the previous one.
                            if (order.iActionIndex == ACTION_THROW_CARD) {
                                // 切牌
                                res.mjGame.replyCardIndex =
                                        (res.mjGame.replyCardIndex - 1 + playerCard) % playerCard;
                            } else {
                                if (vOrder[typeOrder].size() > indexOrderOfType + 1) {
                                    res.mjGame.replyThinkingIndex = ((Integer) vOrder[typeOrder].elementAt(indexOrderOfType + 1)).intValue();
                                }
                            }
                        }
                        break;
                        case MG_KEY_NUM6:
                        case MG_RIGHT: {
                            if (order.iActionIndex == ACTION_THROW_CARD) {
                                // 切牌
                                res.mjGame.replyCardIndex =
                                        (res.mjGame.replyCardIndex + 1) % playerCard;
                            } else {
                                if (indexOrderOfType > 0) {
                                    res.mjGame.replyThinkingIndex =
                                            ((Integer) vOrder[typeOrder].elementAt(indexOrderOfType - 1)).intValue();
                                }
                            }
                        }
                        break;
                        case MG_KEY_NUM8:
                        case MG_DOWN: {
                            // 如果取消摸牌动作，不能跳到动作界面
                            if (!res.mjGame.isCancelGetCardAction) {
                                for (int i = typeOrder + 1; i < 4; i++) {
                                    if (vOrder[i].size() > 0) {
                                        res.mjGame.replyThinkingIndex = ((Integer) vOrder[i].elementAt(0)).intValue();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                        case MG_FIRE:
                        case MG_KEY_SOFTKEY1:
                        case MG_KEY_SOFTKEY3: {
                            switch (order.iActionIndex) {
                                case ACTION_WAIT_WIN_CARD:
                                case ACTION_STEAL_KONG_WIN: {
                                    // Confirm replaces PLAYER_THINKING in reply with the order's
                                    // reference card. For a discard it uses the card under the
                                    // cursor in the local player's displayed hand.
                                    res.mjGame.reply = order.iRefCard;
                                    break;
                                }
                                case ACTION_SELF_KONG1:
                                case ACTION_SELF_KONG2:
                                case ACTION_SELF_KONG3:
                                case ACTION_SELF_KONG4:
                                case ACTION_SELF_KONG5:
                                case ACTION_SELF_KONG6:
                                case ACTION_SELF_KONG7:
                                case ACTION_SELF_KONG8:
                                case ACTION_SELF_KONG9: {
                                    res.mjGame.reply = order.iRefCard;
                                    break;
                                }
                                case ACTION_SELF_WIN: {
                                    res.mjGame.reply = order.iRefCard;
                                    break;
                                }
                                case ACTION_THROW_CARD: {
                                    res.mjGame.reply = res.mjGame.mjPlayers[res.currentPlayerPos].cardDisplayHolding[res.mjGame.replyCardIndex];
                                    break;
                                }
                            }
                            break;
                        }
                        case MG_KEY_SOFTKEY2: {
                            res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                            int maxVol = res.mjGame.processingThinkingOrder.size();

                            // Back in a think-action state declines with reply -1. Otherwise the
                            // first Back cancels the draw actions: it selects the last order and
                            // puts the cursor on the last tile. A second Back opens the pause
                            // menu. isCancel stops the fallback below from opening the pause menu
                            // a second time.
                            if (res.mjGame.gameState == GAME_STATE_THINK_THROW_CARD_ACTION ||
                                    res.mjGame.gameState == GAME_STATE_THINK_SPECIAL_ACTION) {
                                res.mjGame.reply = -1;
                                isCancel = true;
                            } else if (!res.mjGame.isCancelGetCardAction) {
                                res.mjGame.isCancelGetCardAction = true;
                                res.mjGame.replyThinkingIndex = maxVol - 1;
                                // 光标跳到自己的最后一张牌
                                res.mjGame.replyCardIndex = playerCard - 1;
                                isCancel = true;
                            } else {
                                res.display.initErrorState(STATE_FLOW_GAME_PAUSE);
                                isCancel = true;
                            }

                            break;
                        }
                    }
                    // 清除cache
                    for (int i = 0; i < 4; i++) {
                        vOrder[i].removeAllElements();
                    }
                } else {
                    // 处理动作选择
                    switch (iKey) {
                        case MG_KEY_NUM2:
                        case MG_UP: {
                            for (int i = typeOrder - 1; i >= 0; i--) {
                                if (vOrder[i].size() > 0) {
                                    res.mjGame.replyThinkingIndex = ((Integer) vOrder[i].elementAt(0)).intValue();
                                    break;
                                }
                            }
                        }
                        break;
                        case MG_KEY_NUM4:
                        case MG_LEFT: {
                            if (vOrder[typeOrder].size() > indexOrderOfType + 1) {
                                res.mjGame.replyThinkingIndex = ((Integer) vOrder[typeOrder].elementAt(indexOrderOfType + 1)).intValue();
                            }
                        }
                        break;
                        case MG_KEY_NUM6:
                        case MG_RIGHT: {
                            if (indexOrderOfType > 0) {
                                res.mjGame.replyThinkingIndex = ((Integer) vOrder[typeOrder].elementAt(indexOrderOfType - 1)).intValue();
                            }
                        }
                        break;
                        case MG_KEY_NUM8:
                        case MG_DOWN: {
                            for (int i = typeOrder + 1; i < 4; i++) {
                                if (vOrder[i].size() > 0) {
                                    res.mjGame.replyThinkingIndex = ((Integer) vOrder[i].elementAt(0)).intValue();
                                    break;
                                }
                            }
                        }
                        break;
                        case MG_FIRE:
                        case MG_KEY_SOFTKEY1:
                        case MG_KEY_SOFTKEY3: {
                            res.mjGame.reply = order.iRefCard;
                        }
                        break;
                        case MG_KEY_SOFTKEY2: {
                            isCancel = true;
                            res.mjGame.reply = -1;
                        }
                        break;
                    }
                }
            }
        }
        // A Back press the decision logic did not consume, for example when it is not the local
        // player's turn, opens the pause menu.
        if (!isCancel) {
            switch (iKey) {
                case MG_KEY_SOFTKEY2: {
                    res.display.initErrorState(STATE_FLOW_GAME_PAUSE);
                }
            }
        }
    }

    /**
     * Confirm zeroes the thanks countdown, so the next tick quits the application.
     */
    void inputGameExitThanks(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.frameCountDown = 0;
            }
            break;
        }
    }

    /**
     * Confirm keys are ignored here. Back returns to the main menu. Other keys scroll 8 rows over
     * the detail records, which come as string pairs, so 30 strings make 15 rows.
     */
    void inputDetailRecord(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM5:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3:
                break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_MAIN_MENU);
            }
            break;
            default:
                controlScroll(iKey, 8, GameResource.detailRecordList.length / 2);
                break;
        }
    }

    /**
     * The pause cursor is clamped to 0..2 without wrapping. Entry 0 resumes the game, 1 goes to
     * the main menu and 2 opens the in-game exit confirmation. Back also resumes.
     */
    void inputGamePause(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM4:
            case MG_LEFT:
                if (res.menuIndex > 0) {
                    res.menuIndex--;
                }
                break;
            case MG_KEY_NUM6:
            case MG_RIGHT:
                if (res.menuIndex < 2) {
                    res.menuIndex++;
                }
                break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3:
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                switch (res.menuIndex) {
                    case 0:
                        res.display.backGameState();
                        break;
                    case 1:
                        res.display.initState(STATE_FLOW_MAIN_MENU);
                        break;
                    case 2:
                        res.display.initErrorState(STATE_FLOW_EXIT_GAMEPLAY);
                        break;
                }
                break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.backGameState();
            }
            break;
        }
    }

    /**
     * Confirm moves from the win result to the balance screen.
     */
    void inputGameResult(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_BALANCE);
            }
            break;
        }
    }

    /**
     * A drawn hand goes to the same balance screen as a win.
     */
    void inputGameResultDraw(int iKey) {
        switch (iKey) {
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_BALANCE);
            }
            break;
        }
    }

    /**
     * Serves both the introduction and the news screen. Back returns to the main menu and other
     * keys scroll displayTexts 8 lines at a time.
     */
    void inputIntroduction(int iKey) {
        switch (iKey) {
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_MAIN_MENU);
            }
            break;
            default:
                controlScroll(iKey, 8, res.displayTexts.length);
                break;
        }
    }

    /**
     * The first group of keys continues to state 31 while trial time remains, and quits once it is
     * used up. The other key asks for activation; tick checks the activation status every frame
     * and turns the trial off once it reports 1.
     */
    void inputTrialVersionNotify(int iKey) {
        switch (iKey) {
            case 18:
            case 21:
            case 23: {
                res.mgsound.play(1, 1, (res.soundVol * 100 / 5));
                if (res.remainTime <= 0) {
                    destroy();
                } else {
                    res.display.initState(31);
                }
            }
            break;
            case 22: {
                res.mgsound.play(0, 1, (res.soundVol * 100 / 5));
                GameMidlet.pasc.activationRequest();
            }
            break;
        }
    }

    /**
     * The cursor wraps over menuString, and menuStringIdx maps each visible row to an action code,
     * so the rows shown can differ in order and count from the codes handled below.
     */
    void inputMainMenu(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_KEY_NUM4:
            case MG_UP:
            case MG_LEFT: {
                res.menuIndex = (res.menuIndex - 1 + res.menuString.length) % res.menuString.length;
            }
            break;
            case MG_KEY_NUM6:
            case MG_KEY_NUM8:
            case MG_DOWN:
            case MG_RIGHT: {
                res.menuIndex = (res.menuIndex + 1) % res.menuString.length;
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                switch (res.menuStringIdx[res.menuIndex]) {
                    case 0x0: //单机版
                    {
                        // Single-player setup resets the new-game flag, puts the local player in
                        // seat 0 and resets the portrait before opponent selection.
                        res.isNewGame = true;
                        res.currentPlayerPos = 0;
                        res.playerInfo.playerPhotoIndex = 0;
                        res.display.initState(STATE_FLOW_SELECTPLAYER);
                    }
                    break;
                    case 0x01: //游戏介绍
                    {
                        res.display.initState(STATE_FLOW_INTRODUCTION);
                    }
                    break;
                    case 0x02: //战绩查询
                    {
                        res.display.initState(STATE_FLOW_DETAIL_RECORD);
                    }
                    break;
                    case 107: {
                        res.display.initState(STATE_FLOW_RANKING_MENU);
                    }
                    break;
                    case 0x03: //游戏设置
                    {
                        res.display.initState(STATE_FLOW_SETTING);
                    }
                    break;
                    case 0x04: //游戏版权
                    {
                        res.display.initState(STATE_FLOW_CREDIT);
                    }
                    break;
                    case 0x05: //离开游戏
                    {
                        res.display.initState(STATE_FLOW_EXIT);
                    }
                    break;
                    case 0x60: //联机版
                    {
                        res.display.initState(STATE_FLOW_GAME_NEWS);
                    }
                    break;
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.display.initState(STATE_FLOW_EXIT);
            }
            break;
        }
    }

    private int checkValid(int index) {
        if (index < 0) {
            return 0;
        }
        if (index >= res.playerInfos.length) {
            return 0;
        }
        return index;
    }

    /**
     * Opponent selection shows a window of four portraits starting at currentIndex, and menuIndex
     * (0..3) is the cursor inside it. Right first moves the cursor to 2, then scrolls the window
     * until currentIndex reaches playerInfos.length - 4, then moves the cursor to 3. Left mirrors
     * this down to 1, then scrolls, then moves to 0. For example, with 10 portraits the window
     * scrolls up to currentIndex 6.
     */
    void inputSeletePlayer(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM4:
            case MG_LEFT: {
                if (res.menuIndex > 1) {
                    res.menuIndex--;
                } else if (res.currentIndex > 0) {
                    res.currentIndex--;
                } else if (res.menuIndex > 0) {
                    res.menuIndex--;
                }
            }
            break;
            case MG_KEY_NUM6:
            case MG_RIGHT: {
                int maxIndex = res.playerInfos.length - 4;
                if (res.menuIndex < 2) {
                    res.menuIndex++;
                } else if (res.currentIndex < maxIndex) {
                    res.currentIndex++;
                } else if (res.menuIndex < 3) {
                    res.menuIndex++;
                }
            }
            break;
            case MG_FIRE:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                res.mgsound.play(SOUND_CLICK, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                // 已选过的玩家不能重复选择
                boolean alreadySelected = false;
                // The chosen portrait is the window start plus the cursor, and it is refused if it
                // is already among the first selectedPlayer picks.
                int playerIndex = res.menuIndex + res.currentIndex;
                for (int i = 0; i < res.selectedPlayer; i++) {
                    if (res.players[i] == playerIndex) {
                        alreadySelected = true;
                        break;
                    }
                }
                if (!alreadySelected) {
                    res.players[res.selectedPlayer] = res.menuIndex + res.currentIndex;
                    res.selectedPlayer++;
                    // The fourth pick completes the table: the AI room is built and the game
                    // starts.
                    if (res.selectedPlayer == 4) {
                        buildVirtualRoom();
                        res.display.initState(STATE_GAME);
                    }
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                // Back undoes the last pick while more than one is recorded. With one pick or
                // fewer it leaves for the main menu instead.
                if (res.selectedPlayer > 1) {
                    res.selectedPlayer--;
                } else {
                    res.display.initState(STATE_FLOW_MAIN_MENU);
                }
            }
            break;
        }
    }

    /**
     * Builds the offline table in the same htGameRoom and htGamePlayer maps that network play
     * uses. The room ID is "0", the local player is the mobile player in seat 0, and seats 1–3 are
     * AI players named from the portraits picked in res.players[1..3]. Any earlier entries under
     * these IDs are replaced.
     */
    private void buildVirtualRoom() {
        //创建AI房间
        res.roomID = "0";
        res.playerID = "0";
        GameRoom room = new GameRoom();
        room.player = new String[]{
            "0", "1", "2", "3",
        };
        room.roomID = "0";
        room.playerType = new char[]{
            GameRoom.PLAYER_TYPE_MOBILE_PLAYER, GameRoom.PLAYER_TYPE_AI, GameRoom.PLAYER_TYPE_AI, GameRoom.PLAYER_TYPE_AI,
        };
        res.htGameRoom.put("0", room);
        res.htGamePlayer.put("0", res.playerInfo);
        res.currentPlayerPos = 0;
        for (int i = 1; i < 4; i++) {
            GamePlayer player = new GamePlayer();
            res.htGamePlayer.put(room.player[i], player);
            player.nickname =
                    res.playerInfos[res.players[i]].stringName;
            player.playerID = room.player[i];
        }
    }

    /**
     * Up and Down move between rows 0 and 1. On row 0, Left and Right change the volume within
     * 0..SOUND_VOLUMN_MAX and preview it, with sound stopped at 0. Confirm on row 1 opens the name
     * box. Back saves the settings and the name and returns to the previous state.
     */
    void inputSetting(int iKey) {
        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_UP: {
                if (res.currentIndex > 0) {
                    res.currentIndex--;
                }
            }
            break;
            case MG_KEY_NUM8:
            case MG_DOWN: {
                if (res.currentIndex < 1) {
                    res.currentIndex++;
                }
            }
            break;
            case MG_KEY_NUM4:
            case MG_LEFT: {
                switch (res.currentIndex) {
                    case 0: {
                        if (res.soundVol > 0) {
                            res.soundVol = res.soundVol - 1;
                        }
                        if (res.soundVol > 0) {
                            res.mgsound.play(SOUND_HIT, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                        } else {
                            res.mgsound.stop();
                        }
                    }
                    break;
                }
            }
            break;
            case MG_KEY_NUM6:
            case MG_RIGHT: {
                switch (res.currentIndex) {
                    case 0: {
                        if (res.soundVol < SOUND_VOLUMN_MAX) {
                            res.soundVol += 1;
                            res.mgsound.play(SOUND_HIT, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                        }
                    }
                    break;
                }
            }
            break;
            case MG_KEY_NUM5:
            case MG_KEY_SOFTKEY1:
            case MG_KEY_SOFTKEY3: {
                switch (res.currentIndex) {
                    case 1: {
                        res.inputName.setTitle(res.iGameText[106]);
                        res.inputName.removeCommand(res.okCMD);
                        res.inputName.removeCommand(res.backCMD);
                        res.inputName.addCommand(res.okCMD);
                        res.inputName.addCommand(res.backCMD);
                        res.inputName.setCommandListener(res.concept);
                        String oldName = res.playerInfo.nickname;
                        // The name is cut to the TextBox's maximum size, because LCDUI's setString
                        // throws IllegalArgumentException for longer text.
                        res.inputName.setString(oldName.substring(0, Math.min(res.inputName.getMaxSize(), oldName.length())));
                        GameMidlet.setDisplay(res.inputName);
                    }
                    break;
                    case 2: {
                        res.locationList.setTitle(res.iGameText[140]);
                        res.locationList.removeCommand(res.okCMD);
                        res.locationList.removeCommand(res.backCMD);
                        res.locationList.addCommand(res.okCMD);
                        res.locationList.addCommand(res.backCMD);
                        res.locationList.setCommandListener(res.concept);
                        int selectedItem = 0;
                        for (int i = 0; i < res.locationConstant.length; i++) {
                            if (res.locationConstant[i].equals(res.playerInfo.location)) {
                                selectedItem = i;
                                break;
                            }
                        }
                        if (res.locationList.size() >= selectedItem) {
                            res.locationList.setSelectedIndex(selectedItem, true);
                        }
                        GameMidlet.setDisplay(res.locationList);
                    }
                    break;
                }
            }
            break;
            case MG_KEY_SOFTKEY2: {
                res.mgsound.play(SOUND_CANCEL, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                res.saveSetting();
                res.saveName();
                res.display.initState(res.gameStateOld);
            }
            break;
        }
    }

    /**
     * Scrolls displayTexts using its own length as the line count.
     */
    void controlScroll(int iKey, int scrollStep) {
        controlScroll(iKey, scrollStep, res.displayTexts.length);
    }

    /**
     * Scrolls a view of scrollStep lines over maxIdx lines. currentIndex is the top line and has
     * crossLen = maxIdx - scrollStep + 1 possible positions, and nothing scrolls when everything
     * fits. For example, with maxIdx 20 and step 8, crossLen is 13. Up at 0 wraps to 12, and Right
     * from 10 gives min(18, 12) = 12.
     */
    void controlScroll(int iKey, int scrollStep, int maxIdx) {
        int crossLen = maxIdx - scrollStep + 1;
        if (crossLen <= 1) {
            return;
        }

        switch (iKey) {
            case MG_KEY_NUM2:
            case MG_UP: {
                res.currentIndex = (res.currentIndex - 1 + crossLen) % crossLen;
            }
            break;
            case MG_KEY_NUM4:
            case MG_LEFT: {
                res.currentIndex = Math.max(0, res.currentIndex - scrollStep);
            }
            break;
            case MG_KEY_NUM6:
            case MG_RIGHT: {
                res.currentIndex = Math.min(res.currentIndex + scrollStep, crossLen - 1);
            }
            break;
            case MG_KEY_NUM8:
            case MG_DOWN:
                res.currentIndex = (res.currentIndex + 1) % crossLen;
                break;
        }
    }
    //</editor-fold>

    public void stepUpload() {
        if (res.mjGame.gameResult != GAME_RESULT_NONE) {
        }
        // Sends only when no network message is pending and no server steps are waiting to be
        // applied. During a sync it waits at least 30 s between sends; messageReceive clears
        // isSyning after each reply.
        if (!res.netRoom.hasPendingMessage() && res.vStringStep.size() <= 0) {
            if (res.isSyning) {
                long time = System.currentTimeMillis();
                if (time - lastStepSyn < 30000) {
                    return;
                }
            }
            lastStepSyn = System.currentTimeMillis();
            // The message reads TYPE_GAME_UPDATE&stepID|round followed by |step for every step the
            // server lacks. For example, with stepID 7 and serverSynStep 5, steps 5 and 6 are
            // appended and serverSynStep ends at 7, so neither is sent again.
            StringBuffer stepBuffer = new StringBuffer();
            stepBuffer.append(NetRoom.TYPE_GAME_UPDATE);
            stepBuffer.append("&");
            stepBuffer.append(res.mjGame.stepID);
            stepBuffer.append("|");
            stepBuffer.append(res.round);
            while (res.mjGame.stepID > res.serverSynStep) {
                stepBuffer.append("|");
                stepBuffer.append((String) res.mjGame.vGameStep.elementAt(res.serverSynStep));
                res.serverSynStep++;
            }
            requestSendGameData(stepBuffer.toString());
        }
    }

    /**
     * Applies one server step of the form id,kind[,fields]. The step is dropped unless id equals
     * the engine's current stepID, so stale or early steps do nothing. A malformed number throws,
     * which tick() catches and prints.
     */
    public void stepSyn(String step) {
        final String[] s = StringFunction.split(step, ",");
        final int stepID = Integer.parseInt(s[0]);
        if (stepID != res.mjGame.stepID) {
            return;
        }

        // Marks every step up to this one as known to the server, so stepUpload does not send them
        // back.
        res.serverSynStep = Integer.parseInt(s[0]) + 1;
        final int stepIndex = Integer.parseInt(s[1]);
        switch (stepIndex) {
            case 0: {
                res.mjGame.gameTick();
                break;
            }
            case 1: {
                synEventGameTick();
                break;
            }
            case 2:
            case 3:
            // Kinds 2–4 replay a player decision. For example, "12,3,45,0" at stepID 12 sets reply
            // 45 and replyThinkingIndex 0, ticks the engine, and leaves serverSynStep at 13.
            case 4: {
                res.mjGame.reply = Integer.parseInt(s[2]);
                res.mjGame.replyThinkingIndex = Integer.parseInt(s[3]);
                synEventGameTick();
                break;
            }
            case 9: {
                // Kind 9 starts the next match using the third field.
                String match = s[2];
                res.nextMatch(match);
                break;
            }
        }
    }

    /**
     * Waits 100 through res.customSleep when an event animation is still showing before ticking
     * the engine, giving the event a moment on screen during a replay.
     */
    public void synEventGameTick() {
        if (res.mjGame.event != -1) {
            res.customSleep(100);
        }
        res.mjGame.gameTick();
    }

    public void requestSendGameData(String message) {
        res.requestSendGameData(message);
    }
    /**
     * The target of a deferred state change. A later initStateLater call before the next tick
     * replaces it, so only the last request takes effect.
     */
    int schState = 0;
    boolean schChangeState = false;

    /**
     * Defers a state change until the next tick() instead of switching at once; the network
     * callbacks use this for room close and failed joins.
     */
    public void initStateLater(int state) {
        schState = state;
        schChangeState = true;
    }

    //<editor-fold defaultstate="collapsed" desc="Network Call Back">
    public void messageReceive(String action, String destination, String content, String extraMessage) {
        try {

            // 获得地点列表
            if (action.equals(NetRoom.TYPE_GAME_CONSTANT)) {
                String[] locationInfo = StringFunction.split(content, "|");
                String message = locationInfo[1];
                // Status "1" with a second field of "0" replaces the location names with the
                // decoded list, fills in an empty player location with the first entry, and
                // rebuilds the List that the settings screen shows.
                if (locationInfo[0].equals("1") && message.equals("0")) {
                    res.locationConstant = StringFunction.split(locationInfo[2], ",");
                    for (int i = 0; i < res.locationConstant.length; i++) {
                        res.locationConstant[i] =
                                NetRoom.decodeSpecialChar(res.locationConstant[i]);
                    }
                    if (res.locationConstant.length > 0 &&
                            res.playerInfo.location.length() == 0) {
                        res.playerInfo.location = res.locationConstant[0];
                    }

                    res.locationList = new List(res.iGameText[140], List.EXCLUSIVE, res.locationConstant, null);
                }
            } else if (action.equals(NetRoom.TYPE_LOGIN)) {
                String[] loginInfo = StringFunction.split(content, "|");
                // On success the local profile takes the ID issued by the network layer and is
                // registered in htGamePlayer under it.
                if (loginInfo[0].equals("1")) {
                    res.playerInfo.playerID = res.netRoom.playerID;
                    res.htGamePlayer.put(res.playerInfo.playerID, res.playerInfo);
                }
            } // 返回房间占位信息
            else if (action.equals(NetRoom.TYPE_UPDATE_ROOM)) {
                String message[] = StringFunction.split(content, "|");
                String type = message[0];
                if (!type.equals(NetRoom.DATA_ROOM_UPDATE_WAITING)) {
                    // A new game stores the seed and sets networkState to gaming, which
                    // tickRoomWaiting turns into the game screen. The player names are shown again
                    // for SHOW_PLAY_NAME_COUNT frames.
                    if (type.equals(NetRoom.DATA_ROOM_UPDATE_NEW_GAME)) {
                        res.gameSeed = message[1];
                        res.networkState = NETWORK_STATE_GAMING;        // 游戏开始
                        res.showPlayNameCount = GameResource.SHOW_PLAY_NAME_COUNT;
                        res.showPlayName = true;
                        res.mgsound.play(SOUND_EAT, 1, res.soundVol * SOUND_VOLUMN_SYSTEM_MAX / SOUND_VOLUMN_MAX);
                    } else if (type.equals(NetRoom.DATA_ROOM_UPDATE_PLAYER_CHANGE)) {
                        GameRoom room = (GameRoom) res.htGameRoom.get(res.roomID);
                        // Field 1 is the new type string. Fields 2 onward give type,id for each
                        // seat in order, so field 3 describes seat 1. Human seats also request
                        // that player's details; AI seats only record the ID. Other type chars
                        // leave that seat as it was.
                        room.playerType = message[1].toCharArray();
                        for (int i = 2; i < message.length; i++) {
                            String playerInfo[] = StringFunction.split(message[i], ",");
                            int pos = i - 2;
                            switch (playerInfo[0].charAt(0)) {
                                case GameRoom.PLAYER_TYPE_MOBILE_PLAYER:
                                case GameRoom.PLAYER_TYPE_PC_PLAYER: {
                                    String playerID = playerInfo[1];
                                    GamePlayer player = res.getGamePlayer(playerID);
                                    player.playerID = playerID;
                                    room.player[pos] = playerID;
                                    //如果是VS，需要请求VS信息。
                                    res.netRoom.requestPlayerInfo(playerID);
                                }
                                break;
                                case GameRoom.PLAYER_TYPE_AI: {
                                    String playerID = playerInfo[1];
                                    GamePlayer player = res.getGamePlayer(playerID);
                                    player.playerID = playerID;
                                    room.player[pos] = playerID;
                                }
                                break;

                            }

                        }
                        // If the change arrives mid-game, a banner announces it and the names are
                        // shown again.
                        if (isPlayingGame()) {
                            addGlobalMessage(res.iGameText[128]);
                            res.showPlayNameCount = GameResource.SHOW_PLAY_NAME_COUNT;
                            res.showPlayName = true;
                        }
                    } // 房间被删除
                    else if (type.equals(NetRoom.DATA_ROOM_UPDATE_CLOSE_ROOM)) {
                        // A closed room sets the network state to closing and queues a banner.
                        // Only an active game is sent back to the lobby, through initStateLater.
                        res.networkState = NETWORK_STATE_CLOSING;
                        addGlobalMessage(res.iGameText[129]);
                        if (isPlayingGame()) {
                            initStateLater(STATE_FLOW_NETWORK_LOBBY_LIST);
                        }
                    }
                }
            } // 进入房间消息
            else if (action.equals(NetRoom.TYPE_JOIN_ROOM)) {
                String[] pv = StringFunction.split(content, "|");
                String type = pv[0];
                if (type.equals(NetRoom.DATA_ROOM_JOIN_SUCCESS)) {
                    // A successful query only opens the preview. A full join resets the round and
                    // takes the room ID, the local seat and the seat types from fields 2–4, and
                    // then waits for the game.
                    if (pv[1].equals(NetRoom.DATA_ROOM_JOIN_QUERY)) {
                        res.display.initState(STATE_FLOW_ROOM_PREVIEW);
                    } else {
                        res.isNewGame = true;
                        res.round = 0;
                        res.roomID = pv[2];
                        GameRoom room = (GameRoom) res.htGameRoom.get(res.roomID);
                        res.currentPlayerPos = Integer.parseInt(pv[3]);
                        res.myPos = res.currentPlayerPos;
                        room.playerType = pv[4].toCharArray();
                        res.networkState = NETWORK_STATE_WAITING_GAME;
                    }
                } else if (type.equals(NetRoom.DATA_ROOM_JOIN_WRONG_PASSWORD)) {
                    addGlobalMessage(res.iGameText[101]);
                    res.networkState = NETWORK_STATE_BACKING_LOBBY;
                    initStateLater(STATE_FLOW_NETWORK_LOBBY_LIST);
                } else if (type.equals(NetRoom.DATA_ROOM_JOIN_FULL)) {
                    addGlobalMessage(res.iGameText[99]);
                    res.networkState = NETWORK_STATE_BACKING_LOBBY;
                    initStateLater(STATE_FLOW_NETWORK_LOBBY_LIST);
                } else {
                    addGlobalMessage(res.iGameText[100]);
                    res.networkState = NETWORK_STATE_BACKING_LOBBY;
                    initStateLater(STATE_FLOW_NETWORK_LOBBY_LIST);
                }
            } // 创建房间消息
            else if (action.equals(NetRoom.TYPE_NEW_ROOM)) {
                String[] pv = StringFunction.split(content, "|");
                if (pv[0].equals(NetRoom.DATA_NEW_ROOM_SUCCESS)) {
                    res.isNewGame = true;
                    res.round = 0;
                    res.roomID = pv[1];
                    GameRoom room = res.getRoom(res.roomID);
                    room.roomName = NetRoom.decodeSpecialChar(pv[2]);
                    // When the server sends no seat number, myPos keeps the value genPlayerType
                    // set from the local choices.
                    if (pv.length > 3) // 如果有自己的顺序号
                    {
                        res.myPos = Integer.parseInt(pv[3]);
                    }
                    res.networkState = NETWORK_STATE_WAITING_GAME;

                    //设置房间里的位置
                    room.roomID = res.roomID;
                    room.player[res.myPos] = res.playerInfo.playerID;
                    room.gamePlayer[res.myPos] = res.playerInfo;
                    res.currentPlayerPos = res.myPos;
                    room.playerType = res.currentPlayerType.toCharArray();

                    // The lobby tables are replaced by this single room under the same lock that
                    // roomReceive uses.
                    synchronized (res.htGameRoom) {
                        res.vGameRoomKey.removeAllElements();
                        res.htGameRoom.clear();
                        res.htGameRoom.put(res.roomID, room);
                        Enumeration e = res.htGameRoom.keys();
                        while (e.hasMoreElements()) {
                            res.vGameRoomKey.addElement(e.nextElement());
                        }
                    }
                } else {
                    // On failure, setting networkState to backing-to-lobby makes tickRoomWaiting
                    // return to the lobby on its next frame.
                    addGlobalMessage(res.iGameText[99]);
                    res.networkState = NETWORK_STATE_BACKING_LOBBY;
                }
            } else if (action.equals(NetRoom.TYPE_UPDATE_OWN_INFO)) {
            } // 玩家信息返回
            else if (action.equals(NetRoom.TYPE_GET_PLAYER_INFO)) {
                String[] pInfos = StringFunction.split(content, "|");
                // Each record is id,nickname,photo,location,color,connectRank,ranking, and records
                // with fewer than 7 fields are skipped. The numbers are parsed in order, so a bad
                // connectRank also leaves the photo and color unchanged. A photo index past
                // playerInfos falls back to 0.
                if (pInfos[0].equals("1")) {
                    for (int i = 1; i < pInfos.length; i++) {
                        String[] playerInfo = StringFunction.split(pInfos[i], ",");
                        if (playerInfo.length < 7) {
                            continue;
                        }
                        String playerID = playerInfo[0];
                        String nickname = playerInfo[1];
                        String playerPhotoIndex = playerInfo[2];
                        String location = playerInfo[3];
                        String colorState = playerInfo[4];
                        String connectRank = playerInfo[5];
                        String ranking = playerInfo[6];

                        GamePlayer player = res.getGamePlayer(playerID);
                        player.nickname = NetRoom.decodeSpecialChar(nickname);
                        player.location = NetRoom.decodeSpecialChar(location);
                        player.ranking = ranking;
                        try {
                            player.connectRank = Integer.parseInt(connectRank);
                            player.playerPhotoIndex =
                                    Integer.parseInt(playerPhotoIndex);
                            if (player.playerPhotoIndex >= res.playerInfos.length) {
                                player.playerPhotoIndex = 0;
                            }
                            player.colorState = Integer.parseInt(colorState);
                        } catch (Exception ex) {
                        }
                    }
                }
            } // 历史排行榜和结果信息返回
            else if (action.equals(NetRoom.TYPE_GAME_RECORD)) {
                String[] rankInfo = StringFunction.split(content, "|");
                String message = rankInfo[0];
                String infoType = rankInfo[1];
                // Ranking list: the mark type is in field 2 and the records start at field 3. Each
                // record's first three values are flattened into topRankRecord three per record,
                // with an optional fourth value as its icon.
                if (infoType.equals("0")) {// 排行榜记录
                    String topMarkType = rankInfo[2];
                    res.topMarkType = topMarkType;
                    int offset = 3;
                    String[] topRankRecord =
                            new String[(rankInfo.length - offset) * 3];
                    String[] topRankRecordIcon =
                            new String[(rankInfo.length - offset)];
                    for (int i = offset; i < rankInfo.length; i++) {
                        int destPos = (i - offset) * 3;
                        String[] info =
                                StringFunction.split(rankInfo[i], ",");
                        topRankRecord[destPos] = info[0];
                        topRankRecord[destPos + 1] = NetRoom.decodeSpecialChar(info[1]);
                        topRankRecord[destPos + 2] = info[2];
                        if (info.length >= 4) {
                            topRankRecordIcon[i - offset] = info[3];
                        }
                    }

                    // 第一条记录是自己的信息，其余为全榜单
                    if (topRankRecord.length >= 3) {
                        System.arraycopy(topRankRecord, 0, res.topRankRecordMe, 0, res.topRankRecordMe.length);
                        res.topRankRecordMeIcon = topRankRecordIcon[0];

                        String[] topRankRecordNew =
                                new String[topRankRecord.length - 3];
                        System.arraycopy(topRankRecord, 3, topRankRecordNew, 0, topRankRecordNew.length);
                        topRankRecord = topRankRecordNew;

                        String[] topRankRecordIconNew =
                                new String[topRankRecordIcon.length - 1];
                        System.arraycopy(topRankRecordIcon, 1, topRankRecordIconNew, 0, topRankRecordIconNew.length);
                        topRankRecordIcon = topRankRecordIconNew;
                    }
                    res.topRankRecord = topRankRecord;
                    res.topRankRecordIcon = topRankRecordIcon;
                    // The first value of each triple is moved into a separate mark array and
                    // blanked in place, for both the own record and the list.
                    res.topRankRecordMeMark = res.topRankRecordMe[0];
                    res.topRankRecordMe[0] = "";
                    res.topRankTotal = topRankRecord.length / 3;
                    res.topRankRecordMark = new String[res.topRankTotal];
                    for (int i = 0; i < res.topRankTotal; i++) {
                        res.topRankRecordMark[i] = res.topRankRecord[i * 3];
                        res.topRankRecord[i * 3] = "";
                    }
                    // The ranking scroll range comes from UIHelper.getScrollStep with at least one
                    // page, which inputRanking needs before it will scroll.
                    res.pageSize = UIHelper.getScrollStep(42, 140, res.topRankTotal);
                    if (res.pageSize < 1) {
                        res.pageSize = 1;
                    }
                } else if (infoType.equals("1")) {
                    String detailRecord = rankInfo[2];
                    detailRecord = rankInfo[3];
                    String[] detailRecordList = StringFunction.split(detailRecord, ",");
                    for (int i = 0; i < detailRecordList.length; i++) {
                        detailRecordList[i] = NetRoom.decodeSpecialChar(detailRecordList[i]);
                    }
                    GameResource.detailRecordList = detailRecordList;
                    // Detail rows are string pairs shown 8 per page, so 30 strings give 15 - 8 + 1
                    // = 8 positions, matching controlScroll in inputDetailRecord.
                    res.pageSize = GameResource.detailRecordList.length / 2 - 8 + 1;
                    if (res.pageSize < 1) {
                        res.pageSize = 1;
                    }
                }
            } else if (action.equals(NetRoom.TYPE_GAME_NEWS)) {
                String[] info = StringFunction.split(content, "|");
                String message = info[0];
                // Field 1 holds a Base64 image whose chars are narrowed to bytes and decoded. A
                // failure only prints, and the news text in field 2 is still shown.
                if (info[1].length() > 0) {
                    try {
                        String imageString = info[1];
                        byte[] temp = new byte[imageString.length()];
                        for (int i = 0; i < temp.length; i++) {
                            temp[i] = (byte) imageString.charAt(i);
                        }
                        temp = Base64Util.base64Decode(temp);
                        res.advImage = Image.createImage(temp, 0, temp.length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    res.display.initNews(NetRoom.decodeSpecialChar(info[2]), false);
                } catch (Exception ex) {
                }
            }// 游戏步骤更新
            else if (action.equals(NetRoom.TYPE_GAME_UPDATE)) {
                String[] pv = StringFunction.split(content, "|");
                String message = pv[0];

                // Steps from a successful update are queued, and tickGame applies one per frame
                // through stepSyn. A status of "5" sends the player back to the login menu.
                if (message.equals(GameResource.UPDATE_GAME_SUCCESS) && pv.length > 1) {
                    for (int i = 1; i < pv.length; i++) {
                        res.vStringStep.addElement(pv[i]);
                    }
                } else if (message.equals("5")) {
                    res.display.initState(STATE_FLOW_LOGIN_MENU);
                }
            }
        } catch (Exception ex) {
        }
        res.isSyning = false;
    }

    /**
     * True both during play and on the pause menu, so room changes also reach a paused game.
     */
    private boolean isPlayingGame() {
        return res.gameState == STATE_GAME || res.gameState == STATE_FLOW_GAME_PAUSE;
    }

    public void messageReceive(byte[] invite) {
    }

    /**
     * Stores the lobby counters, builds the available/total label, and replaces the room tables.
     * Each entry is id,lock,name,types, and shorter entries are skipped. The new table is built
     * first and swapped in under the lock, so a reader never sees it half-filled.
     */
    public void roomReceive(String[] roomInfo, int totalRoom, int availRoom, int totalPlayer, int availPlayer) {
        Hashtable rooms = new Hashtable();
        res.totalRoom = totalRoom;
        res.availRoom = availRoom;
        res.totalPlayer = totalPlayer;
        res.availPlayer = availPlayer;
        res.roomNumberString = res.iGameText[132] +
                res.availRoom + "/" +
                res.iGameText[133] + res.totalRoom;
        for (int i = 0; i < roomInfo.length; i++) {
            String roomPlayerInfo[] = StringFunction.split(roomInfo[i], ",");
            if (roomPlayerInfo.length < 4) {
                continue;
            }
            GameRoom room = new GameRoom();
            room.roomID = roomPlayerInfo[0];
            room.passwordLock = "1".equals(roomPlayerInfo[1]);
            room.roomName = NetRoom.decodeSpecialChar(roomPlayerInfo[2]);
            room.playerType = roomPlayerInfo[3].toCharArray();
            // Keyed by room ID, so a repeated ID keeps the later entry. The displayed order then
            // follows the Hashtable's enumeration, not the server's order.
            rooms.put(room.roomID, room);
        }
        synchronized (res.htGameRoom) {
            res.vGameRoomKey.removeAllElements();
            res.htGameRoom.clear();
            Enumeration e = rooms.keys();
            while (e.hasMoreElements()) {
                Object key = e.nextElement();
                res.htGameRoom.put(key, rooms.get(key));
                res.vGameRoomKey.addElement(key);
            }
        }
        // Keeps the cursor on the create entry at most after the list shrinks.
        if(res.menuIndex > res.vGameRoomKey.size()) {
            res.menuIndex = res.vGameRoomKey.size();
        }
    }

    /**
     * Clears isLogin so login can be tried again, starts the error banner countdown, maps the
     * error code to its message text and returns to the login menu. A code outside the listed
     * cases keeps the previous message.
     */
    public void networkError(int typeOfError) {
        res.isLogin = false;
        res.networkErrorID = typeOfError;
        res.networkErrorCount = GameResource.NETWORK_ERROR_COUNT;
        res.networkError = true;
        waitForMessage = false;
        switch (typeOfError) {
            case -1:
            case 4:
                res.errorMessage = res.iGameText[81];
                break;
            case 0:
                res.errorMessage = res.iGameText[78];
                break;
            case 1:
                res.errorMessage = res.iGameText[79];
                break;
            case 2:
                res.errorMessage = res.iGameText[80];
                break;
            case 3:
                res.errorMessage = res.iGameText[82];
                break;
        }
        // The message is wrapped to a width of 240 for display.
        res.errorMessageLine = StringFunction.stringToDisplayArray(GameResource.font,
                res.errorMessage, 240);
        res.display.initState(STATE_FLOW_LOGIN_MENU);
    }

    /**
     * Only sets flags. loginCheck reacts on the next tick, which keeps the screen change inside
     * the game loop.
     */
    public void loginSuccess(boolean needChangePassword) {
        res.isLogin = false;
        loginSuccess = true;
    }
    //</editor-fold>
    boolean loginSuccess = false;


    /**
     * Queues the text for serverMessageHandle, which shows one message at a time. The key is not
     * used.
     */
    public void serverMessage(String key, String value) {
        res.serverMessage.addElement(value);

    }

    /**
     * Global banners are queued the same way and shown one at a time by globalMessageHandle.
     */
    private void addGlobalMessage(String message) {
        res.globalMessageBuffer.addElement(message);
    }

    /**
     * Works like serverMessageHandle but wraps text to the full screen and uses GLOBAL_COUNT_DOWN.
     * Both handlers run every tick, so a server banner and a global banner can be up together.
     */
    private void globalMessageHandle() {
        // 处理全局消息
        if (res.hasGlobalMessage) {
            res.globalMessageCount--;
            if (res.globalMessageCount <= 0) {
                res.hasGlobalMessage = false;
            }
        } else if (res.globalMessageBuffer.size() > 0) {
            String message = (String) res.globalMessageBuffer.elementAt(0);
            res.globalMessageBuffer.removeElementAt(0);
            res.globalMessage =
                    res.display.breakStringToDisplayArrayFullScreen(message);
            res.globalMessageCount = GameResource.GLOBAL_COUNT_DOWN;
            res.hasGlobalMessage = true;
        }
    }
}
