/*
 * Holds one seat's mahjong hand and runs that seat's rule checks and simple AI on it. A card is a
 * short value whose value >> 2 is its kind, with four copies per kind. cardHolding stays sorted
 * and is counted by holdingLength, while cardShow stores exposed melds in the order recorded by
 * cardPatternIndex. generatePattern turns any card list into per-kind counts in cardPattern and a
 * presence mask in cardPattern2; the action checks and win tests both read and overwrite these, so
 * methods rebuild them from the hand before use. Meld, discard and draw methods read and mark
 * shared table state in MJGame, and the AI methods answer by writing game.reply and
 * game.replyThinkingIndex.
 */
package com.mg.hkmj;

import java.util.Vector;

/**
 * One instance per seat; implementing MJConfig only brings its constants (ACTION_, SHOW_, TYPE_,
 * CARD_ kinds) into scope unqualified.
 */
public class MJPlayer implements MJConfig
{
	public int		score				= 0;		// 得分
	public short[]	cardHolding			= null;		// 持有手牌
	public short[]	cardShow			= null;		// 展示手牌
	public short[]	cardFlower			= null;		// 获得花牌
	public short[]	cardPattern			= null;		// 存储牌形
	public short[]	cardDisplayHolding	= null;		// 显示用牌形
	public short[]	cardThrowed			= null;		// 自己打出的牌
	/**
	 * One SHOW_ constant per exposed meld, in the same order as the groups in cardShow; walkers
	 * step 3 cards for SHEUNG or PONG and 4 for KONG to find each group's first card.
	 */
	public Vector	cardPatternIndex	= null;		// 牌形索引
	/**
	 * Bit k is set when kind k occurs at least once in the last list given to generatePattern; a
	 * long, so kinds up to 63 fit.
	 */
	public long		cardPattern2		= 0;		// 存储牌形(bit)
	public int		flowerLength		= 0;		// 花牌个数
	public int		holdingLength		= 0;		// 手牌个数
	public int		showLength			= 0;		// 展示牌个数
	public int		throwLength			= 0;		// 打出牌个数
	public int		lastGetCard			= -1;		// 抓自己最后一张牌
	public short	currentEyeIndex		= 0;		// 当前对子序号
	public short	position			= 0;		// 所在位置
	public short	counthiddenKong		= 0;		// 暗杠计数
	public short	showKongCardIndex	= -1;		// 展示杠序号
	public boolean	isAskFlowerCardWin	= false;	// 是否补花胡
	public boolean	isStealKongWin		= false;	// 是否抢杠胡
	public int		totalWaitingWinCard	= 0;		// 最多听牌数量
	public boolean	isAI				= true;		// 是否为AI
	public MJGame	game				= null;		// 游戏主类

	// AI考虑用 牌形
	public static boolean[]	typeCard		= null;	//[0:萬, 1:同, 2:索, 3:對]
	/**
	 * Static, so all players share these two flag arrays; calculateCardType clears and refills
	 * them before each AI decision reads them.
	 */
	public static boolean[]	typeExclusive	= null;	//[0:萬, 1:同, 2:索, 3:對]
	/**
	 * Counts of held cards per suit; because the hand is sorted, countMan is also the index of the
	 * first 同 card and countMan + countTon the index of the first 索 card, which the AI uses as
	 * offsets.
	 */
	int		countMan		= 0;
	int		countTon		= 0;
	int		countSho		= 0;
	int		countPongKong	= 0;
	int		countSheung		= 0;
	int		countPair		= 0;
	int		countScore		= 0;

	/**
	 * Masks over kind bits, compared against cardPattern2; PATTERN_13CARD is matched with (mask &
	 * pattern) == mask, so every kind in the mask must be present.
	 */
	public static final long	PATTERN_13CARD						= Long.parseLong("17113154305") ;
	public static final long	PATTERN_PURE_OLD_EXCLUSIVE			= Long.parseLong("17112366334") ;
	public static final long	PATTERN_DIRTY_OLD_EXCLUSIVE			= Long.parseLong("66714878") ;
	public static final long	PATTERN_PURE_COLOR					= 0x01FF ;
	public static final long	PATTERN_PURE_WORD					= Long.parseLong("17045651456") ;
	public static final long	PATTERN_PURE_COLOR_EXCLUSIVE1		= Long.parseLong("17179868672") ;
	public static final long	PATTERN_PURE_COLOR_EXCLUSIVE2		= Long.parseLong("17179607551") ;
	public static final long	PATTERN_PURE_COLOR_EXCLUSIVE3		= Long.parseLong("17045913599") ;
	public static final long	PATTERN_DIRTY_COLOR_EXCLUSIVE1		= Long.parseLong("134217216") ;
	public static final long	PATTERN_DIRTY_COLOR_EXCLUSIVE2		= Long.parseLong("133956095") ;
	public static final long	PATTERN_DIRTY_COLOR_EXCLUSIVE3		= Long.parseLong("262143") ;

	public MJPlayer(MJGame game , short position) {
		this.game = game ;
		score = 0 ;
		this.position = position ;
	}

	/** 初始化数据 */
	public void newSubGameData()
	{
		// Fourteen slots: up to thirteen held cards plus the one just drawn or tested, which
		// canWinWithoutLeKoLeKo writes at index holdingLength.
		cardHolding			= new short[15 - 1];	// 持有手牌
		// Eighteen slots fit four exposed kongs (16 cards) plus the last pair, since the win
		// methods append the whole hand after the melds.
		cardShow			= new short[18];	// 展示手牌
		cardFlower			= new short[TOTAL_FLOWER];		// 获得花牌
		cardPattern			= new short[TOTAL_TYPE_CARD];	// 存储牌形
		cardThrowed			= new short[36];	// 自己打出的牌
		cardPatternIndex	= new Vector();		// 牌形索引
		cardPattern2		= 0;				// 存储牌形(bit)
		holdingLength		= 0;				// 手牌个数
		showLength			= 0;				// 展示牌个数
		throwLength			= 0;				// 打出牌个数
		lastGetCard			= -1;				// 抓自己最后一张牌
		currentEyeIndex		= 0;				// 当前对子序号
		flowerLength		= 0;				// 花牌个数
		counthiddenKong		= 0;				// 暗杠计数
		totalWaitingWinCard	= 0;				// 最多听牌数量
		isStealKongWin		= false;			// 是否抢杠胡
		isAskFlowerCardWin	= false;			// 是否补花胡
		showKongCardIndex	= -1;				// 展示杠序号

		// 初始化牌形
		for ( int index = 0 ; index < cardPattern.length ; index++ )
			cardPattern[index] = 0 ;

		cardDisplayHolding	= new short[15 - 1];

		// Reallocated whenever any seat starts a new sub-game, and shared by every seat.
		typeCard		= new boolean[TYPE_TOTAL];
		typeExclusive	= new boolean[TYPE_TOTAL];

	}

