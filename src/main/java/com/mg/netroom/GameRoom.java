/*
 * A four-seat room kept as parallel arrays indexed by seat: player holds seat IDs or marker codes,
 * gamePlayer holds details and playerType holds a type character. playerLeave frees seats by ID.
 */
package com.mg.netroom;

public class GameRoom {
  public static final String PLAYER_AI = "-10";
  public static final String PLAYER_LEAVE = "-9";
  public static final String PLAYER_WAITING = "-1"; 
  
  public static final char PLAYER_TYPE_MOBILE_PLAYER = '0';
  public static final char PLAYER_TYPE_PC_PLAYER = '1';
  public static final char PLAYER_TYPE_WAITING = '7';
  public static final char PLAYER_TYPE_DISCONNECTED = '8';
  public static final char PLAYER_TYPE_AI = '9';
  
  public boolean passwordLock = false;
  public String roomID = "";
  public String roomName = "";
  public String player[] = {PLAYER_WAITING, PLAYER_WAITING, PLAYER_WAITING, PLAYER_WAITING}; //-9 = player leave
  public GamePlayer gamePlayer[] = new GamePlayer[4];
  /**
   * Seat types start independently of player[], with seat 0 mobile, seats 1 and 3 AI and seat 2
   * waiting.
   */
  public char playerType[] = {PLAYER_TYPE_MOBILE_PLAYER, PLAYER_TYPE_AI, PLAYER_TYPE_WAITING, PLAYER_TYPE_AI};
  
  public GameRoom() {
    
  }
  
  /**
   * Clears every seat whose ID matches, not only the first. With disconnect true the seat is
   * marked left ("-9", '8'), otherwise it reopens as waiting ("-1", '7'). For example, with
   * player[2]="42", playerLeave("42", true) leaves seat 2 as "-9" and '8'.
   */
  public void playerLeave(String playerID, boolean disconnect) {
    for (int i = 0; i < player.length; i++) {
        if (player[i].equals(playerID))
        {
          if (disconnect) {
            gamePlayer[i] = null;
            player[i] = PLAYER_LEAVE; 
            playerType[i] = PLAYER_TYPE_DISCONNECTED;
          }
          else {
            gamePlayer[i] = null;
            player[i] = PLAYER_WAITING; 
            playerType[i] = PLAYER_TYPE_WAITING;
          }
          
        }
    }
  }
  
}
