/*
 * Holds a player record as a fixed array of 49 ints and converts it to and from one string of
 * fields joined by PARSE_CHAR. exportRecord writes the fields in array order and importRecord
 * reads them back in the same order, so the output of one can be passed to the other.
 */
package com.mg.hkmj;

import com.mg.tools.StringFunction;

public class MJPlayerRecord implements MJConfig
{
	/**
	 * Indices into totalData run from PLAYER_ID at 0 to TOTAL_DISCONNECT_P at 16, which is why
	 * TOTAL_DATA_EXCLUDE_WO is 17.
	 */
	final public static int PLAYER_ID = 0;
	final public static int PLAYER_NAME = PLAYER_ID+1;
	final public static int PLAYER_LOC = PLAYER_NAME+1;
	final public static int PLAYER_RANK = PLAYER_LOC+1;
	final public static int PLAYER_MARK = PLAYER_RANK+1;
	final public static int TOTAL_ROUND = PLAYER_MARK+1;
	final public static int TOTAL_WIN = TOTAL_ROUND+1;
	final public static int TOTAL_DRAW = TOTAL_WIN+1;
	final public static int TOTAL_LOST = TOTAL_DRAW+1;
	final public static int TOTAL_FULL_SCORE_WIN = TOTAL_LOST+1;
	final public static int TOTAL_FANG = TOTAL_FULL_SCORE_WIN+1;
	final public static int TOTAL_SELF_EAT = TOTAL_FANG+1;
	final public static int TOTAL_DISCONNECT = TOTAL_SELF_EAT+1;
	final public static int TOTAL_WIN_P = TOTAL_DISCONNECT+1;
	final public static int TOTAL_LOST_P = TOTAL_WIN_P+1;
	final public static int TOTAL_SELF_EAT_P = TOTAL_LOST_P+1;
	final public static int TOTAL_DISCONNECT_P = TOTAL_SELF_EAT_P+1;
	final public static int TOTAL_DATA_STR = 4;
	final public static int TOTAL_DATA_DL_STATIC = 13;
	final public static int TOTAL_DATA_EXCLUDE_WO = 17;
	public int totalData[];	
	/**
	 * 49 is TOTAL_DATA_EXCLUDE_WO (17) plus TOTAL_WO (32); it fixes both the array length and the
	 * field count importRecord demands.
	 */
	final public static int TOTAL_DATA = 49;
	
	String PARSE_CHAR = "|";
	
	public MJPlayerRecord() 
	{
		this.totalData = new int[TOTAL_DATA];
		for(int i=0;i<TOTAL_DATA;i++)
		{
			this.totalData[i]= 0;
		}	
	}
	
	public void importRecord(String pRecord) throws Exception
	{
		String aryData[] = StringFunction.split(pRecord, PARSE_CHAR);
		// Any other field count throws before totalData is touched, but a field that is not an int
		// makes parseInt throw after the earlier fields were already overwritten.
		if(aryData.length!=TOTAL_DATA)
		{
			throw new Exception("MJ Record Import Data Error!!");
		}
				
		for(int i=0;i<aryData.length;i++)
		{
			this.totalData[i] = Integer.parseInt(aryData[i]);
		}
	}
	
	public String exportRecord()
	{
		String lRetStr = "";
		for(int i = 0;i<this.totalData.length;i++)
		{
			lRetStr = lRetStr+Integer.toString(this.totalData[i])+PARSE_CHAR;
		}
		// Drops the separator added after the last value, so 1|2| becomes 1|2.
		lRetStr = lRetStr.substring(0,lRetStr.length()-PARSE_CHAR.length());
		return lRetStr;
	}

}