	/**
	* 检查别人打出的牌自己可以做哪些动作
	* @param		打出的牌
	* @return	返回该牌相关吃碰情况
	*/
	public short[] checkAnyAction ( short temp )
	{
		// Refreshes cardPattern and cardPattern2 from the current hand, because the pong, kong and
		// chow tests below and canWin's mask both depend on them.
		generatePattern(cardHolding , holdingLength) ;

		// 0吃左 1吃中 2吃右 3碰 4杠 5顺手牛
		short[] anyAction = new short[3 + 9 + 6 +3] ;
		// Every slot starts at -1, meaning not offered; an offered slot holds the discarded card
		// value.
		for ( int index = 0 ; index < anyAction.length ; index++ )
			anyAction[index] = -1 ;

		// 除去花牌的牌
		short	kindNo		= (short) ( temp >> 2 ) ;

		// 是否能顺手牛
		if ( canWin(temp) >= game.minScore )
			anyAction[ACTION_WIN] = temp ;

		// ----------------------------------------------
		// 是否该牌可以碰
		if ( cardPattern[kindNo] >= 2 ) anyAction[ACTION_PONG] = temp ;

		// ----------------------------------------------
		// 是否该牌可以杠
		if ( cardPattern[kindNo] == 3 ) anyAction[ACTION_KONG] = temp ;

		// ----------------------------------------------
		// 只有数牌可以吃
		if ( kindNo >= 0 && kindNo <= CARD_9_SHO )
		{
			// -----------------
			// 是否该牌可以吃
			boolean	after2		= false ;			// 小2位
			boolean	after1		= false ;			// 小1位
			boolean	before1		= false ;			// 大1位
			boolean	before2		= false ;			// 大2位

			// The guards keep the shift count non-negative; kindNo + 1 and + 2 need no guard
			// because bits above the number kinds are tested just the same.
			if ( kindNo >= 2 ) after2		= ( cardPattern2 & ( 1L << ( kindNo - 2 ) ) ) > 0 ;
			if ( kindNo >= 1 ) after1		= ( cardPattern2 & ( 1L << ( kindNo - 1 ) ) ) > 0 ;
				before1	= ( cardPattern2 & ( 1L << ( kindNo + 1 ) ) ) > 0 ;
				// The kindNo % 9 guards keep a chow inside one suit, for example kind 9 (rank 0 of
				// 同) gives 9 % 9 = 0, so chow-left and chow-middle are refused even if kinds 7 and
				// 8 of 萬 are held.
				before2	= ( cardPattern2 & ( 1L << ( kindNo + 2 ) ) ) > 0 ;

			// 可以吃左
			if ( kindNo % 9 >= 2 && after2 && after1 ) anyAction[ACTION_SHEUNG1] = temp ;

			// 可以吃中
			if ( kindNo % 9 >= 1 && kindNo % 9 <= 7 && after1 && before1 ) anyAction[ACTION_SHEUNG2] = temp ;

			// 可以吃右
			if ( kindNo % 9 <= 6 && before1 && before2 ) anyAction[ACTION_SHEUNG3] = temp ;
		}

		// Win, pong, kong and up to three chows can be offered together; the caller chooses among
		// them.
		return anyAction ;
	}
	/**
	* 检查摸牌后自己可以做哪些动作：自摸，暗杠，补杠
	*/
	public short[] checkAnyAction ()
	{
		// Used after drawing: the drawn card is already in cardHolding, so canWin(-1) tests the
		// hand as it stands and the last sorted card is reported for self-win.
		generatePattern(cardHolding , holdingLength) ;
		// 7起为暗杠，11起为补杠，20为自摸
		short[] anyAction = new short[3 + 9 + 6 +3] ;
		for ( int index = 0 ; index < anyAction.length ; index++ )
			anyAction[index] = -1 ;

		// ----------------------------------------------
		// 自摸
		if ( canWin(-1) >= game.minScore )
			anyAction[ACTION_SELF_WIN] = cardHolding[holdingLength - 1] ;

		// ----------------------------------------------
		// 暗杠（手里有4张相同的牌）
		int countKong = 0 ;
		// In a sorted hand, cards at index and index + 3 share a kind only when all four copies
		// are held, e.g. kinds [3,3,3,3,5] match at index 0; the extra += 3 then skips those four
		// cards.
		for ( int index = 0 ; index < holdingLength - 3 ; index++ )
			if ( ( cardHolding[index] >> 2 ) == ( cardHolding[index + 3] >> 2 ) )
			{
				anyAction[ACTION_SELF_KONG1 + countKong++] = cardHolding[index] ;
				index += 3 ;
			}

			// Offset of the current meld's first card in cardShow, advanced by each meld's size as
			// cardPatternIndex is walked.
			int indexShow = 0 ;

		for ( int index1 = 0 ; index1 < cardPatternIndex.size() ; index1++ )
		{
			// 获得牌型
			int	type = (Integer) cardPatternIndex.elementAt(index1) ;

			// 碰
			if ( type == SHOW_PONG )
			{
				for ( int index2 = 0 ; index2 < holdingLength ; index2++ )
					if ( ( cardHolding[index2] >> 2 ) == ( cardShow[indexShow] >> 2 ) )
					{
						// A held card matching an exposed pong is offered as add-kong at slot 11
						// plus the meld's position, with 0x90 added; getCardKong treats replies of
						// 0x90 or more as add-kong and subtracts it back.
						anyAction[11 + index1] = (short) ( cardHolding[index2] + 0x90 ) ;
						break ;
					}

				indexShow += 3 ;
			}
			else if ( type == SHOW_KONG )
				indexShow += 4 ;
			else if ( type == SHOW_SHEUNG )
				indexShow += 3 ;

		}
		return anyAction ;
	}

	/**
	* 根据卡牌序号生成牌形
	* @param		卡牌序号
	*/
	public void generatePattern ( short[] list , int length )
	{
		// 重置牌形
		for ( short index = 0 ; index < cardPattern.length ; index++ )
			cardPattern[index] = 0 ;

		// Rebuilds both cardPattern and cardPattern2 from scratch for the first length entries of
		// list; entries beyond length are ignored, so trailing -1 padding is harmless.
		cardPattern2 = 0 ;

		// 根据卡牌序号判别牌形
		for ( short index = 0 ; index < length ; index++ )
		{
			// Each kind's count rises once per copy, so a kind held four times counts 4 here.
			cardPattern[list[index] >> 2]++ ;
			cardPattern2 = cardPattern2 | ( 1L << ( list[index] >> 2 ) ) ;
		}
	}

