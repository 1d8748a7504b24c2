/*
 * Runs a client session with a room server: it queues outgoing text messages, sends them over a
 * shared socket from a background loop, and parses each reply into code, session, data and message
 * fields. The `messagePrc` loop alternates between sending at most one queued message and
 * receiving one reply, then pauses. Each reply first updates this object's own state (session ID,
 * player ID, last room), then goes to `externalHandler`. Outgoing requests are built by
 * `createMessage` and travel through `sendBuffer`, except logout, which is written to the socket
 * at once.
 */
package com.mg.netroom;

import com.mg.lib.network.MGNetwork;
import com.mg.tools.Base64Util;
import com.mg.tools.StringFunction;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 *  底層跟slog server溝通
 */
public class NetRoom extends Thread implements NetworkMessage, BillingConfig
{
	/**
	 * Static and reassigned by every constructor call, so it holds the MIDlet passed to the most
	 * recently built instance.
	 */
	public static MIDlet mainMIDlet = null;
	
	/**
	 * Created only when a login reply reports a non-subscribed account with at least six data
	 * fields; it is built from fields 2 to 5 of that reply.
	 */
	public static BillingControl billing = null;
	
	public static final boolean DEBUG = false;
	
	public static String clientIP = null;
	
	/**
	 * Incremented once per raw reply passed to `messageReceive(byte[])`, before any parsing.
	 */
	public static int receiveCnt = 0;
	
	/**
	 * Holds the UTF text of the latest raw reply, overwritten on each receive.
	 */
	public static String lastStr = "";
	
	/** 伺服器無法連線 */
	public static final int ERROR_SERVER_DOWN = -1;
	
	/** 連線中斷 */
	public static final int ERROR_DISCONNECT = 0;
	
	/** 帳號或密碼錯誤 */
	public static final int ERROR_INVALID_LOGIN = 1;
	
	/** 無效登入:在別處登入 */
	public static final int ERROR_LOGIN_BY_OTHER = 2;
	
	/** 密碼不正確 */
	public static final int ERROR_MISSMATCH_PASSWORD = 3;
	
	/** 無法獲得電話號碼 */
	public static final int ERROR_CANNOT_GET_MSIDN = 4;
	
	/** 玩家在一般情況下的離開房間 */
	public static final int EXIT_ROOM_ANY = 0;
	
	/** 玩家經由玩家批准的離開房間 */
	public static final int EXIT_ROOM_APPROVE = 1;
	
	/** 登入成功 */
	public static final String DATA_LOGIN_ACCEPT = "1";
	
	/** 	登入資料不正確 : 不能使用此帳號和密碼%s	1:玩家ID	2:玩家密碼 */
	public static final String DATA_LOGIN_INVALID = "2";
	
	/** 登入成功,新帳號 */
	public static final String DATA_LOGIN_ACCEPT_NEW = "3";
	
	/** 該帳號已在別處登入，系統無法處理%s	1:玩家ID	2:玩家密碼 */
	public static final String DATA_LOGIN_KICK_BY_OTHER = "4";
	
	/** 非訂閱用戶：請登入/申請門號%1$s和密碼%2$s，或按「門號轉換」到門號轉換網站 	1:玩家ID	2:玩家密碼 */
	public static final String DATA_LOGIN_NON_SUBSCRIPTION = "5";
	
	/** 	訂閱失敗：%s	1:失敗原因 */
	public static final String DATA_LOGIN_SUBSCRIPTION_FAIL = "6";
	
	/** 出現以上三種情況都會被踢 */
	public static final String DATA_ALL_CASE_INVALID_LOGIN = "10";
	
	/** 新房間送出結果為成功 */
	public static final String DATA_NEW_ROOM_SUCCESS = "1";
	
	/** 新房間送出結果為失敗*/
	public static final String DATA_NEW_ROOM_FAIL = "2";
	
	/** 新房間失敗:此遊戲可接受的最大房間數為%1s間（已報
	名%2s間，另可報名%3s間） 	1:最大房間數量 2:已報名房間數量 3:可報名房間數量 */
	public static final String DATA_NEW_ROOM_FULL = "4";
	
	/** 房間無密碼 */
	public static final String DATA_ROOM_INFO_LOCK_FREE = "0";
	
	/** 房間有密碼 */
	public static final String DATA_ROOM_INFO_LOCK_PASSWORD = "1";
	
	/** 加入成功 */
	public static final String DATA_ROOM_JOIN_SUCCESS = "1";
	
	/** 加入失敗:房間密碼錯誤*/
	public static final String DATA_ROOM_JOIN_WRONG_PASSWORD = "2";
	
	/** 加入失敗:房間已滿 */
	public static final String DATA_ROOM_JOIN_FULL = "3";
	
	/** 加入失敗者	加入失敗 */
	public static final String DATA_ROOM_JOIN_REJECT = "4";
	
	/** 加入要求已經在房間 */
	public static final String DATA_ROOM_JOIN_ALREADY_IN = "5";
	
	/** 	離開成功 */
	public static final String DATA_EXIT_ROOM_SUCCESS = "1";
	
	/** 	本來就不在房問內 */
	public static final String DATA_EXIT_ROOM_NOT_INSIDE_ALREADY = "2";
	
	/**	處理結果為正確*/
	public static final String INFO_PRC_SUCCESS = "1";
	
	/**	處理結果為錯誤*/
	public static final String INFO_PRC_FAIL = "2";
	
	/**	離開*/
	public static final String LOBBY_LEAVE = "1";
	
