/*
 * Groups a player index, an action index and a reference card as three public shorts, set by the
 * constructor.
 */
package com.mg.hkmj;

public class ThinkingOrder 
{
	public short iIndexPlayer;
	public short iActionIndex;
	public short iRefCard;
	
	public ThinkingOrder(short pIndexPlayer,short pActionIndex,short pRefCard) 
	{
		this.iIndexPlayer = pIndexPlayer;
		this.iActionIndex = pActionIndex;
		this.iRefCard = pRefCard;
	}

}