	/**
	* 是否能胡牌
	* @return	是否可胡牌（true:可胡牌 false:否）
	*/
	public boolean canWinWithoutLeKoLeKo ( int temp )
	{
		// Precondition: cardPattern2 must describe the current hand, as checkAnyAction ensures,
		// because the 13-single test builds on it. temp is the candidate card value, or -1 to test
		// the hand as it is.
		try{
			// 如果持有只差最后一张的时候
			// 单张
			if ( holdingLength == 1 )
			{
				// A single held card wins when the candidate is of the same kind.
				if ( cardHolding[0] >> 2 == temp >> 2 ) return true ;
			}else
				// 一对
				if ( holdingLength == 2 )
				{
					// Two held cards of the same kind are accepted here before temp is examined.
					if ( cardHolding[0] >> 2 == cardHolding[1] >> 2 ) return true ;
				}
			// 复制手持牌
			short[] dummy = new short[cardHolding.length] ;
			// All 14 slots are copied so the candidate can be added and sorted without touching
			// cardHolding.
			for ( int index = 0 ; index < cardHolding.length ; index++ )
				dummy[index] = cardHolding[index] ;

			long	pattern2new	= cardPattern2 ;
			// 整理后的牌数量
			int		length = holdingLength ;

			// 添加要判断的牌
			if ( temp > -1 )
			{
				// The candidate goes at index holdingLength and is sorted into place among
				// holdingLength + 1 cards.
				dummy[holdingLength] = (short) temp ;
				// 排序
				sort(dummy , holdingLength + 1 , null , -1) ;

				// 生成新的2进制牌形
				pattern2new = pattern2new | ( 1L << ( temp >> 2 ) ) ;
				length++ ;
			}

			// 更新当前牌形
			generatePattern(dummy , length) ;
			// 如果牌的数量是14
			boolean	isWin = false ;
			// Only a 14-card hand can be the 13-single pattern or seven pairs.
			if ( length == 14 )
			{
				// 如果已经是13张单牌
				if ( ( MJPlayer.PATTERN_13CARD & pattern2new ) == MJPlayer.PATTERN_13CARD ) isWin = true ;
				else {
					// 或者拥有7个对子
					int countPair = 0 ;
					// A kind counts as a pair only when held exactly twice, so four copies of one
					// kind do not make two pairs.
					for ( int index = 0 ; index < cardPattern.length ; index++ )
						if ( cardPattern[index] == 2 ) countPair++ ;

					if ( countPair == 7 ) isWin = true ;
				}
			}

			// 更新为实际牌形
			generatePattern(cardHolding , holdingLength) ;

			// 如果13张或者7个对子
			if ( isWin ) return isWin ;

			// The member patterns are restored from the real hand before the general meld search
			// runs on the sorted copy.
			return canWinRecursive ( dummy , length ) ;
		}catch(Exception e){e.printStackTrace() ; }
		return false ;
	}
	/** 是否能胡，能胡返回胡牌值，否则-1 */
	public int canWin(int temp){
		// Returns -1 when the hand cannot win; otherwise the hand's score, which callers compare
		// against game.minScore.
		if(canWinWithoutLeKoLeKo(temp))
		{
			// Exposed melds first, then the held cards, then the candidate, so the pattern covers
			// the complete winning hand.
			short[] tempCardShow = new short[cardShow.length];

			int	length = showLength + holdingLength ;
			for ( int index = 0 ; index < showLength ; index++ )
				tempCardShow[index] = cardShow[index] ;
			for ( int index = 0 ; index < holdingLength ; index++ )
				tempCardShow[showLength + index] = cardHolding[index] ;
			if ( temp >= 0 )
			{
				length = showLength + holdingLength + 1 ;
				tempCardShow[length - 1] = (short) temp ;
			}
			// The pattern is switched to the full hand only around game.winScore and put back to
			// the held cards right after, so the member state matches the hand again when canWin
			// returns.
			generatePattern(tempCardShow,length);// 生成牌形2
			short[] woInfo = game.winScore(position) ;
			generatePattern(cardHolding , holdingLength) ;// 将牌形还原
			int winValue = 0 ;

			// Each entry returned by winScore indexes MJGame.WO_INFO_SCORE, and the score is the
			// sum of those entries.
			for ( int index = 0 ; index < woInfo.length ; index++ )
				winValue += MJGame.WO_INFO_SCORE[woInfo[index]] ;

			return winValue ;
		}
		return -1 ;
	}

	/**
	* 递归能否胡牌方法
	* @param		卡牌数组
	* @param		长度
	* @return	是否可胡牌（true:可胡牌 false:否）
	*/
	public boolean canWinRecursive ( short[] handCards , int cardCount )
	{
		// 结果值
		boolean winSign	= false ;

		// 若牌数余2，
		// 寻找对子，无对子为结束
		// 若有剩余牌，再次递归
		if ( cardCount % 3 == 2 )
		{
			// 对子保存到对象中
			Vector	eyeArray = new Vector() ;

			// 获得所有对子
			for ( int index = 0 ; index < cardCount - 1 ; index++ )
				if ( ( handCards[index] >> 2 ) == ( handCards[index + 1] >> 2 ) )
				{
					// The list is sorted, so adjacent same-kind cards form a pair; skipping one
					// more index stops a triple from giving two overlapping pairs, while four
					// copies give two pairs at index 0 and 2.
					eyeArray.addElement(new Integer(index)) ;
					index++ ;
				}
			// 去掉对子后，看有些情况是否可以胡牌
			for ( int index1 = 0 ; index1 < eyeArray.size() ; index1++ )
			{
				// 对子序号
				short eyeIndex = ( (Integer) eyeArray.elementAt(index1) ).shortValue() ;

				// 把底牌复制到新数组中
				short[] newHandCards1 = new short[handCards.length] ;
				for ( int index = 0 ; index < handCards.length ; index++ )
					newHandCards1[index] = handCards[index] ;
				// Each candidate pair is removed from its own copy, so a failed try leaves
				// handCards intact for the next candidate.
				removeCard(newHandCards1 , cardCount , new short[] { eyeIndex, 2 } ) ;

				// 递归方法
				winSign = canWinRecursive(newHandCards1 , cardCount - 2) ;

				// 如果能胡则返回true
				if ( winSign )
				{
					// The first pair choice that leaves only melds ends the search.
					return true ;
				}
			}
		}
		// 寻找顺子或者刻牌
		else
		{
			// 最小的牌
			int		minCardPatternNo= handCards[0] >> 2 ;

			// 刻牌
			// 最小牌相同的刻牌形成
			if ( minCardPatternNo == ( handCards[2] >> 2 ) )
			{
				// The smallest card must belong to some meld, so its triplet is taken when the
				// third card shares its kind; otherwise a run starting at that kind is tried. This
				// branch changes handCards in place.
				cardCount = removeCard(handCards , cardCount , new short[] { 0, 3 } ) ;
				winSign = true ;
			}

			// 顺子
			// 最小牌加1，加2有的数牌形成
			else
				if ( minCardPatternNo < 25 && minCardPatternNo % 9 < 7 )
				{
					// 寻找x+1 x+2
					short	plus1Index = searchCardIndex(handCards , cardCount , minCardPatternNo + 1) ;
					// The guard just above, kind below 25 and rank below 7, keeps x + 2 inside the
					// same number suit (at most 26), so honour kinds never form runs.
					short	plus2Index = searchCardIndex(handCards , cardCount , minCardPatternNo + 2) ;

					// 如果x+1 x+2 存在
					if ( plus1Index != -1 && plus2Index != -1 )
					{
						// 元数据中去除三张拿到的牌
						cardCount = removeCard(handCards , cardCount , new short[] {	0,
						1 } ) ;
						// Removing index 0 shifts every later card down by one, and removing the
						// x+1 card shifts again, which is why the saved indexes are reduced by 1
						// and then by 2.
						cardCount = removeCard(handCards , cardCount , new short[] {	(short) ( plus1Index - 1 ),
						1 } ) ;
						cardCount = removeCard(handCards , cardCount , new short[] {	(short) ( plus2Index - 2 ),
						1 } ) ;

						winSign = true ;
					}
				}

			// 如果能组成顺子或者刻牌，则进行下一轮递归
			if ( winSign )
			{
				// 如果牌数为0，能胡
				if ( cardCount == 0 )
					return true ;
				// 否则进行下一轮
				else
					return canWinRecursive(handCards , cardCount) ;
			}
		}
		// Reached when no pair choice works, or the smallest card starts neither a triplet nor a
		// run.
		return false ;
	}