	/**	加入*/
	public static final String LOBBY_ENTER = "2";
	
	/**	房間更新:等待 */
	public static final String DATA_ROOM_UPDATE_WAITING = "0";
	
	/**	房間更新:開始新局 */
	public static final String DATA_ROOM_UPDATE_NEW_GAME = "1";
	
	/**	房間更新:玩家變換 */
	public static final String DATA_ROOM_UPDATE_PLAYER_CHANGE = "2";
	
	/**	房間更新:關閉房間 */
	public static final String DATA_ROOM_UPDATE_CLOSE_ROOM = "3";
	
	/**	查詢房間狀態 */
	public static final String DATA_ROOM_CHECK_STATE = "1";
	
	/**	查詢玩家資訊 */
	public static final String DATA_ROOM_GET_PLAYER = "2";
	
	/**	玩家要求開始遊戲 */
	public static final String DATA_ROOM_JOIN_PLAY = "0";
	
	/**	玩家查詢房間 */
	public static final String DATA_ROOM_JOIN_QUERY = "1";
	
	/**
	 * The loop pauses the send cycle (or half of it when more messages wait), then the check
	 * delay, so each pass lasts about 499 to 666 ms plus I/O time.
	 */
	public static final int NETWORK_CHECK_DELAY = 333;
	
	public static final int NETWORK_SEND_CYCLE = 333;
	
	public static final int BUFFER_LEN = 256;
	/**
	 * A message on the wire looks like `c=type&s=session&d=data&m=text`. Each part is split on `&`
	 * and then recognised by its prefix before `=`.
	 */
	public static final String MESSAGE_DELIMITER = "&";
	public static final String MESSAGE_HEADER_DELIMITER = "=";
	
	/**
	 * Inside the data part, `|` separates fields and `,` separates cells within a field. `%`
	 * starts a two-digit hex escape for any of these characters that appear inside values.
	 */
	public static final String DATA_BODY_DELIMITER = "|";
	public static final String HEX_ENCODE_CHAR = "%";
	public static final String DATA_CELL_DELIMITER = ",";
	
	public static final String MESSAGE_HEADER_CODE = "c";
	public static final String MESSAGE_HEADER_SESSION_ID = "s";
	public static final String MESSAGE_HEADER_DATA = "d";
	public static final String MESSAGE_HEADER_MESSAGE = "m";
	
	/**
	 * These prefixes are used both when building outgoing messages and when matching incoming
	 * parts.
	 */
	public static final String MESSAGE_HEADER_CODE_HEADER = MESSAGE_HEADER_CODE + MESSAGE_HEADER_DELIMITER;
	public static final String MESSAGE_HEADER_SESSION_ID_HEADER = MESSAGE_HEADER_SESSION_ID + MESSAGE_HEADER_DELIMITER;
	public static final String MESSAGE_HEADER_DATA_HEADER = MESSAGE_HEADER_DATA + MESSAGE_HEADER_DELIMITER;
	public static final String MESSAGE_HEADER_MESSAGE_HEADER = MESSAGE_HEADER_MESSAGE + MESSAGE_HEADER_DELIMITER;
	
	
	
	
	/**
	 * Request types are sent as the `c` part, and incoming codes are compared against the same
	 * values. They do not clash with the `DATA_` result codes, because those appear as the first
	 * data field instead.
	 */
	public static final String TYPE_REQUEST_MSIDN = "msidn";
	public static final String TYPE_LOGIN = "1";
	public static final String TYPE_LOGOUT = "3";
	public static final String TYPE_NEW_ROOM = "4";
	public static final String TYPE_GET_AVALIABLE_ROOM_LIST = "5";
	public static final String TYPE_JOIN_ROOM = "6";
	public static final String TYPE_UPDATE_ROOM = "7"; 
	public static final String TYPE_EXIT_ROOM = "8";
	public static final String TYPE_GAME_UPDATE = "10";
	public static final String TYPE_GET_ROOM_INFO = "11";
	public static final String TYPE_GET_PLAYER_INFO = "12";
	public static final String TYPE_UPDATE_OWN_INFO = "13";
	public static final String TYPE_UPLOAD_GAME_RESULT = "15";
	public static final String TYPE_SERVER_MESSAGE = "16";
	public static final String TYPE_GAME_NEWS = "17";
	public static final String TYPE_GAME_RECORD = "18";
	public static final String TYPE_LOBBY = "19";
	public static final String TYPE_GAME_CONSTANT = "20";
	public static final String TYPE_SUBSCRIPTION = "101";
	
	/** 常數:loading圖 */
	public static final String GAME_CONSTANT_LOCATION = "0";
	
	

	/**
	 * Doubles as the loop's run flag. The loop keeps going only while this field is the thread
	 * running it, so setting it to null or to a new thread ends the old loop after its current
	 * pass.
	 */
	public Thread receiveThread;
	
	/**
	 * Every parsed event is dispatched through this reference, which defaults to this object.
	 * State updates therefore happen here unless another handler is assigned.
	 */
	public NetworkMessage basicHandler = this;
	
	/** 收到資料後的處理 */
	public NetworkMessage externalHandler;
	
	/**
	 * Updated from any non-empty `s` part of a reply. It is attached to later outgoing messages,
	 * and an empty value leaves the session part out.
	 */
	public String lastSessionID = "";
	
	/**
	 * A FIFO queue of fully built message strings, consumed one per loop pass from index 0.
	 */
	public Vector sendBuffer = new Vector();
	
