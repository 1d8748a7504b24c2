/*
 * Plain mutable record of one player's identity, location, colour, rank and photo index.
 */
package com.mg.netroom;

public class GamePlayer {
  public String playerID = "";
  public String nickname = "";
  public String location = "";
  public int colorState = 0;
  public int connectRank = 0;
  public String ranking = "";
  public int playerPhotoIndex; 
  
  public GamePlayer() {
    
  }
}