	/**
	* 手牌展示顺序重置
	*/
	public static void resetDisplayPattern ( short[] resetList )
	{
		// Writes the identity order 0, 1, 2, … into the whole array, not only the held part.
		for ( short index = 0 ; index < resetList.length ; index++ )
			resetList[index] = index ;
	}

	/**
	* 手牌排序
	* @param		卡牌数组
	*/
	public static void sort ( short[] handCards , int cardCount , short[] displayCard , int tempCard )
	{
		// 交换临时变量
		short swap			= 0 ;
		// Bubble sort into ascending card values that stops early after a pass without swaps.
		// Afterwards, if tempCard is given and displayCard is not null, the display order is
		// rebuilt so the tempCard's position is listed last.
		short indexNo		= 1 ;
		// 交换标志位
		boolean	swapEnable	= true ;
		int		temp1		= -1 ;
		int		newTop		= -1 ;

		// 遍历所有元素
		while ( indexNo < cardCount && swapEnable )
		{
			// A pass that swaps nothing means the prefix is sorted and the loop ends.
			swapEnable = false ;
			for ( short index = (short) ( cardCount - 1 ) ; index >= indexNo ; index-- )
				if ( ( handCards[index] ) < ( handCards[index - 1] ) )
				{
					swap = handCards[index] ;
					handCards[index] = handCards[index - 1] ;
					handCards[index - 1] = swap ;
					swapEnable = true ;
				}

			indexNo++ ;
		}

		// 如果尾牌不是-1
		if ( tempCard >= 0 )
			// 返回尾牌顺序，找不到该牌返回-1
			for ( int index = 0 ; index < cardCount ; index++ )
			{
				// The last position holding tempCard is kept. Example: 5 cards with the drawn card
				// sorted to index 1 give the display order [0,2,3,4,1].
				if ( handCards[index] == tempCard )
					temp1 = index ;
			}

		// 如果找到尾牌
		if ( displayCard != null && temp1 != -1 )
		{
			// 初始化数组（按顺序追加）
			resetDisplayPattern(displayCard) ;

			// 把尾牌换到最后一位上，其他牌都往前挪位置
			System.arraycopy(displayCard , temp1 + 1 , displayCard , temp1 , cardCount - temp1 - 1) ;

			// 替换尾牌
			displayCard[cardCount - 1] = (short) temp1 ;
		}
	}

	/** 根据牌序号搜索对象牌的序号 */
	public static short searchCardIndex ( short[] cardHolding , int length , int patternValue )
	{
		// Returns the first index whose kind equals patternValue, or -1 when no held card has that
		// kind.
		int	indexDest = -1 ;
		for ( short index = 0 ; index < length ; index++ )
			if ( ( cardHolding[index] >> 2 ) == patternValue ) { return index ; }

			return (short) indexDest ;
	}

	/**
	* 移除牌
	* @param		手持牌数组
	* @return		移除后手持牌数量
	*/
	public static int removeCard ( short[] cardHolding , int length , short[] removeIndex )
	{
		// 目标序号
		int	indexDest = 0 ;
		// removeIndex is {start, count}. Example: length 5, {1,2} copies the cards at 3 and 4 down
		// to 1 and 2, sets slots 3 and 4 to -1 and returns 3.
		indexDest = removeIndex[0] + removeIndex[1] ;

		// 数组内位移
		System.arraycopy(cardHolding , indexDest , cardHolding , removeIndex[0] , length - indexDest) ;

		// 将结尾置为-1
		for ( short index = 1 ; index <= removeIndex[1] ; index++ )
			cardHolding[length - index] = -1 ;

		// The count drops by removeIndex[1] even if the range ran past length, so callers must
		// pass a range within the held cards.
		return (short) ( length - removeIndex[1] ) ;
	}

	/** 摸牌 */
	public int getCard()
	{
		// 如果摸到的是花牌
		if ( game.tableCardPartern[game.nextCard] >= TOTAL_NON_FLOWER_CARD )
		{
			// Flower cards go to cardFlower and never enter the hand. This method does not advance
			// game.nextCard; the caller must do that after the card is taken.
			cardFlower[flowerLength] = game.tableCardPartern[game.nextCard] ;
			flowerLength++ ;
			game.countFlowerGet++ ;
			sort(cardFlower , flowerLength , null , -1) ;
		}
		else
		{
			game.countGetNonFlowerCard++ ;
			// The drawn card is appended, then sorted in while the display order keeps it visually
			// last.
			cardHolding[holdingLength] = game.tableCardPartern[game.nextCard] ;
			holdingLength++ ;
			sort(cardHolding , holdingLength , cardDisplayHolding , game.tableCardPartern[game.nextCard]) ;
		}
		// Clears any add-kong mark from the previous turn.
		showKongCardIndex = -1 ;//将标记去掉
		return game.tableCardPartern[game.nextCard] ;
	}

	/** 打牌 */
	public void throwCard ( int i )
	{
		// i is an index into the sorted hand, not a card value; the card is recorded in this
		// seat's discards and in the shared table list before it is removed.
		cardThrowed[throwLength] = cardHolding[i] ;
		throwLength++ ;

		// 将打出牌放到全局存储场上
		game.throwedCard[game.throwCardLength] = cardHolding[i] ;
		game.throwCardLength++ ;

		// 手持牌数量减1
		holdingLength = removeCard(cardHolding , holdingLength , new short[] { (short) i, 1 } ) ;

		//重置牌形
		resetDisplayPattern(cardDisplayHolding) ;
	}