	/** 是否有網路連通 */
	public boolean connect = false;
	
	/** 是否已經取得MSDIN */
	public boolean msidnSuccess = false;
	
	public String msidnCode = "";
	
	/**
	 * Holds the last error code passed to `networkError`.
	 */
	public int errorMsg = 0;
	
	public String gameID = "";
	
	public String msidn = "";
	
	/** msisdn申請所需的URL */
	public String msidnAddress = "";
	
	/**
	 * Set as soon as a join is requested, then overwritten by the room ID in a successful create
	 * or join reply. The no-argument `exitRoom` uses it.
	 */
	public String lastRoomID = "";
	
	/**
	 * Filled from field 1 of a subscription or accepted-login reply; `requestMyOwnInfo` sends it.
	 */
	public String playerID = "";
	
	/** 是否新加入的會員 */
	public boolean newAccount = false;
	
	/**
	 * Does not open the network connection; `prepareNetwork`, `startThread` or the no-argument
	 * `login` must be called afterwards.
	 */
	public NetRoom(String gameID, NetworkMessage externalHandler, MIDlet mainMIDlet)
	{
		NetRoom.mainMIDlet = mainMIDlet;
		this.gameID = gameID;
		this.externalHandler = externalHandler;
	}
	
	public String getGameID()
	{
		return gameID;
	}
	
	/** 以手機號碼預約 */
	public void register()
	{
		// Uses the `msidn` field rather than a parameter, so it must already be set. The data
		// looks like `msidn|gameID|RESERVE`.
		String data = msidn + DATA_BODY_DELIMITER + gameID + DATA_BODY_DELIMITER + "RESERVE";
		appendSendMessage(createMessage(TYPE_SUBSCRIPTION, lastSessionID, data, null));
	}
	
	/** 以手機號碼登入 */
	public void login(String msidn)
	{
		String data = msidn + DATA_BODY_DELIMITER + gameID + DATA_BODY_DELIMITER + "RESERVE";
		appendSendMessage(createMessage(TYPE_LOGIN, lastSessionID, data, null));
	}
	
	/** 以帳號密碼登入 */
	public void login(String id, String password)
	{
		// The account and password share one field, joined by a comma. For example, `u1`, `pw` and
		// game `g1` give data `u1,pw|g1|RESERVE`.
		String data = id + DATA_CELL_DELIMITER + password + DATA_BODY_DELIMITER + gameID + DATA_BODY_DELIMITER + "RESERVE";
		appendSendMessage(createMessage(TYPE_LOGIN, lastSessionID, data, null));
	}
	
	/** 登出 */
	public void logout(String reason)
	{
		// Bypasses the queue, so the logout goes out ahead of any messages still waiting in
		// `sendBuffer`.
		directSendMessage(createMessage(TYPE_LOGOUT, lastSessionID, reason, null));
	}
	
	/** 登出 */
	public void logout()
	{
		directSendMessage(createMessage(TYPE_LOGOUT, lastSessionID, "", null));
	}
	
	public void directSendMessage(String msg)
	{
		try
		{
			// Does nothing if there is no output stream. An `IOException` is swallowed, so the
			// caller gets no sign that the send failed.
			if (MGNetwork.sos != null)
			{
				MGNetwork.sendSocketDataOnly(msg);
			}
		}
		catch (IOException e)
		{
			
		}
	}
	
	/** 開始處理網路訊息 */
	public void startThread()
	{
		// The socket is set up before the thread starts, so the first loop pass can find the
		// streams. A failure there propagates to the caller before any thread exists.
		MGNetwork.checkCreateSocket();
		receiveThread = new Thread(this);
		receiveThread.start();
	}
	
	/** 停止網路訊息處理 */
	public void stopThread()
	{
		// Clearing the field stops the loop after its current pass; the streams are closed
		// immediately.
		receiveThread = null;
		MGNetwork.closeInvalidStream();
	}
	
	public void run()
	{
		messagePrc();
	}

	/**
	 * 網路訊息的處理
	 */
	private void messagePrc()
	{
		// Runs at minimum priority so the network loop yields to the UI and game threads.
		Thread thisThread = Thread.currentThread();
		thisThread.setPriority(Thread.MIN_PRIORITY);

		byte[] rec = null;

		while (receiveThread == thisThread)
		{
			if (MGNetwork.sos != null)
			{
				boolean hasDataToSent;
				String sendMessage = null;

				// The check and the removal happen under the same lock as `cleanAllMessage`, so a
				// clear cannot run between peeking and removing the head.
				synchronized (this)
				{
					hasDataToSent = sendBuffer.size() > 0;
					if (hasDataToSent)
					{
						sendMessage = (String) sendBuffer.elementAt(0);
						sendBuffer.removeElementAt(0);
					}
				}

				if (hasDataToSent)
				{
					try
					{
						MGNetwork.sendSocketDataOnly(sendMessage);
					}
					catch (Exception e)
					{
						// A send failure is reported as a disconnect and ends this loop. The
						// message already removed from the queue is not put back.
						basicHandler.networkError(ERROR_DISCONNECT);
						receiveThread = null;
					}
				}
			}

			// 等待期間若有物件想要stop訊息處理,則可以終止訊息處理
			try
			{
				// While more messages wait, the pause is halved (166 ms) to drain the queue
				// faster.
				if (sendBuffer.isEmpty())
				{
					Thread.sleep(NETWORK_SEND_CYCLE);
				}
				else
				{
					Thread.sleep(NETWORK_SEND_CYCLE / 2);
				}
			}
			catch (InterruptedException ie)
			{

			}

			if (MGNetwork.sis != null)
			{
				// 接收
				try
				{
					// An empty result means nothing arrived; only non-empty replies are
					// dispatched. Any exception is treated like a lost connection and stops the
					// loop.
					rec = MGNetwork.receiveSocketData();

					if (rec.length > 0)
					{
						basicHandler.messageReceive(rec);
					}
				}
				catch (Exception e)
				{
					basicHandler.networkError(ERROR_DISCONNECT);
					receiveThread = null;
				}
			}

			try
			{
				Thread.sleep(NETWORK_CHECK_DELAY);

			}
			catch (InterruptedException ie)
			{

			}
		}

	}
	
