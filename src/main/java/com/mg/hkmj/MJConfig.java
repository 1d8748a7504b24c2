/*
 * Defines shared mahjong constants in an interface, so a class that implements it, as
 * MJPlayerRecord does, can use them unqualified. Each group starts at 0 and chains every value to
 * the previous one plus one, so inserting a value shifts all that follow it. The groups cover card
 * and player counts, game states, results, actions, win patterns, shown melds, events, the 34 card
 * kinds and their suits.
 */
package com.mg.hkmj;

public interface MJConfig 
{
	final short TOTAL_FLOWER = 8;
	final short TOTAL_NON_FLOWER_CARD = 136;
	/**
	 * 144: the 8 flower cards plus the 136 others; 136 is TOTAL_TYPE_CARD times 4.
	 */
	final short TOTAL_CARD = TOTAL_FLOWER+TOTAL_NON_FLOWER_CARD;
	final short TOTAL_TYPE_CARD = 34;
	final short TOTAL_PLAYER = 4;
	final short PLAYER_HOLD_CARD = 13;
	/**
	 * Game states run from 0 to 4 in this order.
	 */
	final short GAME_STATE_INIT_GAME = 0;
	final short GAME_STATE_TAKE_CARD = GAME_STATE_INIT_GAME+1;
	final short GAME_STATE_THINK_THROW_CARD = GAME_STATE_TAKE_CARD+1;
	final short GAME_STATE_THINK_THROW_CARD_ACTION = GAME_STATE_THINK_THROW_CARD+1;
	final short GAME_STATE_THINK_SPECIAL_ACTION = GAME_STATE_THINK_THROW_CARD_ACTION+1;
	final short MAX_SHEUNG_PONG_KONG = 4;
	
	final short GAME_RESULT_NONE = 0;
	final short GAME_RESULT_WIN = GAME_RESULT_NONE+1;
	final short GAME_RESULT_GET_CARD_WIN = GAME_RESULT_WIN+1;
	final short GAME_RESULT_DRAW = GAME_RESULT_GET_CARD_WIN+1;
	final short GAME_RESULT_FAKE_WIN = GAME_RESULT_DRAW+1;
	
	/**
	 * At -2 it sits below every other constant here, all of which count up from 0.
	 */
	final short PLAYER_THINKING = -2;
//////////////////////////////
	final int ACTION_SHEUNG1 = 0;	//左上
	final int ACTION_SHEUNG2 = ACTION_SHEUNG1+1;
	final int ACTION_SHEUNG3 = ACTION_SHEUNG2+1;
	final int ACTION_PONG = ACTION_SHEUNG3+1;		//碰
	final int ACTION_KONG = ACTION_PONG+1;    //明開
	final int ACTION_WIN = ACTION_KONG+1;
	final int ACTION_WAIT_WIN_CARD = ACTION_WIN+1;	
	final int ACTION_SELF_KONG1 = ACTION_WAIT_WIN_CARD+1;  //暗開
	final int ACTION_SELF_KONG2 = ACTION_SELF_KONG1+1;  
	final int ACTION_SELF_KONG3 = ACTION_SELF_KONG2+1;  
	final int ACTION_SELF_KONG4 = ACTION_SELF_KONG3+1;  
	final int ACTION_SELF_KONG5 = ACTION_SELF_KONG4+1;  
	final int ACTION_SELF_KONG6 = ACTION_SELF_KONG5+1;  
	final int ACTION_SELF_KONG7 = ACTION_SELF_KONG6+1;  
	final int ACTION_SELF_KONG8 = ACTION_SELF_KONG7+1;
	final int ACTION_SELF_KONG9 = ACTION_SELF_KONG8+1;
	final int ACTION_STEAL_KONG_WIN = ACTION_SELF_KONG9+1;
	/**
	 * Steps by 4 rather than 1: STEAL_KONG_WIN is 16 and SELF_WIN is 20, so 17 to 19 carry no name
	 * here.
	 */
	final int ACTION_SELF_WIN = ACTION_STEAL_KONG_WIN+4;
	final int ACTION_THROW_CARD = ACTION_SELF_WIN+1;
	/**
	 * Equal to ACTION_THROW_CARD (21) rather than one past it; ACTION_NO_ACTION follows at 22.
	 */
	final int ACTION_TOTAL_TYPE = ACTION_THROW_CARD;
	final int ACTION_NO_ACTION = ACTION_TOTAL_TYPE+1;
	
//////////////////////////////
	final int WIN_ELEMENT_CARD1 = 0;
	final int WIN_ELEMENT_CARD2 = WIN_ELEMENT_CARD1+1;
	final int WIN_WIND_CARD1 = WIN_ELEMENT_CARD2+1;
	final int WIN_WIND_CARD2 = WIN_WIND_CARD1+1;
	final int WIN_FLAT = WIN_WIND_CARD2+1;
	final int WIN_SELF_PICK = WIN_FLAT+1;  //自摸
	final int WIN_STEAL_KONG = WIN_SELF_PICK+1;  //搶槓
	final int WIN_LAST_CARD_GET = WIN_STEAL_KONG+1;  //海底
	final int WIN_KONG_WIN = WIN_LAST_CARD_GET+1;
	final int WIN_PONGPONG = WIN_KONG_WIN+1; //對對胡
	