	/** 吃1（打出的牌在右） */
	public void throwCardSheung1 ( int i )
	{
		//打出的牌
		int temp = game.throwedCard[game.throwCardLength - 1] >> 2 ;

		// 需要吃的2张序号
		short temp1 = searchCardIndex(cardHolding , holdingLength , temp - 2) ;
		// The hand is sorted and kind - 2 < kind - 1, so temp1 < temp2; after the first removal,
		// the second card has moved down one place, hence temp2 - 1.
		short temp2 = searchCardIndex(cardHolding , holdingLength , temp - 1) ;
		// 放入吃案组
		cardShow[showLength] = cardHolding[temp1] ;
		cardShow[showLength + 1] = cardHolding[temp2] ;
		cardShow[showLength + 2] = game.throwedCard[game.throwCardLength - 1] ;
		showLength = showLength + 3 ;
		// 添加牌型
		cardPatternIndex.addElement(new Integer(SHOW_SHEUNG)) ;

		// 删除手牌
		holdingLength = removeCard(cardHolding , holdingLength , new short[] { temp1, 1 } ) ;
		holdingLength = removeCard(cardHolding , holdingLength , new short[] {	(short) ( (int) temp2 - 1 ),
		1 } ) ;
		throwCardTaked(i) ;
	}

	/** 吃2（打出的牌在中） */
	public void throwCardSheung2 ( int i )
	{
		//打出的牌
		int temp = game.throwedCard[game.throwCardLength - 1] >> 2 ;
		// 需要吃的2张序号
		short temp1 = searchCardIndex(cardHolding , holdingLength , temp - 1) ;
		// Same removal order as chow-left: temp - 1 sits before temp + 1 in the sorted hand.
		short temp2 = searchCardIndex(cardHolding , holdingLength , temp + 1) ;
		// 放入吃案组
		cardShow[showLength] = cardHolding[temp1] ;
		cardShow[showLength + 1] = game.throwedCard[game.throwCardLength - 1] ;
		cardShow[showLength + 2] = cardHolding[temp2] ;
		showLength = showLength + 3 ;
		// 添加牌型
		cardPatternIndex.addElement(new Integer(SHOW_SHEUNG)) ;
		// 删除手牌
		holdingLength = removeCard(cardHolding , holdingLength , new short[] { temp1, 1 } ) ;
		holdingLength = removeCard(cardHolding , holdingLength , new short[] {	(short) ( (int) temp2 - 1 ),
		1 } ) ;
		throwCardTaked(i) ;
	}

	/** 吃3（打出的牌在左） */
	public void throwCardSheung3 ( int i )
	{
		//打出的牌
		int temp = game.throwedCard[game.throwCardLength - 1] >> 2 ;
		// 需要吃的2张序号
		short temp1 = searchCardIndex(cardHolding , holdingLength , temp + 1) ;
		// The discard is the lowest card of the run, so it is stored first to keep the exposed
		// group ascending.
		short temp2 = searchCardIndex(cardHolding , holdingLength , temp + 2) ;
		// 放入吃案组
		cardShow[showLength] = game.throwedCard[game.throwCardLength - 1] ;
		cardShow[showLength + 1] = cardHolding[temp1] ;
		cardShow[showLength + 2] = cardHolding[temp2] ;
		showLength = showLength + 3 ;
		// 添加牌型
		cardPatternIndex.addElement(new Integer(SHOW_SHEUNG)) ;
		// 删除手牌
		holdingLength = removeCard(cardHolding , holdingLength , new short[] { temp1, 1 } ) ;
		holdingLength = removeCard(cardHolding , holdingLength , new short[] {	(short) ( (int) temp2 - 1 ),
		1 } ) ;
		throwCardTaked(i) ;
	}