	public void messageReceive(byte[] rec)
	{
		receiveCnt++;
		
		// The external handler receives the raw bytes before parsing, so it sees the reply before
		// this object's state has changed.
		if(externalHandler != null)
		{
			externalHandler.messageReceive(rec);
		}
		
		String str = MGNetwork.convertToUTF(rec);
		lastStr = str;
		
		String code = "";
		String sesID = "";
		String data = "";
		String message = "";
		// For example, `c=1&s=ab&d=1|p42` gives code `1`, session `ab` and data `1|p42`. Missing
		// parts stay empty, and a repeated prefix keeps the last value.
		final String[] split = StringFunction.split(str, MESSAGE_DELIMITER);
		int len = split.length;
		for (int i = 0; i < len; i++)
		{
			String target =  split[i];
			if(target.startsWith(MESSAGE_HEADER_CODE_HEADER))
			{
				code = target.substring(MESSAGE_HEADER_CODE_HEADER.length());
			}
			else if(target.startsWith(MESSAGE_HEADER_SESSION_ID_HEADER))
			{
				sesID = target.substring(MESSAGE_HEADER_SESSION_ID_HEADER.length());
			}
			else if(target.startsWith(MESSAGE_HEADER_DATA_HEADER))
			{
				data = target.substring(MESSAGE_HEADER_DATA_HEADER.length());
			}
			else if(target.startsWith(MESSAGE_HEADER_MESSAGE_HEADER))
			{
				message = target.substring(MESSAGE_HEADER_MESSAGE_HEADER.length());
			}
		}
		
		// An empty session ID leaves the stored one untouched, so replies without an `s` part do
		// not clear the session.
		if(sesID.length() > 0)
		{
			lastSessionID = sesID;
		}		
		
		basicHandler.messageReceive(code, sesID, data, message);
		
	}
	
	/** 收到網路錯誤訊息 */
	public void networkError(int msg)
	{
		if(externalHandler != null)
		{
			externalHandler.networkError(msg);
		}
		connect = false;
		errorMsg = msg;
		// Only the server-down error stops the loop here. Disconnects found inside the loop end it
		// by clearing `receiveThread` themselves.
		if(msg == ERROR_SERVER_DOWN)
		{
			stopThread();
		}
	}
	
