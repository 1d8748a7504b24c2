/*
 * Runs one four-seat mahjong table as a tick-driven state machine. nextGame shuffles the wall from
 * the static gameSeed, rotates the dealer and deals, and each gameTick call then dispatches on
 * gameState to draw, throw or resolve claims. Offers are built as ThinkingOrder lists in
 * thinkingOrder and handed out through processingThinkingOrder, while outside code answers through
 * reply and replyThinkingIndex, with PLAYER_THINKING meaning still waiting. Setting event or
 * winPlayer pauses gameTick until they are reset. winScore turns a winning hand and the table
 * state into scoring codes, and importWoNameScore loads a static name and score table.
 */
package com.mg.hkmj;

import com.mg.tools.StringFunction;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class MJGame implements MJConfig
{
	/**
	 * Static, so every game shares it; this class only reads it, so the same seed always gives the
	 * same wall order.
	 */
	public static int gameSeed = 0;

	/**
	 * gameWind is the prevailing wind, 0 to 3, added to CARD_EAST in winScore; gameStarter is the
	 * dealer seat, -1 after initGame until nextGame picks gameStartJong.
	 */
	public int gameWind = 0, gameStarter = 0;

	/**
	 * First dealer of the session; when rotation brings the dealer back to this seat, gameWind
	 * advances.
	 */
	public int gameStartJong = 0;

	public MJPlayer[] mjPlayers = null;

	/**
	 * reply is -1 when every offer was declined, PLAYER_THINKING while waiting, otherwise the
	 * choice; replyThinkingIndex selects an entry of processingThinkingOrder and replyCardIndex
	 * holds the suggested card.
	 */
	public int reply = 0, replyThinkingIndex = 0, replyCardIndex = 0;

	/**
	 * getCardToken is the seat whose turn it is; a claim moves it to the claimer.
	 */
	public int gameState = GAME_STATE_INIT_GAME, getCardToken = 0;

	public short[] tableCardPartern = null;

	/**
	 * Cursor into thinkingOrder that genNextProcessingOrder advances one player's group at a time.
	 */
	public int thinkerOrderIndex = 0;

	/**
	 * kongContinuseTotal counts kongs and flower draws since the last throw and feeds
	 * WIN_KONG_WIN; nextCard counts cards drawn, and reaching the wall length ends the hand as a
	 * draw.
	 */
	public int kongContinuseTotal = 0, nextCard = 0;

	/**
	 * loser stays -1 for self-drawn wins; any winPlayer other than -1 stops gameTick.
	 */
	public int gameResult = GAME_RESULT_NONE, winPlayer = -1, loser = -1;

	/**
	 * lastWinPlayer is handed to nextGame to decide whether the dealer keeps the seat;
	 * countKeepStarter counts the hands kept.
	 */
	public int lastWinPlayer = -1, countFlowerGet = 0, countKeepStarter = 0;

	public int countGetNonFlowerCard = 0;

	/**
	 * Static, so one counter is shared by all games; nextGame resets it to zero.
	 */
	public static int stepID = 0;

	/**
	 * Lowest canWin result that lets another player rob a kong.
	 */
	public int minScore = 0;

	/**
	 * Discard pile; nextGame fills all 102 slots with -1 and throwCardLength counts the used ones.
	 */
	public short[] throwedCard = null;

	/**
	 * Every action offered after a draw or throw, highest action code first.
	 */
	public Vector thinkingOrder = new Vector();

	/**
	 * The part of thinkingOrder now awaiting a reply; nulled once a choice is applied unless
	 * kong-robbing offers are open.
	 */
	public Vector processingThinkingOrder = new Vector();

	public Vector vGameStep = new Vector();

	public int throwCardLength = 0;

	/**
	 * Any event other than -1 stops gameTick, so whatever handles the event must reset it before
	 * play goes on.
	 */
	public int eventPlayer = -1, eventPlayer2 = -1, event = -1;

	public boolean isThrowedCard = false;

	/**
	 * True when the only offer is to throw a card; cleared once a throw or self action is applied.
	 */
	public boolean isCancelGetCardAction = false;

	/**
	 * Builds four fresh players and clears dealer and winner state; gameStarter -1 makes the next
	 * nextGame use gameStartJong as dealer, and INIT_GAME makes the first gameTick call nextGame.
	 */
	public void initGame(int minScore, int gameStartJong)
	{
		this.gameStartJong = gameStartJong;
		this.minScore = minScore;
		gameWind = 0;
		gameStarter = -1;
		mjPlayers = new MJPlayer[4];
		for (short i = 0; i < mjPlayers.length; i++)
			mjPlayers[i] = new MJPlayer(this, i);
		gameState = GAME_STATE_INIT_GAME;
		countKeepStarter = 0;
		winPlayer = -1;
		lastWinPlayer = winPlayer;
	}

	public void nextGame(int lastWinner)
	{
		isCancelGetCardAction = false;
		isThrowedCard = false;
		for (short i = 0; i < mjPlayers.length; i++)
			mjPlayers[i].newSubGameData();
		vGameStep = new Vector();
		replyCardIndex = 0;
		countFlowerGet = 0;
		reply = -1;
		gameState = GAME_STATE_TAKE_CARD;
		tableCardPartern = new short[TOTAL_CARD];
		throwedCard = new short[102];
		throwCardLength = 0;
		countGetNonFlowerCard = 0;
		stepID = 0;
		thinkingOrder = new Vector();
		for (short i = 0; i < throwedCard.length; i++)
			throwedCard[i] = -1;
		// Shuffles by repeated selection: each step takes genArray at gameSeed modulo the
		// remaining count, then moves the last remaining id into that slot. With four cards and
		// seed 5 the picks are 1, 2, 3, 0.
		short[] genArray = new short[tableCardPartern.length];
		for (short i = 0; i < genArray.length; i++)
			genArray[i] = i;
		for (short i = 0; i < tableCardPartern.length; i++)
		{
			int reducedIndex = gameSeed % (tableCardPartern.length - i);
			tableCardPartern[i] = genArray[reducedIndex];
			genArray[reducedIndex] = genArray[tableCardPartern.length - i - 1];
		}
		// The first hand uses gameStartJong; later the dealer moves on only when someone else won,
		// while a draw or dealer win keeps the seat. Example: dealer 3, winner 1, gameStartJong 0
		// gives dealer 0 and a new gameWind.
		if (gameStarter < 0)
		{
			gameStarter = gameStartJong;
		} else if ((lastWinner != gameStarter) && (gameResult != GAME_RESULT_DRAW))
		{
			gameStarter++;
			countKeepStarter = 0;
			gameStarter %= 4;
			if (gameStartJong == gameStarter)
				gameWind = (gameWind + 1) % 4;
		} else
		{
			countKeepStarter++;
		}
		gameWind = (gameWind + gameStarter / 4) % 4;
		// Dealing starts at the dealer; each player draws until holding PLAYER_HOLD_CARD, and
		// nextCard counts every card taken.
		getCardToken = gameStarter;
		nextCard = 0;
		for (short i = 0; i < 4; i++)
		{
			while (mjPlayers[i].holdingLength < PLAYER_HOLD_CARD)
			{
				mjPlayers[i].getCard();
				nextCard++;
			}
			MJPlayer.resetDisplayPattern(mjPlayers[i].cardDisplayHolding);
		}
		// thinkingOrder was emptied above, so it is non-empty only if dealing added entries; the
		// token then steps back one seat and the hand opens in the claim state instead of a draw.
		if (thinkingOrder.size() > 0)
		{
			getCardToken--;
			gameState = GAME_STATE_THINK_THROW_CARD_ACTION;
		} else
		{
			gameState = GAME_STATE_TAKE_CARD;
		}
		gameResult = GAME_RESULT_NONE;
		winPlayer = -1;
		loser = -1;
		event = -1;
		eventPlayer = -1;
		eventPlayer2 = -1;
	}

	/**
	 * Draws for getCardToken, or declares a draw once the wall is used up. A non-flower card
	 * builds the offers: self wins and self kongs in descending action code, then a throw of the
	 * newest card, index holdingLength-1, last. If only the throw exists it is the default;
	 * otherwise the entry just before it is. A flower sets EVENT_FLOWER and leaves the state at
	 * TAKE_CARD, so once the event is reset the same player draws a replacement.
	 */
	public void getCard()
	{
		logStep(0, 0, getCardToken);
		if (nextCard >= tableCardPartern.length)
		{
			gameResult = GAME_RESULT_DRAW;
		} else
		{
			int getCard = mjPlayers[getCardToken].getCard();
			nextCard++;
			if (getCard < TOTAL_NON_FLOWER_CARD)
			{
				reply = PLAYER_THINKING;
				short[] checkAnyAction = mjPlayers[getCardToken].checkAnyAction();
				thinkingOrder = new Vector();
				for (int i = ACTION_SELF_WIN; i >= ACTION_SELF_KONG1; i--)
				{
					if (checkAnyAction[i] != -1)
					{
						thinkingOrder.addElement(genActionArray(getCardToken, i, checkAnyAction[i]));
					}
				}
				thinkingOrder.addElement(genActionArray(getCardToken, ACTION_THROW_CARD, mjPlayers[getCardToken].holdingLength - 1));
				processingThinkingOrder = thinkingOrder;
				if (processingThinkingOrder.size() == 1)
				{
					isCancelGetCardAction = true;
					replyThinkingIndex = 0;
				} else
					replyThinkingIndex = processingThinkingOrder.size() - 2;
				replyCardIndex = ((ThinkingOrder) (thinkingOrder.elementAt(replyThinkingIndex))).iRefCard;
				gameState = GAME_STATE_THINK_THROW_CARD;
			} else
			{
				event = EVENT_FLOWER;
				eventPlayer = getCardToken;
				kongContinuseTotal++;
			}
		}
	}

	/**
	 * Next seat clockwise, e.g. seat 3 passes to seat 0.
	 */
	public void passGetCardToken()
	{
		getCardToken = (getCardToken + 1) % 4;
		gameState = GAME_STATE_TAKE_CARD;
	}

	/**
	 * gameTick passes the field reply here, so in this state reply doubles as the index of the
	 * card to throw. A throw resets the kong chain, builds the other seats' claims and sets reply
	 * to -1 so the next tick starts offering them.
	 */
	public void throwCard(int replyCardIndex)
	{
		if (reply != PLAYER_THINKING)
		{
			ThinkingOrder order = (ThinkingOrder) processingThinkingOrder.elementAt(replyThinkingIndex);
			logStep(reply, replyThinkingIndex, order.iIndexPlayer);
			switch (order.iActionIndex)
			{
			case ACTION_SELF_KONG1:
			case ACTION_SELF_KONG2:
			case ACTION_SELF_KONG3:
			case ACTION_SELF_KONG4:
			case ACTION_SELF_KONG5:
			case ACTION_SELF_KONG6:
			case ACTION_SELF_KONG7:
			case ACTION_SELF_KONG8:
			case ACTION_SELF_KONG9:
				eventPlayer = getCardToken;
				eventPlayer2 = -1;
				getCardKong();
				break;
			case ACTION_SELF_WIN:
				eventPlayer = getCardToken;
				eventPlayer2 = 4;
				getCardWin();
				break;
			case ACTION_THROW_CARD:
				isThrowedCard = true;
				mjPlayers[getCardToken].throwCard(replyCardIndex);
				kongContinuseTotal = 0;
				getThinkingOrder();
				thinkerOrderIndex = 0;
				reply = -1;
				gameState = GAME_STATE_THINK_THROW_CARD_ACTION;
				break;
			}
			// processingThinkingOrder is kept only when getCardKong opened kong-robbing offers,
			// which thinkSpecialAction still reads.
			isCancelGetCardAction = false;
			if (gameState != GAME_STATE_THINK_SPECIAL_ACTION)
				processingThinkingOrder = null;
		}
	}

	/**
	 * Resolves offers to rob a kong. A reply of -1 means all declined: stepping the token back
	 * before passGetCardToken returns it to the kong player, e.g. 2 becomes 1 then 2, who then
	 * draws the replacement.
	 */
	public void thinkSpecialAction()
	{
		if (reply == -1)
		{
			logStep(reply, 0, 5);
			getCardToken--;
			passGetCardToken();
		} else if (reply != PLAYER_THINKING)
		{
			ThinkingOrder order = (ThinkingOrder) processingThinkingOrder.elementAt(replyThinkingIndex);
			logStep(reply, replyThinkingIndex, order.iIndexPlayer);
			eventPlayer2 = getCardToken;
			switch (order.iActionIndex)
			{
			case ACTION_STEAL_KONG_WIN:
				stealKongWin(order.iIndexPlayer);
				break;
			}
			eventPlayer = order.iIndexPlayer;
			processingThinkingOrder = null;
		}
	}

	/**
	 * Resolves claims on a thrown card, and -1 moves on to the next player's offers. A kong claim
	 * leaves the claimer to draw; a pong or chow claim leaves the claimer a single throw offer and
	 * waits in THINK_THROW_CARD, as after a normal draw.
	 */
	public void throwCardAction()
	{
		if (reply == -1)
		{
			logStep(reply, 0, 5);
			genNextProcessingOrder();
		} else if (reply != PLAYER_THINKING)
		{
			ThinkingOrder order = (ThinkingOrder) processingThinkingOrder.elementAt(replyThinkingIndex);
			logStep(reply, replyThinkingIndex, order.iIndexPlayer);
			eventPlayer2 = getCardToken;
			switch (order.iActionIndex)
			{
			case ACTION_WIN:
				throwCardWin(order.iIndexPlayer);
				break;
			case ACTION_KONG:
				throwCardKong(order.iIndexPlayer);
				thinkingOrder = new Vector();
				gameState = GAME_STATE_TAKE_CARD;
				break;
			case ACTION_PONG:
				throwCardPong(order.iIndexPlayer);
				thinkingOrder = new Vector();
				isCancelGetCardAction = true;
				thinkingOrder.addElement(genActionArray(getCardToken, ACTION_THROW_CARD, mjPlayers[getCardToken].holdingLength - 1));
				processingThinkingOrder = thinkingOrder;
				replyThinkingIndex = thinkingOrder.size() - 1;
				replyCardIndex = ((ThinkingOrder) (thinkingOrder.elementAt(replyThinkingIndex))).iRefCard;
				gameState = GAME_STATE_THINK_THROW_CARD;
				reply = PLAYER_THINKING;
				break;
			case ACTION_SHEUNG1:
				throwCardSheung1(order.iIndexPlayer);
				thinkingOrder = new Vector();
				isCancelGetCardAction = true;
				thinkingOrder.addElement(genActionArray(getCardToken, ACTION_THROW_CARD, mjPlayers[getCardToken].holdingLength - 1));
				processingThinkingOrder = thinkingOrder;
				replyThinkingIndex = thinkingOrder.size() - 1;
				replyCardIndex = ((ThinkingOrder) (thinkingOrder.elementAt(replyThinkingIndex))).iRefCard;
				gameState = GAME_STATE_THINK_THROW_CARD;
				reply = PLAYER_THINKING;
				break;
			case ACTION_SHEUNG2:
				throwCardSheung2(order.iIndexPlayer);
				thinkingOrder = new Vector();
				isCancelGetCardAction = true;
				thinkingOrder.addElement(genActionArray(getCardToken, ACTION_THROW_CARD, mjPlayers[getCardToken].holdingLength - 1));
				processingThinkingOrder = thinkingOrder;
				replyThinkingIndex = thinkingOrder.size() - 1;
				replyCardIndex = ((ThinkingOrder) (thinkingOrder.elementAt(replyThinkingIndex))).iRefCard;
				gameState = GAME_STATE_THINK_THROW_CARD;
				reply = PLAYER_THINKING;
				break;
			case ACTION_SHEUNG3:
				throwCardSheung3(order.iIndexPlayer);
				thinkingOrder = new Vector();
				isCancelGetCardAction = true;
				thinkingOrder.addElement(genActionArray(getCardToken, ACTION_THROW_CARD, mjPlayers[getCardToken].holdingLength - 1));
				processingThinkingOrder = thinkingOrder;
				replyThinkingIndex = thinkingOrder.size() - 1;
				replyCardIndex = ((ThinkingOrder) (thinkingOrder.elementAt(replyThinkingIndex))).iRefCard;
				gameState = GAME_STATE_THINK_THROW_CARD;
				reply = PLAYER_THINKING;
				break;
			}
			eventPlayer = order.iIndexPlayer;
		}
	}

	/**
	 * The claim helpers move the token to the claimer, so the following draw or throw is theirs,
	 * and set the event that pauses gameTick.
	 */
	public void throwCardSheung1(int i)
	{
		mjPlayers[i].throwCardSheung1(i);
		getCardToken = i;
		event = EVENT_SHEUNG;
	}

	public void throwCardSheung2(int i)
	{
		mjPlayers[i].throwCardSheung2(i);
		getCardToken = i;
		event = EVENT_SHEUNG;
	}

	public void throwCardSheung3(int i)
	{
		mjPlayers[i].throwCardSheung3(i);
		getCardToken = i;
		event = EVENT_SHEUNG;
	}

	public void throwCardPong(int i)
	{
		mjPlayers[i].throwCardPong(i);
		getCardToken = i;
		event = EVENT_PONG;
	}

	public void throwCardKong(int i)
	{
		mjPlayers[i].throwCardKong(i);
		kongContinuseTotal++;
		getCardToken = i;
		event = EVENT_KONG;
	}

	public void throwCardWin(int i)
	{
		winPlayer = i;
		lastWinPlayer = winPlayer;
		// Read before anything moves the token, so loser is the seat that threw the card.
		loser = getCardToken;
		mjPlayers[winPlayer].throwCardWin(i);
		gameResult = GAME_RESULT_WIN;
		event = EVENT_WIN;
	}

	/**
	 * Offers the next run of adjacent thinkingOrder entries that belong to one player. Example:
	 * for entries of players 2, 1, 1 the first call offers player 2's entry, the next both of
	 * player 1's, and a third passes the turn. Entries of one player that are not adjacent become
	 * separate offers.
	 */
	public void genNextProcessingOrder()
	{
		if (thinkerOrderIndex < thinkingOrder.size())
		{
			reply = PLAYER_THINKING;
			processingThinkingOrder = new Vector();
			ThinkingOrder thinkingOrderi;
			do
			{
				thinkingOrderi = (ThinkingOrder) thinkingOrder.elementAt(thinkerOrderIndex);
				processingThinkingOrder.addElement(thinkingOrderi);
				thinkerOrderIndex++;
			} while (thinkerOrderIndex < thinkingOrder.size()
					&& thinkingOrderi.iIndexPlayer == ((ThinkingOrder) (thinkingOrder.elementAt(thinkerOrderIndex))).iIndexPlayer);
			replyThinkingIndex = 0;
		} else
		{
			passGetCardToken();
		}
	}

	/**
	 * After a self kong the state is TAKE_CARD for the replacement draw, unless showKongCardIndex
	 * is not negative and another seat, checked clockwise from the next, would score at least
	 * minScore with that card; the game then waits on those robbing offers.
	 */
	public void getCardKong()
	{
		mjPlayers[getCardToken].getCardKong();
		kongContinuseTotal++;
		event = EVENT_KONG;
		reply = -1;
		gameState = GAME_STATE_TAKE_CARD;
		// [thinking with stealKong]
		short showKongCardIndex = mjPlayers[getCardToken].showKongCardIndex;
		if (showKongCardIndex >= 0)
		{
			thinkingOrder = new Vector();
			int iNextPlayer = 1;
			while (iNextPlayer < 4)
			{
				int playeri = (getCardToken + iNextPlayer) % 4;
				if (mjPlayers[playeri].canWin(showKongCardIndex) >= minScore)
				{
					thinkingOrder.addElement(genActionArray(playeri, ACTION_STEAL_KONG_WIN, showKongCardIndex));
				}
				iNextPlayer++;
			}
			if (thinkingOrder.size() > 0)
			{
				gameState = GAME_STATE_THINK_SPECIAL_ACTION;
				processingThinkingOrder = thinkingOrder;
				reply = PLAYER_THINKING;
				replyThinkingIndex = 0;
			}
		}
	}

	public void getCardWin()
	{
		winPlayer = getCardToken;
		lastWinPlayer = winPlayer;
		mjPlayers[winPlayer].getCardWin();
		gameResult = GAME_RESULT_GET_CARD_WIN;
		event = EVENT_WIN;
		reply = -1;
	}

	/**
	 * The robbed card is written straight into the winner's hand at holdingLength before
	 * MJPlayer.stealKongWin runs, so the hand array needs a free slot; the token moves to the
	 * winner.
	 */
	public void stealKongWin(int i)
	{
		winPlayer = i;
		lastWinPlayer = winPlayer;
		loser = getCardToken;
		getCardToken = i;
		mjPlayers[winPlayer].cardHolding[mjPlayers[winPlayer].holdingLength] = mjPlayers[loser].showKongCardIndex;
		mjPlayers[winPlayer].holdingLength++;
		mjPlayers[winPlayer].stealKongWin(winPlayer);
		gameResult = GAME_RESULT_GET_CARD_WIN;
		event = EVENT_WIN;
		reply = -1;
		eventPlayer = winPlayer;
		eventPlayer2 = loser;
	}

	/**
	 * One step per call; nothing happens while a winner or event is pending, and the think states
	 * return unchanged while reply is PLAYER_THINKING.
	 */
	public void gameTick()
	{
		if ((winPlayer == -1) && (event == -1))
		{
			switch (gameState)
			{
			case GAME_STATE_INIT_GAME:
				nextGame(lastWinPlayer);
				break;
			case GAME_STATE_THINK_THROW_CARD:
				throwCard(reply);
				break;
			case GAME_STATE_TAKE_CARD:
				getCard();
				break;
			case GAME_STATE_THINK_THROW_CARD_ACTION:
				throwCardAction();
				break;
			case GAME_STATE_THINK_SPECIAL_ACTION:
				thinkSpecialAction();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the latest discard, so throwCardLength must be at least 1. Claims of the other three
	 * seats are listed by action code from ACTION_WIN down to just above ACTION_SHEUNG3, in seat
	 * order from the thrower within each code; chow codes are checked only for the next seat and
	 * come last.
	 */
	public void getThinkingOrder()
	{
		thinkingOrder = new Vector();
		short[][] checkAnyAction = new short[3][];
		for (int i = 0; i < 3; i++)
			checkAnyAction[i] = mjPlayers[(getCardToken + i + 1) % 4].checkAnyAction(throwedCard[throwCardLength - 1]);
		for (int i = ACTION_WIN; i > ACTION_SHEUNG3; i--)
		{
			for (int j = 0; j < 3; j++)
			{
				if (checkAnyAction[j][i] != -1)
				{
					thinkingOrder.addElement(genActionArray((getCardToken + j + 1) % 4, i, checkAnyAction[j][i]));
				}
			}
		}
		// chows are only offered to the next player
		for (int i = ACTION_SHEUNG3; i >= ACTION_SHEUNG1; i--)
			if (checkAnyAction[0][i] != -1)
			{
				thinkingOrder.addElement(genActionArray((getCardToken + 1) % 4, i, checkAnyAction[0][i]));
			}
	}

	/**
	 * Returns one code per scoring element of the player's hand, or WIN_NO_SCORE alone, from
	 * per-kind counts in cardPattern, the meld list cardPatternIndex, the kind mask cardPattern2
	 * and table state.
	 */
	public short[] winScore(int playerIndex)
	{
		MJPlayer playerClass = mjPlayers[playerIndex];
		boolean haveSpecialWin = false, havePartern_1_2 = false, havePartern_3 = false, isThrowStartSpecialWin = false, isAnySpecialWin = false;
		int tripleLikeSong = 0, tripleCount = 0, songCount = 0, twoInLine = 0;
		// tripleCount counts kinds held three or more times, twoInLine kinds held exactly twice.
		for (int i = 0; i < playerClass.cardPattern.length; i++)
		{
			if (playerClass.cardPattern[i] >= 3)
				tripleCount++;
			else if (playerClass.cardPattern[i] == 2)
				twoInLine++;
		}
		// Exposed chows set haveSpecialWin; pongs and kongs set havePartern_1_2, and kongs also
		// count toward WIN_4_KONG.
		for (int i = 0; i < playerClass.cardPatternIndex.size(); i++)
		{
			int cardPatternIndexi = ((Integer) (playerClass.cardPatternIndex.elementAt(i))).intValue();
			if (cardPatternIndexi == SHOW_SHEUNG)
				haveSpecialWin = true;
			else if (cardPatternIndexi == SHOW_PONG)
			{
				havePartern_1_2 = true;
				songCount++;
			} else if (cardPatternIndexi == SHOW_KONG)
			{
				havePartern_1_2 = true;
				songCount++;
				tripleLikeSong++;
			}
		}
		// When every recorded meld is a chow, tries each adjacent equal pair in cardHolding as the
		// eye and greedily strips chows from the lowest remaining card; four chows in total set
		// check13HandSong to 4, which WIN_FLAT needs.
		int check13HandSong = 0;
		if (tripleCount < 4)
		{
			for (int i = 0; i < playerClass.cardPatternIndex.size(); i++)
			{
				if (((Integer) playerClass.cardPatternIndex.elementAt(i)).intValue() == SHOW_SHEUNG)
					check13HandSong++;
			}
			if (check13HandSong == playerClass.cardPatternIndex.size())
			{
				Vector checkLocation = new Vector();
				for (int i = 0; i < playerClass.holdingLength - 1; i++)
				{
					// Only neighbours are compared, so pairs are found where equal kinds sit
					// together; i skips past a found pair.
					if (((playerClass.cardHolding[i]) / 4) == ((playerClass.cardHolding[i + 1]) / 4))
					{
						checkLocation.addElement(new Integer(i));
						i++;
					}
				}
				for (int i = 0; i < checkLocation.size(); i++)
				{
					short locationi = ((Integer) checkLocation.elementAt(i)).shortValue();
					short[] preCheckCardHolding = new short[playerClass.cardHolding.length];
					for (int j = 0; j < playerClass.cardHolding.length; j++)
						preCheckCardHolding[j] = playerClass.cardHolding[j];
					int preCheckCardLength = MJPlayer.removeCard(preCheckCardHolding, playerClass.holdingLength, new short[] { locationi, 2 });
					int checkSongCount = 0;
					for (int j = 0; j < (4 - check13HandSong); j++)
					{
						// Kinds come in blocks of nine, so a card at position 7 or 8 in its block
						// cannot start a chow; kinds from 25 up also end the search.
						int preCheckCardHoldingSmallest = ((preCheckCardHolding[0]) / 4);
						if (preCheckCardHoldingSmallest >= 25)
							break;
						preCheckCardHoldingSmallest %= 9;
						if (preCheckCardHoldingSmallest >= 7)
							break;
						short searchCardIndex_1 = MJPlayer.searchCardIndex(preCheckCardHolding, preCheckCardLength, ((preCheckCardHolding[0]) / 4) + 1);
						short searchCardIndex_2 = MJPlayer.searchCardIndex(preCheckCardHolding, preCheckCardLength, ((preCheckCardHolding[0]) / 4) + 2);
						if (!(searchCardIndex_1 == -1 || searchCardIndex_2 == -1))
						{
							// Each removal shifts later cards left, hence minus one and minus two:
							// cards found at 3 and 5 are removed at 2 and then 3.
							preCheckCardLength = MJPlayer.removeCard(preCheckCardHolding, preCheckCardLength, new short[] { 0, 1 });
							preCheckCardLength = MJPlayer.removeCard(preCheckCardHolding, preCheckCardLength, new short[] { (short) (searchCardIndex_1 - 1), 1 });
							preCheckCardLength = MJPlayer.removeCard(preCheckCardHolding, preCheckCardLength, new short[] { (short) (searchCardIndex_2 - 1 - 1), 1 });
							checkSongCount++;
						}
					}
					if (check13HandSong + checkSongCount == 4)
					{
						check13HandSong = 4;
						break;
					}
				}
			}
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// True when every recorded meld is a hidden kong or there are none, so nothing is exposed.
		boolean isNoHiddenKong = (playerClass.cardPatternIndex.size() - playerClass.counthiddenKong) == 0 ? true : false;
		if (playerClass.flowerLength == 0)
			baos.write(WIN_NO_FLOWER);
		else
		{
			int tempFlowerTotal = 0, tempFlowerTotal_2 = 0, flowerTotal = 0;
			int correctFlowerCount = 0, correctFlowerIndex = 0;
			// Seat relative to the dealer, e.g. player 1 with dealer 3 is seat 2. A flower scores
			// when its position within its set of four equals this seat; sets 0 and 1 also count
			// toward a full set.
			correctFlowerIndex = (4 + playerIndex - gameStarter) % 4;
			for (int i = 0; i < playerClass.flowerLength; i++)
			{
				correctFlowerCount = (playerClass.cardFlower[i] - TOTAL_NON_FLOWER_CARD);
				int flowerType = correctFlowerCount / 4;
				correctFlowerCount %= 4;
				if (correctFlowerCount == correctFlowerIndex)
					flowerTotal++;
				switch (flowerType)
				{
				case 0:
					tempFlowerTotal++;
					break;
				case 1:
					tempFlowerTotal_2++;
					break;
				}
			}
			if (tempFlowerTotal == 4 && (tempFlowerTotal_2 == 4))
				baos.write(WIN_FULL_FLOWER);
			else if (tempFlowerTotal == 4 || (tempFlowerTotal_2 == 4))
				baos.write(WIN_SET_FLOWER);
			switch (flowerTotal)
			{
			case 1:
				baos.write(WIN_FLOWER1);
				break;
			case 2:
				baos.write(WIN_FLOWER2);
				break;
			default:
				break;
			}
		}

		// special 1 or special 2
		if (throwCardLength == 0 && isNoHiddenKong && gameStarter == playerIndex)
		{
			// Sky needs no discard yet this hand, nothing exposed and the dealer winning; it and
			// earth below block WIN_FLAT.
			baos.write(WIN_SKY);
			isThrowStartSpecialWin = true;
		}
		// special 3
		if (isNoHiddenKong && gameStarter != playerIndex && playerClass.throwLength == 0)
		{
			// Earth: a non-dealer with nothing exposed who has thrown nothing yet.
			baos.write(WIN_EARTH);
			isThrowStartSpecialWin = true;
		}
		if (tripleLikeSong >= 4)
			baos.write(WIN_4_KONG);
		// dragon pungs
		int checkTripleDarkSong = 0;
		for (int i = 0; i < 3; i++)
			if ((playerClass.cardPattern[CARD_CENTER + i] == 3) || (playerClass.cardPattern[CARD_CENTER + i] == 4))
				checkTripleDarkSong++;
		if (((playerClass.cardPattern[CARD_CENTER] >= 2) && (playerClass.cardPattern[CARD_FAI] >= 2) && (playerClass.cardPattern[CARD_WHITE] >= 2)))
		{
			if (checkTripleDarkSong == 3)
				baos.write(WIN_BIG_3ELEMENT_CARD);
			else if (checkTripleDarkSong == 2)
				baos.write(WIN_SMALL_3ELEMENT_CARD);
		} else
		{
			if (checkTripleDarkSong == 1)
				baos.write(WIN_ELEMENT_CARD1);
			else if (checkTripleDarkSong == 2)
				baos.write(WIN_ELEMENT_CARD2);
		}

		// Feng Kong (East, South, West, North)
		if (((playerClass.cardPattern[CARD_EAST]) >= 2) && ((playerClass.cardPattern[CARD_EAST + 1]) >= 2) && ((playerClass.cardPattern[CARD_EAST + 2]) >= 2)
				&& (playerClass.cardPattern[CARD_EAST + 3] >= 2))
		{
			// feng kong big 4 winds
			if ((playerClass.cardPattern[CARD_EAST]) >= 3 && ((playerClass.cardPattern[CARD_EAST + 1]) >= 3) && ((playerClass.cardPattern[CARD_EAST + 2]) >= 3)
					&& (playerClass.cardPattern[CARD_EAST + 3] >= 3))
				baos.write(WIN_BIG_4_HAPPY);
			// feng kong small 4 winds
			else
				baos.write(WIN_SMALL_4_HAPPY);
		} else
		{
			// feng kong single 1 wind
			int feng2Index = 0;
			// Prevailing and seat winds are tested separately, so the dealer in an East round
			// holding three East matches both and gets WIN_WIND_CARD2.
			if (playerClass.cardPattern[CARD_EAST + (gameWind)] >= 3)
				feng2Index++;
			if (playerClass.cardPattern[CARD_EAST + ((((4 + playerIndex - gameStarter)) % 4))] >= 3)
				feng2Index++;
			if (feng2Index == 1)
				baos.write(WIN_WIND_CARD1);
			// feng kong single 2 wind
			else if (feng2Index == 2)
				baos.write(WIN_WIND_CARD2);
		}
		// seabottom, potbottom, swapSeabottom, swapPotBottom
		if (nextCard == TOTAL_CARD && playerIndex == getCardToken)
			baos.write(WIN_LAST_CARD_GET);
		// Every throw zeroes kongContinuseTotal, so this fires only on a win from a replacement
		// draw after a kong or flower; robbing a kong scores separately.
		if (kongContinuseTotal >= 1 && (!playerClass.isStealKongWin))
			baos.write(WIN_KONG_WIN);
		if (playerClass.isStealKongWin)
			baos.write(WIN_STEAL_KONG);

		if (((check13HandSong == 4) && (havePartern_1_2 == false) && (!isThrowStartSpecialWin)))
			baos.write(WIN_FLAT);
		boolean isPureWord = false;
		// One pair plus four kinds of three or more with no exposed chow qualifies the pong hands;
		// WIN_PONGPONG is written only when no pure word, concealed or terminal pattern applied.
		if ((twoInLine == 1) && (tripleCount == 4))
		{
			if (!haveSpecialWin)
			{
				// cardPattern2 has one bit per kind index, as the nine-bit suit test below reads
				// it; a hand lies within a pattern when masking changes nothing, and avoids an
				// exclusive mask when the result is zero.
				if ((playerClass.cardPattern2 & MJPlayer.PATTERN_PURE_WORD) == playerClass.cardPattern2)
				{
					baos.write(WIN_PURE_WORD);
					isPureWord = true;
					isAnySpecialWin = true;
				}
				if (isNoHiddenKong)
				{
					baos.write(WIN_KAN_KAN);
					isAnySpecialWin = true;
				}
				if ((mjPlayers[playerIndex].cardPattern2 & MJPlayer.PATTERN_PURE_OLD_EXCLUSIVE) == 0L)
				{
					baos.write(WIN_PURE_OLD);
					isAnySpecialWin = true;
				} else if ((mjPlayers[playerIndex].cardPattern2 & MJPlayer.PATTERN_DIRTY_OLD_EXCLUSIVE) == 0L)
				{
					baos.write(WIN_DIRTY_OLD);
					isAnySpecialWin = true;
				}
				if (!isAnySpecialWin)
					baos.write(WIN_PONGPONG);
			}
		}
		// A pure-word hand skips the colour checks; pure colour takes precedence, and dirty colour
		// is refused when the hand is all words.
		if (!isPureWord)
		{
			int havePureColorCount = 0;
			if (((playerClass.cardPattern2 & MJPlayer.PATTERN_PURE_COLOR_EXCLUSIVE1) == 0L) || ((playerClass.cardPattern2 & MJPlayer.PATTERN_PURE_COLOR_EXCLUSIVE2) == 0L)
					|| ((playerClass.cardPattern2 & MJPlayer.PATTERN_PURE_COLOR_EXCLUSIVE3) == 0L))
				havePureColorCount = 1;
			if (havePureColorCount == 0)
			{
				if ((((playerClass.cardPattern2 & MJPlayer.PATTERN_DIRTY_COLOR_EXCLUSIVE1) == 0L) || ((playerClass.cardPattern2 & MJPlayer.PATTERN_DIRTY_COLOR_EXCLUSIVE2) == 0L) || ((playerClass.cardPattern2 & MJPlayer.PATTERN_DIRTY_COLOR_EXCLUSIVE3) == 0L))
						&& (playerClass.cardPattern2 & MJPlayer.PATTERN_PURE_WORD) != playerClass.cardPattern2)
					baos.write(WIN_DIRTY_COLOR);
			} else
				baos.write(WIN_PURE_COLOR);
		}
		// After a discard win getCardToken is still the thrower, so only a self-drawn winner
		// matches here.
		if ((playerIndex == getCardToken) && (!playerClass.isStealKongWin) && havePartern_3 == false)
			baos.write(WIN_SELF_PICK);
		// Seven pairs needs no recorded melds and exactly seven kinds held twice.
		if ((playerClass.cardPatternIndex.size() == 0) && (twoInLine == 7))
			baos.write(WIN_7_PAIR);

		if ((mjPlayers[playerIndex].cardPattern2 & MJPlayer.PATTERN_13CARD) == MJPlayer.PATTERN_13CARD)
			baos.write(WIN_13_OLD);
		// Nine gates: for suit block s, mask bits 9s to 9s+8 must all be set and both end kinds
		// held three times; it returns at once, so WIN_NO_SCORE cannot follow.
		if (isNoHiddenKong)
		{
			int iTempSuitShift = 0;
			while (iTempSuitShift < 3)
			{
				int smallestCardIndex = (iTempSuitShift * 9);
				if (((mjPlayers[playerIndex].cardPattern2 >> smallestCardIndex) & 0x1FF) == 0x1FF
						&& ((mjPlayers[playerIndex].cardPattern[smallestCardIndex]) >= 3)
						&& (mjPlayers[playerIndex].cardPattern[smallestCardIndex + 8]) >= 3)
				{
					baos.write(WIN_NINE_CHAIN_LIGHT);
					return baosToShortAry(baos);
				}
				iTempSuitShift++;
			}
		}
		if (baos.size() == 0)
			baos.write(WIN_NO_SCORE);
		return baosToShortAry(baos);
	}

	/**
	 * Copies the codes into shorts and empties the stream; write keeps only the low eight bits and
	 * bytes widen with sign, so codes round-trip only from 0 to 127.
	 */
	public short[] baosToShortAry(ByteArrayOutputStream baos)
	{
		byte[] byteAryi = baos.toByteArray();
		baos.reset();
		short[] score = new short[byteAryi.length];
		for (int i = 0; i < byteAryi.length; i++)
		{
			score[i] = byteAryi[i];
		}
		return score;
	}

	/**
	 * Prints each player's held card ids to standard output.
	 */
	public void debug()
	{
		for (short i = 0; i < 4; i++)
		{
			System.out.print("Player " + i + ": ");
			for (short j = 0; j < mjPlayers[i].holdingLength; j++)
				System.out.print(mjPlayers[i].cardHolding[j] + ", ");
			System.out.println();
		}
	}

	/**
	 * Appends "stepID,gameState,reply,replyThinkingIndex,iActualIndex" to vGameStep; callers pass
	 * a fixed 5 as the last field when all offers were declined.
	 */
	public void logStep(long reply, int replyThinkingIndex, int iActualIndex)
	{
		vGameStep.addElement(stepID + "," + gameState + "," + reply + "," + replyThinkingIndex + "," + iActualIndex);
		stepID++;
	}

	/**
	 * Narrows all three values to short.
	 */
	public ThinkingOrder genActionArray(int iIndexPlayer, int iActionIndex, int iRefCard)
	{
		return new ThinkingOrder((short) iIndexPlayer, (short) iActionIndex, (short) iRefCard);
	}

	public static final String SPLIT_STRING2 = ",";

	public static final int WO_NAME = 0, WO_SCORE = 1;

	/**
	 * Static, so the last import is shared by every game.
	 */
	public static String[] WO_INFO_NAME;

	public static int[] WO_INFO_SCORE, SCORE_MONEY;

	/**
	 * Needs exactly TOTAL_WO entries, each split on ":" into a name and an integer score. The
	 * static arrays are replaced before parsing, so a bad line throws and leaves them partly
	 * filled; a non-numeric score throws NumberFormatException.
	 */
	public void importWoNameScore(String[] data) throws Exception
	{
		if (TOTAL_WO != data.length)
		{
			throw new Exception("MJ File Error!!" + data.length);
		}
		WO_INFO_NAME = new String[data.length];
		WO_INFO_SCORE = new int[data.length];
		for (int i = 0; i < data.length; i++)
		{
			String[] tempSplit = StringFunction.split(data[i], ":");
			if (tempSplit.length != 2)
			{
				throw new Exception("MJ File Error!!" + data[i]);
			}
			WO_INFO_NAME[i] = tempSplit[WO_NAME];
			WO_INFO_SCORE[i] = Integer.parseInt(tempSplit[WO_SCORE]);
		}
	}
}
