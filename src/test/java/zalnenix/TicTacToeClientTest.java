/*
 * Tests TicTacToeClient in two ways. One test plays a whole game between two clients through the
 * stub TTTServer on port 5002, then a restart and a player leaving. The other drives a single card
 * with no network, feeding opponent moves straight into ListenThread.routine. It checks a win, a
 * refused move on a taken cell, a draw on a full board, and that the counts are read back from the
 * rankdata file.
 */
package zalnenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.kwis.msp.lcdui.Card;
import org.kwis.msp.lcdui.Display;

import stub.TTTServer;

public class TicTacToeClientTest
{
	/**
	 * These codes are mapped by the stub Display.getGameAction to UP/DOWN/LEFT/RIGHT/FIRE/CLEAR
	 * actions.
	 */
	static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, CLEAR = -16;

	@Before
	public void newRankDataBase()
	{
		// Removes the stored ranks before each test, so the counts checked below start at zero.
		new File("rankdata").delete();
	}

	@Test
	public void wholeGameThroughTheServer() throws Exception
	{
		// Binding before the thread starts lets both clients connect without waiting on the
		// server.
		ServerSocket socket = new ServerSocket(5002, 50, InetAddress.getLoopbackAddress());
		Thread server = new Thread(() -> {
			try
			{
				TTTServer.serve(socket);
			}
			catch (IOException e)
			{
			}
		});
		// The serve loop is never stopped, so a daemon thread keeps it from holding the JVM open.
		server.setDaemon(true);
		server.start();
		TicTacToeClient first = start();
		Await.until(() -> "상대를 기다리는".equals(first.card.svrmsg1));
		TicTacToeClient second = start();
		Await.until(() -> "후수 입니다.".equals(second.card.svrmsg2) && "두실 차례입니다.".equals(first.card.svrmsg2));
		// Cells are numbered 0 to 8 row by row; the cursor starts at 0, DOWN adds 3 and RIGHT adds
		// 1.
		press(first, LEFT, FIRE); // 0: nothing is left of it
		Await.until(() -> second.game.m_gameMyturn);
		assertEquals("두실차례입니다.", second.card.svrmsg1);
		press(second, DOWN, FIRE); // 3
		Await.until(() -> first.game.m_gameMyturn);
		press(first, RIGHT, FIRE); // 1
		Await.until(() -> second.game.m_gameMyturn);
		press(second, RIGHT, FIRE); // 4
		Await.until(() -> first.game.m_gameMyturn);
		press(first, RIGHT, FIRE); // 2: three in a row
		// isWin is 1 for a win, 2 for a loss and 3 for a draw, as the asserts in both tests show.
		assertEquals(1, first.game.isWin);
		assertEquals(1, first.game.wincnt);
		Await.until(() -> second.game.isWin == 2);
		// In each client's board, 1 marks its own moves and 2 the opponent's: first's row 0-1-2
		// shows as 2, second's cells 3 and 4 as 1.
		assertArrayEquals(new int[] { 2, 2, 2, 1, 1, 0, 0, 0, 0 }, second.game.columns);
		assertEquals(1, second.game.losecnt);
		press(second, FIRE); // a key after the end starts a new game on both
		Await.until(() -> first.game.isWin == 0);
		press(second, CLEAR); // second leaves
		Await.until(() -> "상대방이 나갔습니다.".equals(first.card.svrmsg1));
	}

	@Test
	public void linesWinFullBoardDrawsAndRanksAreKept() throws Exception
	{
		TicTacToeClient client = new TicTacToeClient();
		// A card built directly skips startApp, so no StartCard is shown and no server is joined.
		client.card = new TicTacToeClient.MyCard(client);
		// The opponent takes the diagonal 2-4-6, so this client loses, and losecnt becomes 1.
		opponent(client, 2, 4, 6);
		assertEquals(2, client.game.isWin);
		press(client, FIRE); // new game
		assertEquals(0, client.game.isWin);
		opponent(client, 0);
		mine(client, 0); // taken: still my turn
		assertEquals("바꿀수 없습니다", client.card.svrmsg1);
		assertTrue(client.game.m_gameMyturn);
		mine(client, 4);
		opponent(client, 8);
		mine(client, 2);
		opponent(client, 6);
		mine(client, 3);
		opponent(client, 5);
		mine(client, 7);
		assertEquals(0, client.game.isWin);
		// This fills the ninth cell: the opponent holds 0, 1, 5, 6 and 8 and this client holds 2,
		// 3, 4 and 7, with no line of three for either, so the game is a draw.
		opponent(client, 1);
		assertEquals(3, client.game.isWin);
		// A new client reads its counts back from the file, which now holds one loss and one draw.
		TicTacToeClient restarted = new TicTacToeClient();
		assertEquals(0, restarted.game.wincnt);
		assertEquals(1, restarted.game.losecnt);
		assertEquals(1, restarted.game.drawcnt);
	}

	/** Starts the Jlet as the phone does; a key on its start card shows the board and joins the server. */
	private static TicTacToeClient start()
	{
		TicTacToeClient client = new TicTacToeClient();
		client.startApp(new String[0]);
		Card startCard = Display.getDefaultDisplay().getTopCard();
		assertTrue(startCard instanceof TicTacToeClient.StartCard);
		// Any key on the start card moves on to the board; '5' is simply one such key.
		startCard.keyNotify(1, '5');
		return client;
	}

	private static void press(TicTacToeClient client, int... keys)
	{
		for (int key : keys)
			client.card.keyNotify(2, key);
	}

	private static void mine(TicTacToeClient client, int column)
	{
		// Setting the cursor directly skips the arrow presses a real player would make.
		client.game.rectpos = column;
		press(client, FIRE);
	}

	/** The opponent's moves, as the server passes them on. */
	private static void opponent(TicTacToeClient client, int... columns) throws Exception
	{
		// routine is called on the test thread, with the thread never started, passing the cell
		// number as text in an M_SELECT message.
		for (int column : columns)
			new TicTacToeClient.ListenThread(client).routine(TTTProtocol.M_SELECT, "" + column);
	}
}