	/** 收到slog server的通知 */
	public void messageReceive(String code, String sessionID, String data, String message)
	{
		if(code.equals(TYPE_SUBSCRIPTION))
		{
			// The player ID is read only when the data has at least two fields; otherwise the
			// reply changes nothing here.
			final String[] split = StringFunction.split(data, DATA_BODY_DELIMITER);
			if(split.length > 1)
			{
				playerID = split[1];
			}
		}
		//	登入
		else if(code.equals(TYPE_LOGIN))
		{
			// Field 0 is the result code. For example, `3|p42` marks a new account, stores `p42`
			// as the player ID and calls `loginSuccess(true)`.
			final String[] split = StringFunction.split(data, DATA_BODY_DELIMITER);
			String prc = split[0];
			//	成功
			if(prc.equals(DATA_LOGIN_ACCEPT))
			{
				newAccount = false;
				if(split.length > 1)
				{
					playerID = split[1];
				}
				basicHandler.loginSuccess(false);
			}
			else if(prc.equals(DATA_LOGIN_ACCEPT_NEW))
			{
				newAccount = true;
				if(split.length > 1)
				{
					playerID = split[1];
				}
				basicHandler.loginSuccess(true);
			}
			//	資料錯誤
			else if(prc.equals(DATA_LOGIN_INVALID))
			{
				basicHandler.networkError(ERROR_INVALID_LOGIN);
			}
			//	被盜登入
			else if(prc.equals(DATA_LOGIN_KICK_BY_OTHER))
			{
				basicHandler.networkError(ERROR_LOGIN_BY_OTHER);
			}
			//	未訂閱
			else if(prc.equals(DATA_LOGIN_NON_SUBSCRIPTION))
			{
				String guest_msisdn = null;
				String guest_pass = null;
				String host_msisdn = null;
				String host_registerID = null;
				// The non-subscription reply must carry four extra fields (indices 2 to 5) to
				// build the billing object. A shorter reply is reported as an invalid login.
				if(split.length >= 6)
				{
					guest_msisdn = split[2];
					guest_pass = split[3];
					host_msisdn = split[4];
					host_registerID = split[5];
					
					billing = new BillingControl(this, guest_msisdn, guest_pass, host_msisdn, host_registerID);
				}
				else
				{
					basicHandler.networkError(ERROR_INVALID_LOGIN);
				}
			}
			//	訂閱錯誤
			else if(prc.equals(DATA_LOGIN_SUBSCRIPTION_FAIL))
			{
				
			}
		}
		//	取得目前所有開放的房間
		else if(code.equals(TYPE_GET_AVALIABLE_ROOM_LIST))
		{
			// Layout: status, total pages, rooms per page, start index, room count, then one field
			// per room. For example, `1|3|10|0|25|a|b` yields rooms {a, b} with 3, 10, 0, 25.
			final String[] split = StringFunction.split(data, DATA_BODY_DELIMITER);
			String prc = split[0];
			//	正確
			if(prc.equals(INFO_PRC_SUCCESS))
			{
				int totalPage = 0;
				int roomPerPage = 0;
				int startIdx = 0;
				int roomAmount = 0;
				if(split.length >= 5)
				{
					String[] roomInfos = new String[split.length - 5];
					System.arraycopy(split, 5, roomInfos, 0, roomInfos.length);
					try
					{
						// Each count that fails to parse stays 0 without affecting the others.
						totalPage = Integer.parseInt(split[1]);
					}
					catch (NumberFormatException e) {}
					try
					{
						roomPerPage = Integer.parseInt(split[2]);
					}
					catch (NumberFormatException e) {}
					try
					{
						startIdx = Integer.parseInt(split[3]);
					}
					catch (NumberFormatException e) {}
					try
					{
						roomAmount = Integer.parseInt(split[4]);
					}
					catch (NumberFormatException e) {}
					
					basicHandler.roomReceive(roomInfos, totalPage, roomPerPage, startIdx, roomAmount);
				}
				else
				{
					// A successful reply with fewer than five fields, or a failed reply, is passed
					// on as an empty list with all counts at zero.
					basicHandler.roomReceive(new String[0], 0, 0, 0, 0);
				}
			}
			//	錯誤
			else
			{
				basicHandler.roomReceive(new String[0], 0, 0, 0, 0);
			}
		}
		//	伺服器資訊
		else if(code.equals(TYPE_SERVER_MESSAGE))
		{
			basicHandler.serverMessage(data, message);
		}
		//	開新房間
		else if(code.equals(TYPE_NEW_ROOM))
		{
			final String[] split = StringFunction.split(data, DATA_BODY_DELIMITER);
			String prc = split[0];
			//	開房間成功
			if(prc.equals(DATA_NEW_ROOM_SUCCESS))
			{
				// Only a successful creation that carries a room ID updates `lastRoomID`.
				if(split.length > 1)
				{
					lastRoomID = split[1];
				}
			}
		}
		//	加入房間
		else if(code.equals(TYPE_JOIN_ROOM))
		{
			final String[] split = StringFunction.split(data, DATA_BODY_DELIMITER);
			String prc = split[0];
			//	加入成功
			if(prc.equals(DATA_ROOM_JOIN_SUCCESS) || prc.equals(DATA_ROOM_JOIN_ALREADY_IN))
			{
				lastRoomID = split[2];
			}
		}
		
		//	通知外部處理
		if(externalHandler != null)
		{
			externalHandler.messageReceive(code, sessionID, data, message);
		}
		//	如果是伺服器通知則加以詮釋
		if(message.length() > 0 && !code.equals(TYPE_SERVER_MESSAGE))
		{
			basicHandler.serverMessage(code, message);
		}
	}
	
	public void loginSuccess(boolean newAccount)
	{
		if(externalHandler != null)
		{
			externalHandler.loginSuccess(newAccount);
		}
	}
	
	/** 加訊息進佇列 */
	public void appendSendMessage(String type, String data)
	{
		// Builds the message now, using the current `lastSessionID`, so a session ID that arrives
		// later does not change messages already queued.
		appendSendMessage(createMessage(type, lastSessionID, data, null));
	}
	
	/** 加訊息進佇列 */
	public void appendSendMessage(String type, String data, String message)
	{
		appendSendMessage(createMessage(type, lastSessionID, data, message));
	}
	
	/** 加訊息進佇列 */
	public void appendSendMessage(String message)
	{
		sendBuffer.addElement(message);
	}
	
	/**
	 * Shared scratch buffer reused by `createMessage`; its contents are only valid until the next
	 * call.
	 */
	public StringBuffer sendOutBuffer = new StringBuffer();
	
	/** 創造要傳給slog server的明文訊息 */
	public synchronized String createMessage(String type, String sessionID, String data, String message)
	{
		// A null session falls back to `lastSessionID`, while an empty string leaves the session
		// part out. A null type, data or message just omits that part.
		if(type == null)
			type = "";
		if(sessionID == null)
			sessionID = lastSessionID;
		if(data == null)
			data = "";
		if(message == null)
			message = "";
		
		
		StringBuffer strBuffer = sendOutBuffer;
		strBuffer.setLength(0);
		// Each part is appended only when non-empty, and `addDimIfData` places `&` only between
		// parts. For example, type `4`, session `ab` and data `g|r` give `c=4&s=ab&d=g|r`.
		if(type.length() > 0)
		{
			strBuffer.append(MESSAGE_HEADER_CODE_HEADER).append(type);
		}
		
		//	加上session
		if(sessionID.length() > 0)
		{
			addDimIfData(strBuffer);
			strBuffer.append(MESSAGE_HEADER_SESSION_ID_HEADER).append(sessionID);
		}
		//	加上data
		if(data.length() > 0)
		{
			addDimIfData(strBuffer);
			strBuffer.append(MESSAGE_HEADER_DATA_HEADER).append(data);
		}
		//	加上message
		if(message.length() > 0)
		{
			addDimIfData(strBuffer);
			strBuffer.append(MESSAGE_HEADER_MESSAGE_HEADER).append(message);
		}
		
		return strBuffer.toString();
	}
	
	
	/** 緩衝區已有資料且結尾不是分隔字元時,補上分隔字元 */
	private static void addDimIfData(StringBuffer strBuffer)
	{
		// Appends the delimiter only when the buffer is non-empty and does not already end with
		// it. This means a message with no parts stays an empty string.
		int dimLen = MESSAGE_DELIMITER.length();
		if(strBuffer.length() > dimLen)
		{
			int strIdx = strBuffer.length() - MESSAGE_DELIMITER.length();
			boolean equal = true;
			for (int i = 0; i < dimLen; i++)
			{
				char targetChar = strBuffer.charAt(strIdx + i);
				char dimChar = MESSAGE_DELIMITER.charAt(i);
				if(targetChar != dimChar)
				{
					equal = false;
					break;
				}
			}
			if(!equal)
			{
				strBuffer.append(MESSAGE_DELIMITER);
			}
		}
		else if(strBuffer.length() > 0)
		{
			strBuffer.append(MESSAGE_DELIMITER);
		}
	}
	