	final int WIN_DIRTY_COLOR = WIN_PONGPONG+1; //混一色
	final int WIN_DIRTY_OLD = WIN_DIRTY_COLOR+1; //全帶么
	final int WIN_SMALL_3ELEMENT_CARD = WIN_DIRTY_OLD+1;
	final int WIN_PURE_COLOR = WIN_SMALL_3ELEMENT_CARD+1;
	final int WIN_PURE_WORD = WIN_PURE_COLOR+1;
	final int WIN_SKY = WIN_PURE_WORD+1;
	final int WIN_EARTH = WIN_SKY+1;
	final int WIN_7_PAIR = WIN_EARTH+1;
	final int WIN_BIG_3ELEMENT_CARD = WIN_7_PAIR+1;
	
	final int WIN_SMALL_4_HAPPY = WIN_BIG_3ELEMENT_CARD+1;
	final int WIN_BIG_4_HAPPY = WIN_SMALL_4_HAPPY+1;
	final int WIN_13_OLD = WIN_BIG_4_HAPPY+1;
	final int WIN_PURE_OLD = WIN_13_OLD+1;
	final int WIN_4_KONG = WIN_PURE_OLD+1;
	final int WIN_KAN_KAN = WIN_4_KONG+1;
	final int WIN_NINE_CHAIN_LIGHT = WIN_KAN_KAN+1;
	final int WIN_NO_FLOWER = WIN_NINE_CHAIN_LIGHT+1;
	final int WIN_FLOWER1 = WIN_NO_FLOWER+1;
	final int WIN_FLOWER2 = WIN_FLOWER1+1;
	final int WIN_SET_FLOWER = WIN_FLOWER2+1;
	final int WIN_FULL_FLOWER = WIN_SET_FLOWER+1;
	/**
	 * The WIN_ values run from 0 to this one at 31, which is 32 in all, the same count as
	 * TOTAL_WO.
	 */
	final int WIN_NO_SCORE = WIN_FULL_FLOWER+1;
	
	
	
					
///////////////////////////////
	final int SHOW_SHEUNG = 0;
	final int SHOW_PONG = SHOW_SHEUNG+1;  //碰
	final int SHOW_KONG = SHOW_PONG+1;
	
///////////////////////////////
	
	final int EVENT_SHEUNG = 0;
	final int EVENT_PONG = EVENT_SHEUNG+1;
	final int EVENT_KONG = EVENT_PONG+1;
	final int EVENT_WIN = EVENT_KONG+1;
	final int EVENT_THROW = EVENT_WIN+1;
	final int EVENT_FLOWER = EVENT_THROW+1;
	final int EVENT_FLOWER_WIN = EVENT_FLOWER+1;
	final int EVENT_WAIT_WIN = EVENT_FLOWER_WIN+1;
	
///////////////////////////////
	
	final int CARD_1_MAN = 0;
	final int CARD_2_MAN = CARD_1_MAN+1;
	final int CARD_3_MAN = CARD_2_MAN+1;
	final int CARD_4_MAN = CARD_3_MAN+1;
	final int CARD_5_MAN = CARD_4_MAN+1;
	final int CARD_6_MAN = CARD_5_MAN+1;
	final int CARD_7_MAN = CARD_6_MAN+1;
	final int CARD_8_MAN = CARD_7_MAN+1;
	final int CARD_9_MAN = CARD_8_MAN+1;
	final int CARD_1_TON = CARD_9_MAN+1;
	final int CARD_2_TON = CARD_1_TON+1;
	final int CARD_3_TON = CARD_2_TON+1;
	final int CARD_4_TON = CARD_3_TON+1;
	final int CARD_5_TON = CARD_4_TON+1;
	final int CARD_6_TON = CARD_5_TON+1;
	final int CARD_7_TON = CARD_6_TON+1;
	final int CARD_8_TON = CARD_7_TON+1;
	final int CARD_9_TON = CARD_8_TON+1;
	final int CARD_1_SHO = CARD_9_TON+1;
	final int CARD_2_SHO = CARD_1_SHO+1;
	final int CARD_3_SHO = CARD_2_SHO+1;
	final int CARD_4_SHO = CARD_3_SHO+1;
	final int CARD_5_SHO = CARD_4_SHO+1;
	final int CARD_6_SHO = CARD_5_SHO+1;
	final int CARD_7_SHO = CARD_6_SHO+1;
	final int CARD_8_SHO = CARD_7_SHO+1;
	final int CARD_9_SHO = CARD_8_SHO+1;
	final int CARD_EAST = CARD_9_SHO+1;
	final int CARD_SOUTH = CARD_EAST+1;
	final int CARD_WEST = CARD_SOUTH+1;
	final int CARD_NORTH = CARD_WEST+1;
	final int CARD_CENTER = CARD_NORTH+1;
	final int CARD_FAI = CARD_CENTER+1;
	final int CARD_WHITE = CARD_FAI+1;
	/**
	 * Computes to 34, the same as TOTAL_TYPE_CARD above.
	 */
	final int TOTAL_CARD_TYPE = CARD_WHITE+1;
	
	final int TYPE_MAN = 0;
	final int TYPE_TON = TYPE_MAN+1;
	final int TYPE_SHO = TYPE_TON+1;
	final int TYPE_PONGPONG = TYPE_SHO+1;
	final int TYPE_TOTAL = TYPE_PONGPONG+1;
	
	/**
	 * 32, matching the count of WIN_ values; MJPlayerRecord.TOTAL_DATA (49) equals its
	 * TOTAL_DATA_EXCLUDE_WO (17) plus this.
	 */
	final int TOTAL_WO = 32;
	
	
}