	/** 碰 */
	public void throwCardPong ( int i )
	{
		// 被碰牌值
		int		temp = game.throwedCard[game.throwCardLength - 1] >> 2 ;
		short	temp1= searchCardIndex(cardHolding , holdingLength , temp) ;
		// Copies two cards from the first match, relying on the sorted hand keeping same-kind
		// cards next to each other.
		System.arraycopy(cardHolding , temp1 , cardShow , showLength , 2) ;
		cardShow[showLength + 2] = game.throwedCard[game.throwCardLength - 1] ;
		showLength = showLength + 3 ;

		// 添加牌型
		cardPatternIndex.addElement(new Integer(SHOW_PONG)) ;

		// 删除手牌
		holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { searchCardIndex(cardHolding ,
		holdingLength ,	temp), 1 } ) ;
		// Each removal searches again, since the previous removal shifted the remaining cards.
		holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { searchCardIndex(cardHolding ,
		holdingLength ,	temp), 1 } ) ;
		throwCardTaked(i) ;
	}

	/** 杠别人打出的牌 */
	public void throwCardKong ( int i )
	{
		// 被杠牌值
		int		temp = game.throwedCard[game.throwCardLength - 1] >> 2 ;
		short	temp1= searchCardIndex(cardHolding , holdingLength , temp) ;
		// Three held copies plus the discard form a four-card exposed kong.
		System.arraycopy(cardHolding , temp1 , cardShow , showLength , 3) ;
		cardShow[showLength + 3] = game.throwedCard[game.throwCardLength - 1] ;
		showLength = showLength + 4 ;

		// 添加牌型
		cardPatternIndex.addElement(new Integer(SHOW_KONG)) ;

		// 删除手牌
		holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { searchCardIndex(cardHolding ,
		holdingLength ,	temp), 1 } ) ;
		holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { searchCardIndex(cardHolding ,
		holdingLength ,	temp), 1 } ) ;
		holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { searchCardIndex(cardHolding ,
		holdingLength ,	temp), 1 } ) ;
		// The display order is reset because three cards left the hand and earlier positions no
		// longer apply.
		throwCardTaked(i) ;

		//重置显示顺序
		for ( short index = 0 ; index < holdingLength ; index++ )
			cardDisplayHolding[index] = index ;
	}

	/** 标记打出的牌已被拿走 */
	public void throwCardTaked(int i)
	{
		// 给打出这张牌的玩家和场上的这张牌加标记（加200）
		game.mjPlayers[game.getCardToken].cardThrowed
						[game.mjPlayers[game.getCardToken].throwLength - 1] += 200 ;
		// Adding 200 marks the last discard as claimed, both in the discarding seat's list (the
		// seat at game.getCardToken) and in the shared table list; any reader of these values must
		// allow for the offset.
		game.throwedCard[game.throwCardLength - 1] += 200 ;
	}
	/** 胡牌 */
	public void throwCardWin ( int x )
	{
		// 胡牌放入展示
		cardHolding[holdingLength] = game.throwedCard[game.throwCardLength - 1] ;
		// The winning discard joins the hand and the sorted hand is appended after the melds, so
		// cardShow and the rebuilt pattern describe the whole winning hand.
		holdingLength++ ;
		sort(cardHolding , holdingLength , null , -1) ;

		System.arraycopy(cardHolding , 0 , cardShow , showLength , holdingLength) ;
		showLength += holdingLength ;//手牌长度要加上

		// 生成牌形
		generatePattern(cardShow , showLength) ;
	}

	/** 抢杠胡 */
	public void stealKongWin ( int x )
	{
		// 手牌放入展示
		sort(cardHolding , holdingLength , null , -1) ;

		// Only the held cards are appended here; the flag is set so scoring can tell this win
		// apart.
		System.arraycopy(cardHolding , 0 , cardShow , showLength , holdingLength) ;
		showLength += holdingLength ;

		// 生成牌形
		generatePattern(cardShow , showLength) ;

		// 是否抢杠胡
		isStealKongWin = true ;
	}

	/** 自摸杠 */
	public void getCardKong ()
	{
		// 暗杠
		if ( game.reply < 0x90 )
		{
			// game.reply holds the chosen card value; below 0x90 it is a hidden kong, of which all
			// four copies sit next to each other in the sorted hand.
			int		temp	= game.reply >> 2 ;

			// 删除手持牌，并放入展示手牌，计数
			short	temp1	= searchCardIndex(cardHolding , holdingLength , temp) ;
			System.arraycopy(cardHolding , temp1 , cardShow , showLength , 4) ;
			showLength = showLength + 4 ;

			// 添加牌型
			cardPatternIndex.addElement(new Integer(SHOW_KONG)) ;

			// 删除手牌
			holdingLength = removeCard(cardHolding , holdingLength ,	new short[] { temp1, 4 } ) ;

			// 暗杠计数增加
			counthiddenKong++ ;
		}
		else
		{
			// 重置展示杠序号
			showKongCardIndex = (short) ( game.reply - 0x90 ) ;
			// For an add-kong, the 0x90 offset is removed to get the card value, which is also
			// kept in showKongCardIndex.
			int		temp	= ( game.reply - 0x90 ) >> 2 ;
			short	temp1= searchCardIndex(cardHolding , holdingLength , temp) ;
			int		indexShow = 0 ;

			for ( int index1 = 0 ; index1 < cardPatternIndex.size() ; index1++ )
			{
				// 获得牌型
				int	type = (Integer) cardPatternIndex.elementAt(index1) ;
				// 补杠
				if ( type == SHOW_PONG )
				{
					// Only the pong of the same kind is upgraded, and the walk stops there.
					if ( cardShow[indexShow] >> 2 == temp )
					{
						// 更新牌形
						cardPatternIndex.setElementAt(new Integer(SHOW_KONG) , index1) ;
						// 放入展示杠
						System.arraycopy(cardShow , indexShow , cardShow , indexShow + 1 , showLength -
						indexShow) ;
						// The tail of cardShow moves right one slot so the fourth card sits at the
						// start of the group and later groups keep their 3- or 4-card strides.
						cardShow[indexShow] = cardHolding[temp1] ;
						showLength++ ;
						// 删除手牌
						holdingLength = removeCard(cardHolding , holdingLength , new short[] {	temp1,
						1 } ) ;
						break ;
					}
					indexShow = indexShow + 3 ;
				}
				else if ( type == SHOW_KONG )
					indexShow = indexShow + 4 ;
				else if ( type == SHOW_SHEUNG )
					indexShow = indexShow + 3 ;

		}
		}
		//重置排序
		for ( short index = 0 ; index < holdingLength ; index++ )
			cardDisplayHolding[index] = index ;
	}

	/** 自摸胡牌 */
	public void getCardWin()
	{
		// 胡牌放入展示
		System.arraycopy(cardHolding , 0 , cardShow , showLength , holdingLength) ;
		showLength += holdingLength ;//手牌长度要加上
		// 生成牌形
		generatePattern(cardShow , showLength) ;
	}

	//花自摸
	public void getAllFlowerWin()
	{
		// 胡牌放入展示
		System.arraycopy(cardHolding , 0 , cardShow , showLength , holdingLength) ;
		showLength += holdingLength ;
	}

	// 思考1的时候，牌型评估
	public void	calculateCardType()
	{
		// Rebuilds the AI's view of the hand: suit counts, meld and pair counts, which target
		// types are barred (typeExclusive) and which are chosen (typeCard). It must run before
		// either AI method reads countMan, countTon, countSho or typeCard.
		countMan		= 0 ;
		countTon		= 0 ;
		countSho		= 0 ;
		countPongKong	= 0 ;
		countSheung		= 0 ;
		countPair		= 0 ;
		countScore		= 0 ;
		// 展示牌另计：countMan 等只计手牌，作为手牌序号使用
		int shownMan = 0 , shownTon = 0 , shownSho = 0 ;

		int indexShow = 0 ;
		int addShow = 0;
		for(int i=0; i<typeCard.length; i++){
			typeCard[i]			= false ;
			typeExclusive[i]	= false ;
		}
		// 统计展示牌
		for ( int index1 = 0 ; index1 < cardPatternIndex.size() ; index1++ )
		{
			// 获得牌型
			int	type = (Integer) cardPatternIndex.elementAt(index1) ;
			// 吃
			if ( type == SHOW_SHEUNG ){
				countSheung++ ;
				addShow = 3 ;
				// One chow rules out the all-pongs target.
				typeExclusive[TYPE_PONGPONG] = true ;// 吃禁止屯对

			}
			// 碰
			else
				if ( type == SHOW_PONG ){
					countPongKong++ ;
					addShow = 3 ;
				}
				// 杠
				else
					if ( type == SHOW_KONG ){
						addShow = 4 ;
						countPongKong++ ;
					}
			// The suit of a meld is judged by its first card; any meld in one suit rules out
			// collecting the other two.
			int	num = cardShow[indexShow] >> 2 ;
			// 万：禁止屯同、索
			if ( num < CARD_1_TON ){
				// Each exposed meld adds 3 to its suit's count, kongs included.
				shownMan += 3 ;
				typeExclusive[TYPE_TON] = true ;
				typeExclusive[TYPE_SHO] = true ;
			}// 同：禁止屯万、索
			else if ( num < CARD_1_SHO ){
				shownTon += 3 ;
				typeExclusive[TYPE_MAN] = true ;
				typeExclusive[TYPE_SHO] = true ;
			}
			// 索：禁止屯万、同
			else if ( num < CARD_EAST ){
				shownSho += 3 ;
				typeExclusive[TYPE_MAN] = true ;
				typeExclusive[TYPE_TON] = true ;
			}
			else // 字牌（风牌，龙牌）
			{
				if ( num == CARD_CENTER || num == CARD_FAI || num == CARD_WHITE|| num == CARD_EAST+game.gameWind ) countScore++ ;
				// Seat wind index is (position - gameStarter + 4) % 4, e.g. position 1 with
				// starter 3 gives 2, i.e. kind CARD_EAST + 2; a meld that is both seat and round
				// wind scores twice.
				if ( num == CARD_EAST + ( ( ( position - game.gameStarter ) + 4 ) % 4 ) ) countScore++ ;
			}
			indexShow += addShow ;
		}

		// 核算当前手牌各门张数
		for ( int index = 0 ; index < holdingLength ; index++ )
		{
			// Raw values below 36, 72 and 108 are 9 kinds × 4 copies per suit, so the three counts
			// split the sorted hand into its suits; honour cards are not counted.
			if ( cardHolding[index] < 9 * 4 )
				countMan++ ;
			else
				if ( cardHolding[index] < 18 * 4 )
					countTon++ ;
				else
					if ( cardHolding[index] < 27 * 4 )
						countSho++ ;
		}

		// 统计手里的刻牌和对子
		for ( int index = 0 ; index < holdingLength - 1 ; index++ )
		{
			// Three adjacent same-kind cards count as one triplet (a held four counts once too);
			// two count as a pair.
			if ( ( cardHolding[index] >> 2 ) == ( cardHolding[index + 1] >> 2 ) )
			{
				if ( index < cardHolding.length - 2 && ( cardHolding[index] >> 2 ) == ( cardHolding[index + 2] >> 2 ) )
				{
					countPongKong++ ;
					index = index + 2 ;
				}
				else
				{
					countPair++ ;
					index++ ;
				}
			}
		}

		/** 对牌+刻牌+杠牌>=4屯牌条件 */
		if ( countPongKong + countPair >= 4 ){
			// Four or more triplets and pairs point to an all-pongs hand unless a chow barred it.
			if ( !typeExclusive[TYPE_PONGPONG] ) typeCard[TYPE_PONGPONG] = true ;
		}
		// && binds tighter than ||, so a suit is chosen when it has at least 8 cards or ties for
		// the most; several suits can be chosen on a tie.
		int allMan = countMan + shownMan , allTon = countTon + shownTon , allSho = countSho + shownSho ;
		/** 万牌张数>=8 或者 最高，屯万牌 */
		if ( allMan >= 8 || allMan >= allTon && allMan >= allSho ) {if ( !typeExclusive[TYPE_MAN] ) typeCard[TYPE_MAN] = true ;}
		/** 同牌张数>=8 或者 最高，屯同牌 */
		if ( allTon >= 8 || allTon >= allMan && allTon >= allSho ) {if ( !typeExclusive[TYPE_TON] ) typeCard[TYPE_TON] = true ;}
		/** 索牌张数>=8 或者 最高，屯索牌 */
		if ( allSho >= 8 || allSho >= allTon && allSho >= allMan ) {if ( !typeExclusive[TYPE_SHO] ) typeCard[TYPE_SHO] = true ;}

	}

	/** 摸牌后的思考 */
	public void aiThrowCardConsiderLv1()
	{
		// 生成卡牌分布
		if ( game.reply == PLAYER_THINKING )
		{
			// 评估牌型
			calculateCardType() ;

			// 根据所有思考的可能性进行判断
			for ( int index = 0 ; index < game.thinkingOrder.size() ; index++ )
			{
				// Entries are checked in list order: self-win and an accepted hidden kong end the
				// loop, while the discard choice does not, so a later self-win or accepted kong
				// entry still replaces it.
				ThinkingOrder	to = (ThinkingOrder) game.thinkingOrder.elementAt(index) ;

				// 判断自摸
				if ( to.iActionIndex == ACTION_SELF_WIN )
				{
					game.reply = to.iRefCard ;
					game.replyThinkingIndex = index ;
					break ;
				}
				// 判断杠
				else
					if ( to.iActionIndex >= ACTION_SELF_KONG1 && to.iActionIndex <= ACTION_SELF_KONG9 )
					{
						// 如果屯对或者是字牌就杠
						if ( typeCard[TYPE_PONGPONG] || to.iRefCard >> 2 >= CARD_EAST )
						{
							// A kong is taken only while aiming for all pongs or when the card is
							// an honour.
							game.reply = to.iRefCard ;
							game.replyThinkingIndex = index ;
							break ;
						}

					}
					// 丢未使用牌的情况
					else
						if ( to.iActionIndex == ACTION_THROW_CARD )
						{
							// 取头上的没用的字牌
							int usedWM =-1 ;

							// The first honour card with no same-kind neighbour in the sorted hand
							// is discarded first.
							for ( int i = 0 ; i < holdingLength ; i++ )
								if ( cardHolding[i] >> 2 >= CARD_EAST && ( i >= holdingLength - 1 || ( cardHolding[i] >>
								2 != cardHolding[i + 1] >> 2 ) ) &&	( i <= 0 || ( cardHolding[i] >> 2 != cardHolding[i -
								1] >> 2 ) ) )
								{
									usedWM = i ;
									break ;
								}
							// 按屯牌类型丢其他门的单牌
							if ( usedWM == -1 )
							{
								// Aiming for 萬: singles from index countMan onward belong to the
								// other suits and are discarded first.
								if ( typeCard[TYPE_MAN] ) // 屯万
								{
									// 取万以外的单牌
									for ( int i = countMan ; i < holdingLength ; i++ )
									{
										if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 != cardHolding[i + 1] >>
										2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 != cardHolding[i - 1] >> 2 ) ) )
										{
											usedWM = i ;
											break ;
										}
									}
									if ( usedWM == -1 )
										if ( countPair + countPongKong < 4 )
										{
											// With no single and fewer than four groups, a card
											// from another suit is given up: the first 索 card when
											// 同 is not smaller and some 索 is held, otherwise the
											// first 同 card.
											if ( countTon >= countSho && countSho > 0 )
												usedWM = countMan + countTon ;
											else
												if ( countTon > 0 ) usedWM = countMan ;
										}
								}
								else
									if ( typeCard[TYPE_TON] ) // 屯同
									{
										// 取万牌中的单牌
										for ( int i = 0 ; i < countMan ; i++ )
											if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 != cardHolding[i + 1] >>
											2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 != cardHolding[i - 1] >> 2 ) ) )
											{
												usedWM = i ;
												break ;
											}
										// 取同牌以后的单牌
										if ( usedWM == -1 )
											for ( int i = countMan + countTon ; i < holdingLength ; i++ )
												if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 != cardHolding[i + 1] >>
												2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 != cardHolding[i - 1] >> 2 ) ) )
												{
													usedWM = i ;
													break ;
												}
										if ( usedWM == -1 && countPair + countPongKong < 4 )
										{
											if ( countMan >= countSho && countSho > 0 )
												usedWM = countMan + countTon ;
											else
												if ( countMan > 0 ) usedWM = 0 ;
										}
									}
									else if ( typeCard[TYPE_SHO] ) // 屯索
									{
										// 取万、同牌中的单牌
										for ( int i = 0 ; i < countMan + countTon ; i++ )
											if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 != cardHolding[i + 1] >>
											2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 != cardHolding[i - 1] >> 2 ) ) )
											{
												usedWM = i ;
												break ;
											}
										if ( usedWM == -1 && countPair + countPongKong < 4 )
										{
											if ( countMan >= countTon && countTon > 0 )
												usedWM = countMan ;
											else
												if ( countMan > 0 ) usedWM = 0 ;
										}
									}
							}
							// 丢不相连的数牌
							if ( usedWM == -1 )
							{
								// A number card whose kind differs by more than 1 from both
								// neighbours, e.g. kinds 2, 5, 9 picks 5, has no partner for a run
								// or pair.
								for ( int i = 0 ; i < countMan + countTon + countSho ; i++ )
									if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 ) + 1 < ( cardHolding[i + 1]
									>> 2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 ) > ( cardHolding[i - 1] >> 2 )	+
									1 ) )
									{
										usedWM = i ;
										break ;
									}
							}
							// 丢不成对的数牌
							if ( usedWM == -1 )
								for ( int i = 0 ; i < countMan + countTon + countSho ; i++ )
									if ( ( i >= holdingLength - 1 || ( cardHolding[i] >> 2 ) != ( cardHolding[i + 1] >>
									2 ) ) &	( i <= 0 || ( cardHolding[i] >> 2 ) != ( cardHolding[i - 1] >> 2 ) ) )
									{
										// Falls back to any number card without a same-kind
										// neighbour.
										usedWM = i ;
										break ;
									}
							// 丢不是自风也不是圈风的风牌
							if ( usedWM == -1 )
							{
								// Tries each wind that is neither this seat's wind nor the round
								// wind; searchCardIndex returns -1 when it is absent, so the loop
								// moves on.
								for ( int wm = 0 ; wm < 4 && usedWM == -1 ; wm++ )
									if ( ( ( position - game.gameStarter ) + 4 ) % 4 != wm && game.gameWind != wm )
										usedWM = searchCardIndex(cardHolding , holdingLength , CARD_EAST + wm) ;
								// 按屯牌类型丢其他门的牌
								if ( usedWM == -1 && typeCard[TYPE_MAN] && countTon + countSho > 0 )
									usedWM = countMan ;
								else
									if ( usedWM == -1 && typeCard[TYPE_TON] )
									{
										if ( countMan > 0 )
											usedWM = 0 ;
										else
											if ( countSho > 0 ) usedWM = countMan + countTon ;
									}
									else
										if ( usedWM == -1 && typeCard[TYPE_SHO] && countTon + countMan > 0 ) usedWM = 0 ;
								// 仍未决定时丢第一张
								if ( usedWM == -1 )
									usedWM = 0 ;

							}
							// 扣单牌
							if ( usedWM == -1 )
							{
								for ( int i = 0 ; i < countMan + countTon + countSho ; i = i + 2 )
									if ( ( i >= holdingLength - 2 || ( cardHolding[i] >> 2 ) + 1 < ( cardHolding[i +
									2] >> 2 ) ) &	( i <= 1 || ( cardHolding[i] >> 2 ) > ( cardHolding[i - 2] >> 2 ) +
									1 ) )
									{
										usedWM = i ;
										break ;
									}
							}

							// Guards the index: out-of-range choices and empty -1 slots fall back
							// to the first card.
							if ( usedWM == -1 ||  usedWM >= holdingLength )
								usedWM = 0 ;

							if ( cardHolding[usedWM] == -1 ) usedWM = 0 ;

							// 返回要打出的牌序号
							game.reply = usedWM ;
							// For a discard, game.reply holds an index into cardHolding, while
							// self-win and kong replies hold a card value.
							game.replyThinkingIndex = index ;

					}

			}

		}
	}

	/** 特殊动作的思考（胡，杠） */
	public void aiSpecialActionConsiderLv1()
	{
		// Accepts the first pending special action without weighing it.
		ThinkingOrder to = (ThinkingOrder) game.processingThinkingOrder
						.elementAt(0) ;
		game.reply =  to.iRefCard ;
		game.replyThinkingIndex = 0 ;
	}

	/** 别人打牌后的动作思考 */
	public void aiThrowCardActionConsiderLv1()
	{
		// 生成卡牌分布
		if ( game.reply == PLAYER_THINKING )
		{
			// 评估牌型
			calculateCardType();
			boolean isConfirm = false;
			// -1 stays as the reply when every offered action is declined.
			game.reply = -1 ;
			// 根据所有思考的可能性进行判断
			for ( int index = 0 ; index < game.processingThinkingOrder.size() ; index++ )
			{
				ThinkingOrder	to = (ThinkingOrder) game.processingThinkingOrder.elementAt(index) ;

				// 牌的门类
				int cardkind = to.iRefCard / 36;
				if ( to.iActionIndex == ACTION_WIN ) { isConfirm = true;}
				else if ( to.iActionIndex == ACTION_KONG){// 判断是否杠牌
					 // 如果是屯牌，就杠，不是就没必要杠
					if ( typeCard[TYPE_PONGPONG] || to.iRefCard >> 2 >= CARD_EAST ) isConfirm = true ;
					else if((typeCard[TYPE_MAN] && TYPE_MAN==cardkind)||(typeCard[TYPE_TON] && TYPE_TON==cardkind)||(typeCard[TYPE_SHO] && TYPE_SHO==cardkind)) isConfirm = true ;
				}
				else if ( to.iActionIndex == ACTION_PONG){// 判断是否碰牌
					 // 如果是屯牌，就碰，不是就没必要碰
					if ( typeCard[TYPE_PONGPONG] || to.iRefCard >> 2 >= CARD_EAST ) isConfirm = true ;
					else if((typeCard[TYPE_MAN] && TYPE_MAN==cardkind)||(typeCard[TYPE_TON] && TYPE_TON==cardkind)||(typeCard[TYPE_SHO] && TYPE_SHO==cardkind)) isConfirm = true ;
				}
				else if ( to.iActionIndex >= ACTION_SHEUNG1 && to.iActionIndex <= ACTION_SHEUNG3){// 判断吃牌
					if((typeCard[TYPE_MAN] && TYPE_MAN==cardkind)||(typeCard[TYPE_TON] && TYPE_TON==cardkind)||(typeCard[TYPE_SHO] && TYPE_SHO==cardkind)) isConfirm = true ;
				}
				else isConfirm = true ;
				// Actions without a rule of their own are accepted; since a true isConfirm breaks
				// the loop at once, each entry is tested with it still false.
				if(isConfirm)
				{
					game.reply = to.iRefCard ;
					game.replyThinkingIndex = index ;
					break ;
				}
			}
		}
	}

}