	public void cleanSession()
	{
		lastSessionID = "";
	}
	
	/**
	 * `%` must be first, so that the `%` characters introduced by later escapes are not escaped
	 * again.
	 */
	public static final String[] charList = {"%", "&", "=", "|", ","};
	public static final String[] charListHex = new String[charList.length];
	static {
		// Builds the escape for each character at the same index, for example `&` becomes `%26`
		// and `|` becomes `%7C`.
		for (int i = 0; i < charListHex.length; i++)
		{
			charListHex[i] = HEX_ENCODE_CHAR + alphaCharToHexString(charList[i].charAt(0));
		}
	}
	/**
	 * Replaces each delimiter character with its escape, in `charList` order. A null input is
	 * returned as null.
	 */
	public static String encodeSpecialChar(String str)
	{
		String result = str;
		if(result != null)
		{
			for (int i = 0; i < charList.length; i++)
			{
				String spec = charList[i];
				String hex = charListHex[i];
				if(result.indexOf(spec) >= 0)
				{
					result = StringFunction.replaceAll(result, spec, hex);
				}
			}
			
		}
		return result;
	}
	
	public final static String hexString = "0123456789ABCDEF";
	public static char[] charBuffer;
	/**
	 * Uses only the low eight bits of the character and writes both digits into a shared static
	 * buffer before copying them into a new string.
	 */
	public static String alphaCharToHexString(char c)
	{
		if(charBuffer == null)
		{
			charBuffer = new char[2];
		}
		int i = (c & 0xF0) >> 4; 
		charBuffer[0] = hexString.charAt(i);
		i = c & 0x0F;
		charBuffer[1] = hexString.charAt(i);
		return new String(charBuffer);
	}
	
	public static final char HEX_CHAR = '%';
	/**
	 * Returns the input unchanged when it contains no `%`. Otherwise it scans left to right,
	 * replacing each valid `%XY` with the character it encodes.
	 */
	public static String decodeSpecialChar(String str)
	{
		String result = str;
		if(result != null)
		{
			if(result.indexOf(HEX_ENCODE_CHAR) < 0)
				return result;
			final int startStrIdx = 0;
			int beginIdx = startStrIdx;
			char[] hexencodePair = new char[2];
			StringBuffer buf = new StringBuffer(result);
			for(;;)
			{
				int hexIdx = indexOf(buf, HEX_CHAR, beginIdx);
				// Requires two characters after `%`, so a trailing `%` or `%2` is kept as is.
				if(hexIdx >= 0 && hexIdx < buf.length() - 2)
				{
					hexencodePair[0] = buf.charAt(hexIdx+1);
					hexencodePair[1] = buf.charAt(hexIdx+2);
					
					if(isHexCharacter(hexencodePair[0]) && isHexCharacter(hexencodePair[1]))
					{
						char c = hexStringToAlphaChar(hexencodePair[0], hexencodePair[1]);
						// Inserts the decoded character in front of `%XY`, then deletes those
						// three characters. Scanning resumes just past the decoded character, so a
						// decoded `%` is never decoded again. For example, `50%25%2x` becomes
						// `50%%2x`.
						buf.insert(hexIdx, c);
						buf.delete(hexIdx+1, hexIdx+1+3);
						
						beginIdx = hexIdx + 1;
					}
					else
					{
						// An invalid pair such as `%2x` is left in place, and the scan continues
						// after the `%`.
						beginIdx = hexIdx + 1;
					}
				}
				else
				{
					break;
				}
				
			}
			return buf.toString();
		}
		return result;
	}
	
	/**
	 * Linear search from `beginIdx`; returns -1 when the character is absent.
	 */
	public static int indexOf(StringBuffer strbuf, char c, int beginIdx)
	{
		int len = strbuf.length();
		for (int i = beginIdx; i < len; i++)
		{
			if(strbuf.charAt(i) == c)
			{
				return i;
			}
		}
		return -1;
	}
	
	public static boolean isHexCharacter(char c)
	{
		if( (c >= 'a' && c <= 'f') ||
				(c >= 'A' && c <= 'F') ||
				(c >= '0' && c <= '9'))
		{
			return true;
		}
		return false;
	}
	
