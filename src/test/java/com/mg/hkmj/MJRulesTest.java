/*
 * Tests the MJGame and MJPlayer rules directly, without the emulator. Before each test a game is
 * loaded from mj.dat through importWoNameScore, seat 0 is made the starter and each seat's data is
 * cleared. deal() writes tiles straight into a seat's arrays as ids, kind * 4 plus a copy number,
 * and score() sets just enough table state for winScore. The last test plays twenty whole hands by
 * computer through gameTick and checks that all 144 tiles end up somewhere.
 */
package com.mg.hkmj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Scoring, claims and a whole hand of computer players, on hands built for the purpose. */
public class MJRulesTest implements MJConfig {
    // tile kinds: 0-8 characters, 9-17 circles, 18-26 bamboo, 27-30 winds (east first), 31-33 dragons
    static final int M = 0, P = 9, S = 18, EAST = 27, SOUTH = 28, WEST = 29, NORTH = 30, RED = 31, GREEN = 32, WHITE = 33;
    /** a flower that is not seat 1's own (most hands below are seat 1's, with seat 0 the dealer) */
    static final int[] OTHER_FLOWER = { 0 };

    /**
     * The game is rebuilt before each test, so no seat or table data carries over between tests.
     */
    private MJGame game;

    @Before
    public void newGame() throws Exception {
        // mj.dat is read whole as UTF-8 and split into lines for importWoNameScore.
        InputStream in = MJRulesTest.class.getResourceAsStream("/mj.dat");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0; b = in.read()) {
            data.write(b);
        }
        game = new MJGame();
        game.importWoNameScore(new String(data.toByteArray(), "UTF-8").split("\n"));
        game.initGame(0, 0);
        game.gameStarter = 0;
        // The table gets empty arrays of 144 wall slots and 102 discard slots for the tests to
        // fill.
        game.tableCardPartern = new short[144];
        game.throwedCard = new short[102];
        for (int i = 0; i < 4; i++) {
            game.mjPlayers[i].newSubGameData();
        }
    }

    /** Deals the tiles to a seat: an exposed pung of pungKind (unless -1), then the concealed kinds. */
    private MJPlayer deal(int seat, int pungKind, int[] flowers, int... concealed) {
        MJPlayer player = game.mjPlayers[seat];
        player.newSubGameData();
        // copies counts the tiles of each kind already dealt, so every tile gets its own copy
        // number from 0 to 3 and a distinct id.
        int[] copies = new int[34];
        if (pungKind >= 0) {
            for (int i = 0; i < 3; i++) {
                // The exposed pung takes copies 0, 1 and 2 of its kind, so kind 1 gives ids 4, 5
                // and 6, and SHOW_PONG records the set's type.
                player.cardShow[player.showLength++] = (short) (pungKind * 4 + copies[pungKind]++);
            }
            player.cardPatternIndex.addElement(new Integer(SHOW_PONG));
        }
        for (int i = 0; i < concealed.length; i++) {
            player.cardHolding[player.holdingLength++] = (short) (concealed[i] * 4 + copies[concealed[i]]++);
        }
        // Concealed tiles are sorted after dealing, so the tests can list them in any order.
        MJPlayer.sort(player.cardHolding, player.holdingLength, null, -1);
        for (int i = 0; i < flowers.length; i++) {
            // Flower ids come after the 136 suit and honour tiles, so flower f has id 136 + f.
            player.cardFlower[player.flowerLength++] = (short) (136 + flowers[i]);
        }
        return player;
    }

    /** Scores a finished hand of the seat, won on a discard or self-drawn, after a few discards. */
    private short[] score(int seat, boolean selfDrawn, int pungKind, int[] flowers, int... concealed) {
        MJPlayer player = deal(seat, pungKind, flowers, concealed);
        player.throwLength = 1;
        game.throwCardLength = 4;
        game.nextCard = 60;
        player.getCardWin();
        // getCardToken names the seat the winning tile came from: the seat itself when self-drawn,
        // otherwise the seat before it, (1 + 3) % 4 = 0 for seat 1.
        game.getCardToken = selfDrawn ? seat : (seat + 3) % 4;
        short[] patterns = game.winScore(seat);
        // Sorting lets the tests compare pattern sets whatever order winScore lists them in.
        Arrays.sort(patterns);
        return patterns;
    }

    /**
     * A linear search, used where other patterns may come along with the one checked.
     */
    private static boolean has(short[] patterns, int pattern) {
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i] == pattern) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void plainHandsScoreChickenAllPungsOrOneSuit() {
        // Chows in mixed suits, a pung of M+8 and a pair, with a flower that is not the seat's
        // own, score WIN_NO_SCORE alone.
        assertArrayEquals("chicken hand", new short[] { WIN_NO_SCORE }, score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, M + 8, M + 8, M + 8, S + 4, S + 4));
        // With the M+1 pung exposed, only all pungs counts; the same tiles held concealed score
        // WIN_KAN_KAN instead.
        assertArrayEquals("all pungs with one exposed", new short[] { WIN_PONGPONG }, score(1, false, M + 1, OTHER_FLOWER,
                P + 4, P + 4, P + 4, S + 8, S + 8, S + 8, M + 5, M + 5, M + 5, P + 6, P + 6));
        assertArrayEquals("all concealed pungs", new short[] { WIN_KAN_KAN }, score(1, false, -1, OTHER_FLOWER,
                M + 1, M + 1, M + 1, P + 4, P + 4, P + 4, S + 8, S + 8, S + 8, M + 5, M + 5, M + 5, P + 6, P + 6));
        assertArrayEquals("pure one suit", new short[] { WIN_PURE_COLOR }, score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 1, M + 2, M + 3, M + 4, M + 5, M + 6, M + 7, M + 8, M + 1, M + 1, M + 1, M + 4, M + 4));
        // One suit alone is pure, while one suit with a wind pung is mixed.
        assertArrayEquals("mixed one suit", new short[] { WIN_DIRTY_COLOR }, score(1, false, -1, OTHER_FLOWER,
                P + 0, P + 1, P + 2, P + 3, P + 4, P + 5, P + 6, P + 6, P + 6, NORTH, NORTH, NORTH, P + 8, P + 8));
        assertArrayEquals("all chows", new short[] { WIN_FLAT }, score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, S + 1, S + 2, S + 3, M + 6, M + 6));
    }

    @Test
    public void dragonAndWindPungsCountTheirFan() {
        // For seat 1, the east pung counts as the prevailing wind, next to the single dragon pung.
        short[] oneDragonAndPrevailingWind = score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, RED, RED, RED, EAST, EAST, EAST, S + 4, S + 4);
        assertArrayEquals(new short[] { WIN_ELEMENT_CARD1, WIN_WIND_CARD1 }, oneDragonAndPrevailingWind);
        // Flower 1 is seat 1's own, so for seat 0 it adds no flower pattern, and east counts as
        // both seat and prevailing wind.
        assertArrayEquals("the dealer's east is seat and prevailing wind", new short[] { WIN_WIND_CARD2 },
                score(0, false, -1, new int[] { 1 },
                        M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, EAST, EAST, EAST, S + 4, S + 4));
        assertArrayEquals("a wind that is neither seat nor prevailing", new short[] { WIN_NO_SCORE },
                score(1, false, -1, OTHER_FLOWER,
                        M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, WEST, WEST, WEST, S + 4, S + 4));
        assertArrayEquals("two dragon pungs and the third as the pair", new short[] { WIN_SMALL_3ELEMENT_CARD },
                score(1, false, -1, OTHER_FLOWER,
                        M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, RED, RED, RED, GREEN, GREEN, GREEN, WHITE, WHITE));
        // has() is used here because other patterns may come with three dragon pungs.
        assertTrue("three dragon pungs", has(score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 1, M + 2, RED, RED, RED, GREEN, GREEN, GREEN, WHITE, WHITE, WHITE, S + 4, S + 4),
                WIN_BIG_3ELEMENT_CARD));
    }

    @Test
    public void flowersScoreNoneSeatAndSets() {
        // The same chicken hand is scored with zero, one, two, four and eight flowers.
        int[] hand = { M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, M + 8, M + 8, M + 8, S + 4, S + 4 };
        assertArrayEquals(new short[] { WIN_NO_FLOWER }, score(1, false, -1, new int[0], hand));
        assertArrayEquals("seat 1's own flower", new short[] { WIN_FLOWER1 }, score(1, false, -1, new int[] { 1 }, hand));
        // Flowers 1 and 5 are both seat 1's own.
        assertArrayEquals("both own flowers", new short[] { WIN_FLOWER2 }, score(1, false, -1, new int[] { 1, 5 }, hand));
        // Flowers 0 to 3 make a set of four and include seat 1's flower 1, so both patterns count.
        assertArrayEquals("a set of four", new short[] { WIN_FLOWER1, WIN_SET_FLOWER },
                score(1, false, -1, new int[] { 0, 1, 2, 3 }, hand));
        assertArrayEquals("all eight", new short[] { WIN_FLOWER2, WIN_FULL_FLOWER },
                score(1, false, -1, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, hand));
    }

    @Test
    public void specialHandsAndSelfDrawn() {
        // Thirteen orphans holds each terminal and honour once, with white twice.
        assertTrue("thirteen orphans", has(score(1, false, -1, OTHER_FLOWER,
                M + 0, M + 8, P + 0, P + 8, S + 0, S + 8, EAST, SOUTH, WEST, NORTH, RED, GREEN, WHITE, WHITE), WIN_13_OLD));
        assertArrayEquals("seven pairs", new short[] { WIN_7_PAIR }, score(1, false, -1, OTHER_FLOWER,
                M + 1, M + 1, M + 4, M + 4, P + 2, P + 2, P + 7, P + 7, S + 3, S + 3, S + 5, S + 5, NORTH, NORTH));
        int[] chicken = { M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, M + 8, M + 8, M + 8, S + 4, S + 4 };
        // Self-drawn, the chicken hand scores WIN_SELF_PICK in place of WIN_NO_SCORE; won on a
        // discard, that pattern is absent.
        assertArrayEquals(new short[] { WIN_SELF_PICK }, score(1, true, -1, OTHER_FLOWER, chicken));
        assertFalse(has(score(1, false, -1, OTHER_FLOWER, chicken), WIN_SELF_PICK));
    }

    @Test
    public void aDiscardOffersPungKongAndChowsOnlyToTheNextPlayer() {
        game.getCardToken = 0;
        // Seat 0 has just discarded copy 3 of M+4, id 4 * 4 + 3 = 19.
        game.throwedCard[0] = (short) ((M + 4) * 4 + 3);
        game.throwCardLength = 1;
        // Seats 1 and 2 each hold M+2, M+3, M+5 and M+6, so either could chow M+4 three ways,
        // while seat 3 holds three M+4 for a pung or kong.
        deal(1, -1, new int[0], M + 2, M + 3, M + 5, M + 6, P + 1, P + 1, P + 5, S + 2, S + 3, S + 7, EAST, EAST, RED);
        deal(2, -1, new int[0], M + 2, M + 3, M + 5, M + 6, P + 1, P + 2, P + 5, S + 2, S + 3, S + 7, WEST, WEST, RED);
        deal(3, -1, new int[0], M + 4, M + 4, M + 4, P + 7, P + 8, S + 1, S + 4, S + 5, NORTH, NORTH, GREEN, WHITE, WHITE);

        short[] next = game.mjPlayers[1].checkAnyAction(game.throwedCard[0]);
        assertEquals("chow as the highest tile", game.throwedCard[0], next[ACTION_SHEUNG1]);
        assertEquals("chow as the middle tile", game.throwedCard[0], next[ACTION_SHEUNG2]);
        assertEquals("chow as the lowest tile", game.throwedCard[0], next[ACTION_SHEUNG3]);
        // -1 marks an action that is not open.
        assertEquals(-1, next[ACTION_PONG]);
        short[] third = game.mjPlayers[3].checkAnyAction(game.throwedCard[0]);
        assertEquals(game.throwedCard[0], third[ACTION_PONG]);
        assertEquals(game.throwedCard[0], third[ACTION_KONG]);

        // getThinkingOrder gathers every seat's open claims into thinkingOrder, where chows may
        // come only from seat 1, the seat after the discarder.
        game.getThinkingOrder();
        boolean[] chowBy = new boolean[4];
        int kongs = 0;
        for (int i = 0; i < game.thinkingOrder.size(); i++) {
            ThinkingOrder order = (ThinkingOrder) game.thinkingOrder.elementAt(i);
            // Action indexes up to ACTION_SHEUNG3 are the three chows.
            if (order.iActionIndex <= ACTION_SHEUNG3) {
                chowBy[order.iIndexPlayer] = true;
            } else if (order.iActionIndex == ACTION_KONG) {
                assertEquals(3, order.iIndexPlayer);
                kongs++;
            }
        }
        assertTrue(chowBy[1]);
        assertFalse("seat 2 could chow too, but is not next", chowBy[2]);
        assertEquals(1, kongs);
        assertEquals("a kong is offered before a chow", ACTION_KONG,
                ((ThinkingOrder) game.thinkingOrder.elementAt(0)).iActionIndex);
    }

    @Test
    public void afterADrawOffersConcealedAndAddedKongsAndSelfDrawnWin() {
        // Four concealed M+1 allow a concealed kong, and the fourth P+2 beside the exposed P+2
        // pung allows an added kong.
        MJPlayer player = deal(0, P + 2, new int[0], M + 1, M + 1, M + 1, M + 1, S + 3, S + 4, S + 5, P + 2, NORTH, RED, WHITE);
        short[] actions = player.checkAnyAction();
        // The concealed kong reports the id of copy 0 of M+1, 1 * 4 = 4.
        assertEquals("concealed kong", (M + 1) * 4, actions[ACTION_SELF_KONG1]);
        // The added kong reports copy 3 of P+2, 11 * 4 + 3 = 47, plus 0x90 (144), which gives 191.
        assertEquals("added kong on the exposed pung", (P + 2) * 4 + 3 + 0x90, actions[ACTION_SELF_KONG5]);
        assertEquals(-1, actions[ACTION_SELF_WIN]);

        player = deal(0, -1, new int[0], M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, M + 8, M + 8, M + 8, S + 4, S + 4);
        actions = player.checkAnyAction();
        // With the full chicken hand, a self-drawn win is offered on the tile at index 13 of the
        // sorted hand.
        assertEquals(player.cardHolding[13], actions[ACTION_SELF_WIN]);
    }

    @Test
    public void canWinTellsAWinningTileFromAnother() {
        // Thirteen tiles, one short of the chicken hand's S+4 pair.
        MJPlayer player = deal(1, -1, OTHER_FLOWER, M + 0, M + 1, M + 2, P + 3, P + 4, P + 5, S + 6, S + 7, S + 8, M + 8, M + 8, M + 8, S + 4);
        player.throwLength = 1;
        game.throwCardLength = 4;
        game.getCardToken = 0;
        // canWin returns 0 for a win worth a chicken hand and -1 for a tile that completes
        // nothing, such as S+5.
        assertEquals("waiting on the pair: a chicken hand", 0, player.canWin((S + 4) * 4 + 1));
        assertEquals(-1, player.canWin((S + 5) * 4));
        assertEquals("the hand is left as it was", 13, player.holdingLength);
    }

    @Test
    public void aComputerWithAnExposedPungLooksForSinglesAmongItsConcealedTiles() {
        // collecting characters, with a pung of them exposed: the first single outside the characters goes
        MJPlayer player = deal(1, M + 1, new int[0], M + 3, M + 3, M + 5, M + 5, M + 7, M + 7, M + 8, M + 8, P + 2, P + 3, S + 5);
        // With reply set to PLAYER_THINKING and a throw order for seat 1, aiThrowCardConsiderLv1
        // leaves its choice in game.reply as an index into cardHolding.
        game.reply = PLAYER_THINKING;
        game.thinkingOrder = new Vector();
        game.thinkingOrder.addElement(game.genActionArray(1, ACTION_THROW_CARD, player.holdingLength - 1));
        player.aiThrowCardConsiderLv1();
        // After sorting, P+2, P+3 and S+5 are the singles outside the characters, and the first of
        // them, P+2, must be the one thrown.
        assertEquals(P + 2, player.cardHolding[game.reply] >> 2);
    }

    @Test
    public void fourComputerPlayersFinishWholeHandsWithEveryTileAccountedFor() {
        // Twenty seeded deals are played, each from a fresh initGame.
        for (int seed = 0; seed < 20; seed++) {
            MJGame.gameSeed = 10000000 + seed * 48611;
            game.initGame(0, 0);
            game.event = -1;
            game.gameTick();
            // A hand gets up to 5000 ticks before the test treats it as stuck.
            for (int step = 0; game.gameResult == 0; step++) {
                assertTrue("hand " + seed + " runs on", step < 5000);
                // When the game waits on a player, the order being answered picks the AI routine:
                // special win checks, a discard for the seat holding the turn, or a claim decision
                // for any other seat.
                if (game.reply == PLAYER_THINKING && game.processingThinkingOrder != null
                        && game.processingThinkingOrder.size() > game.replyThinkingIndex && game.replyThinkingIndex >= 0) {
                    ThinkingOrder order = (ThinkingOrder) game.processingThinkingOrder.elementAt(game.replyThinkingIndex);
                    MJPlayer player = game.mjPlayers[order.iIndexPlayer];
                    if (order.iActionIndex == ACTION_STEAL_KONG_WIN || order.iActionIndex == ACTION_WAIT_WIN_CARD) {
                        player.aiSpecialActionConsiderLv1();
                    } else if (game.getCardToken == order.iIndexPlayer) {
                        player.aiThrowCardConsiderLv1();
                    } else {
                        player.aiThrowCardActionConsiderLv1();
                    }
                }
                game.event = -1;
                game.gameTick();
            }
            assertTrue(game.gameResult == GAME_RESULT_WIN || game.gameResult == GAME_RESULT_GET_CARD_WIN
                    || game.gameResult == GAME_RESULT_DRAW);
            // A draw must have used the whole wall, with nextCard at 144, and a win must score at
            // least one pattern.
            if (game.gameResult == GAME_RESULT_DRAW) {
                assertEquals(144, game.nextCard);
            } else {
                assertTrue(game.winScore(game.winPlayer).length > 0);
            }
            // Every tile id from 0 to 143 must turn up in the rest of the wall, the discards, or
            // some seat's concealed, exposed or flower tiles.
            boolean[] seen = new boolean[144];
            for (int i = game.nextCard; i < 144; i++) {
                seen[game.tableCardPartern[i]] = true;
            }
            for (int i = 0; i < game.throwCardLength; i++) {
                seen[game.throwedCard[i] % 200] = true;
            }
            for (int p = 0; p < 4; p++) {
                MJPlayer player = game.mjPlayers[p];
                mark(seen, player.cardHolding, player.holdingLength);
                mark(seen, player.cardShow, player.showLength);
                mark(seen, player.cardFlower, player.flowerLength);
            }
            for (int tile = 0; tile < 144; tile++) {
                assertTrue("hand " + seed + " lost tile " + tile, seen[tile]);
            }
        }
    }

    private static void mark(boolean[] seen, short[] tiles, int length) {
        // Only the first length entries are counted, since each seat's arrays are fixed in size
        // and hold a length counter beside them.
        for (int i = 0; i < length; i++) {
            seen[tiles[i] % 200] = true;
        }
    }
}