	public static char hexStringToAlphaChar(char hexc1, char hexc2)
	{
		// Lower-case letters are shifted to upper case so they can be found in `hexString`.
		// Callers check with `isHexCharacter` first.
		if(hexc1 >= 'a' && hexc1 <= 'z')
		{
			final int base = 'a';
			int offset = hexc1 - base;
			char realChar = (char) ('A' + offset);
			hexc1 = realChar;
		}
		if(hexc2 >= 'a' && hexc2 <= 'z')
		{
			final int base = 'a';
			int offset = hexc2 - base;
			char realChar = (char) ('A' + offset);
			hexc2 = realChar;
		}
		
		int hi = hexString.indexOf(hexc1);
		int low = hexString.indexOf(hexc2);
		int c = ((hi << 4) | low);
		return (char) c;
	}
	
	public static char hexStringToAlphaChar(String hexc)
	{
		// Accepts only exactly two characters, in either case. For example, `7c` gives `|`, and
		// any other length gives `?`.
		hexc = hexc.toUpperCase();
		char[] hexSet = hexc.toCharArray();
		if(hexSet.length == 2)
		{
			int hi = hexString.indexOf(hexSet[0]);
			int low = hexString.indexOf(hexSet[1]);
			int c = (hi<<4 | low);
			return (char) c;
		}
		else
		{
			return '?';
		}
		
	}
	
	/** 開始網路訊息監聽 */
	public boolean prepareNetwork()
	{
		// Reports a server-down error through `basicHandler` and returns false if the socket
		// cannot be created. It starts the loop only if none is running.
		try
		{
			MGNetwork.checkCreateSocket();
			if(receiveThread == null)
			{
				startThread();
			}
			return true;
		}
		catch(Exception e)
		{
			basicHandler.networkError(ERROR_SERVER_DOWN);
			return false;
		}
		
	}
	
	/** 回傳是否有訊息待傳送 */
	public boolean hasPendingMessage()
	{
		// Reads the queue without locking, so the answer may already be outdated when the caller
		// uses it.
		return sendBuffer.size() > 0;
	}
	
	/** 清除待傳訊息 */
	public void cleanAllMessage()
	{
		synchronized (this)
		{
			sendBuffer.removeAllElements();
		}
	}
	
	/** 設立取得msidn所需的URL */
	public void setMSIDNAddress(String add)
	{
		msidnAddress = add;
	}
	
	/** 停止netRoom的所有網路作業,包括網路訊息監聽 */
	public void killAll()
	{
		// Stops the loop, then closes the streams again after `stopThread` has already done so.
		stopThread();
		MGNetwork.closeInvalidStream();
	}
	
	/** 要求現有房間資訊 */
	public void requestRoom(int startIdx, int len)
	{
		StringBuffer buf = new StringBuffer(100);
		// For example, game `g1`, start 0 and length 10 give data `g1|0,10`.
		buf.append(gameID).append(DATA_BODY_DELIMITER).append(startIdx).append(DATA_CELL_DELIMITER).append(len);
		String data = buf.toString();
		appendSendMessage(TYPE_GET_AVALIABLE_ROOM_LIST, data);
	}
	
	
	/** 收到現有房間資訊 */
	public void roomReceive(String[] roomReceive, int totalPage, int roomPerPage, int startIdx, int roomAmount)
	{
		if(externalHandler != null)
		{
			externalHandler.roomReceive(roomReceive, totalPage, roomPerPage, startIdx, roomAmount);
		}
	}
	
	/** 更新個人資訊 */
	public void updateMyInfo(String info)
	{
		String data = gameID + DATA_BODY_DELIMITER + info;
		appendSendMessage(TYPE_UPDATE_OWN_INFO, data);
	}
	
	/** 更新個人資訊 */
	public void updateMyInfo(String name, String age, String constellation)
	{
		// Name and constellation are escaped because they may contain delimiters; age is sent
		// unescaped.
		StringBuffer buf = new StringBuffer();
		buf.append(gameID);
		buf.append(DATA_BODY_DELIMITER).append(encodeSpecialChar(name));
		buf.append(DATA_BODY_DELIMITER).append(age);
		buf.append(DATA_BODY_DELIMITER).append(encodeSpecialChar(constellation));
		
		String data = buf.toString();
		appendSendMessage(TYPE_UPDATE_OWN_INFO, data);
	}
	
	/** 要求最新的個人資訊 */
	public void requestMyOwnInfo()
	{
		requestPlayerInfo(playerID);
	}
	
	public static String encodeString(String str)
	{
		return Base64Util.base64Encode(str);
	}
	
	public static String decodeString(String str)
	{
		return Base64Util.base64Decode(str);
	}
	
	/** 尋求伺服器的資訊 */
	public void askForNews()
	{
		appendSendMessage(TYPE_GAME_NEWS, "");
	}
	
	/** 要求記錄 */
	public void requestMark(String id)
	{
		appendSendMessage(TYPE_GAME_RECORD, id);
	}
	
	
	/** 取得msidn後以手機號碼登入 */
	public void login()
	{
		// Runs on its own thread because fetching the number may block on an HTTP request.
		new Thread(){
			public void run()
			{
				//	取得msidn
				if(msidn.equals(""))
				{
					//	向msidnAddress取得電話號碼
					if("RESERVE".equals("RESERVE"))
					{
						// An empty response is reported as `ERROR_CANNOT_GET_MSIDN`, and the login
						// is not sent.
						byte[] rec = MGNetwork.sendNormalPostRequest(msidnAddress, null);
						if(rec.length == 0)
						{
							basicHandler.networkError(ERROR_CANNOT_GET_MSIDN);
						}
						else
						{
							msidn = StringFunction.convertToUTF(rec);
						}
					}
					//	SUNDAY及PCCW以IP作為電話號碼
					else if("RESERVE".equals("SUNDAY") || "RESERVE".equals("PCCW"))
					{
						msidn = MGNetwork.getIP();
					}
					
				}
				
				//	msisdn ok
				if(!msidn.equals(""))
				{
					// The login is queued before the loop starts, so it is the first message sent.
					// If a loop was already running, replacing `receiveThread` ends it.
					login(msidn);
					startThread();
				}
			}
		}.start();
		
	}
	
	/** 上傳記錄並結束遊戲 */
	public void uploadMark(String id, String mark)
	{
		// Data is `id|mark`; neither value is escaped.
		String data = id + DATA_BODY_DELIMITER + mark;
		appendSendMessage(TYPE_UPLOAD_GAME_RESULT, data);
	}
	
	/** 開新房間 */
	public void newRoom(String roomName, int gameSessionAmount,
						int maxPlayer, int minPlayer, String password)
	{
		newRoom(roomName, gameSessionAmount, maxPlayer, minPlayer, password, "");
	}
	
	/** 開新房間 */
	public void newRoom(String roomName, int gameSessionAmount,
			int maxPlayer, int minPlayer, String password, String message)
	{
		// Only the room name and a non-empty password are escaped; the message is appended as
		// given.
		if(password.length() > 0)
		{
			password = encodeSpecialChar(password);
		}
		roomName = encodeSpecialChar(roomName);
		
		// Data layout is `gameID|name|sessions|max|min|password|message`; an empty password leaves
		// that field empty.
		StringBuffer buf = new StringBuffer();
		buf.append(gameID).append(DATA_BODY_DELIMITER);
		buf.append(roomName).append(DATA_BODY_DELIMITER);
		buf.append(gameSessionAmount).append(DATA_BODY_DELIMITER);
		buf.append(maxPlayer).append(DATA_BODY_DELIMITER);
		buf.append(minPlayer).append(DATA_BODY_DELIMITER);
		buf.append(password).append(DATA_BODY_DELIMITER);
		buf.append(message);
		
		String data = buf.toString();
		appendSendMessage(TYPE_NEW_ROOM, data);
	}
	
	/** 加入房間 */
	public void joinRoom(String roomID, String password, String message)
	{
		// Recorded before the server answers, so `exitRoom()` targets this room even if the join
		// fails.
		lastRoomID = roomID;
		if(password.length() > 0)
		{
			password = encodeSpecialChar(password);
		}
		String data =  roomID + DATA_BODY_DELIMITER + password + DATA_BODY_DELIMITER + message;
		appendSendMessage(TYPE_JOIN_ROOM, data);
	}
	
	/** 離開CITY */
	public void existLobby()
	{
		appendSendMessage(TYPE_LOBBY, LOBBY_LEAVE);
	}
	
	/** 進入CITY */
	public void enterLobby()
	{
		appendSendMessage(TYPE_LOBBY, LOBBY_ENTER);
	}
	
	/** 伺服器傳來訊息 */
	public void serverMessage(String typeKey, String msg)
	{
		if(externalHandler != null)
		{
			externalHandler.serverMessage(typeKey, msg);
		}
	}
	

	/** Room更新訊息給伺服器*/
	public void queryRoom(String messageToOtherPlayer, String mode)
	{
		String data = messageToOtherPlayer + DATA_BODY_DELIMITER + mode;
		appendSendMessage(TYPE_UPDATE_ROOM, data);
	}
	
	/** 離開房間 */
	public void exitRoom(String mode, int reason)
	{
		// Reason 0 (`EXIT_ROOM_ANY`) sends only the mode. Any other reason is appended, so `r1`
		// with reason 1 gives `r1|1`.
		if(reason == 0)
		{
			appendSendMessage(TYPE_EXIT_ROOM, mode);
		}
		else
		{
			appendSendMessage(TYPE_EXIT_ROOM, mode+DATA_BODY_DELIMITER  + reason);
		}
	}
	
	
	/** 離開房間 */
	public void exitRoom()
	{
		// Passes `lastRoomID` as the mode field.
		exitRoom(lastRoomID, EXIT_ROOM_ANY);
	}
	
	/** 離開房間 */
	public void exitRoom(int reason)
	{
		exitRoom(lastRoomID, reason);
	}
	
	/** 要求常數 */
	public void requestConstant(String key)
	{
		String data = gameID + DATA_BODY_DELIMITER + key;
		appendSendMessage(TYPE_GAME_CONSTANT, data);
	}
	
	/** 要求玩家資訊 */
	public void requestPlayerInfo(String playerID)
	{
		// Data is `gameID|playerID`. The array overload below sends the IDs without the game ID.
		String data = gameID + DATA_BODY_DELIMITER + playerID;
		appendSendMessage(TYPE_GET_PLAYER_INFO, data);
	}
	
	/** 要求玩家資訊 */
	public void requestPlayerInfo(String[] playerIDs)
	{
		// Joins the IDs with `|`. A null entry still leaves a delimiter unless it comes before the
		// first non-null entry. For example, {a, null, b} gives `a||b`, but {null, b} gives `b`.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < playerIDs.length; i++)
		{
			if(buf.length() > 0)
			{
				buf.append(DATA_BODY_DELIMITER);
			}
			if(playerIDs[i] != null)
			{
				buf.append(playerIDs[i]);
			}
			
		}
		String data = buf.toString();
		appendSendMessage(TYPE_GET_PLAYER_INFO, data);
	}
}
