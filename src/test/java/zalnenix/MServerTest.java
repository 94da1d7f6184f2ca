/*
 * Checks the MServer Jlet and the ScrollList it fills. A server whose port 10000 is taken ends
 * with three items, the last being its stop message. A running server lists a "wating..." item and
 * then every byte a connection sends, and closes that connection. Two card tests check how the
 * scroll start moves with the DOWN and UP keys, and a ScrollList test checks that wrapping keeps
 * the text whole.
 */
package zalnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.kwis.msp.lcdui.Display;

public class MServerTest
{
	/**
	 * These codes are mapped to game actions 1 and 6 by the stub Display.getGameAction.
	 */
	static final int UP = -1, DOWN = -2;

	@Test(timeout = 30000)
	public void listsWhatAConnectionSends() throws Exception
	{
		MServer busy = new MServer();
		// Holding port 10000 makes the first server's listen fail; the wait keeps the port held
		// until the failure is listed.
		try (ServerSocket other = new ServerSocket(10000, 50, InetAddress.getLoopbackAddress()))
		{
			busy.startApp(new String[0]);
			Await.until(() -> busy.card.m_listsItem.length == 3);
		}
		assertEquals("서버가 수행을 종료합니다.", busy.card.m_listsItem[2].title);
		MServer server = new MServer();
		server.startApp(new String[0]); // returns: the server waits on a thread of its own
		for (String text : new String[] { "hello world!", "yo" }) // each connection lists all it sends, and only that
		{
			// Remembers the item count so that only the items added for this connection are
			// checked.
			int items = server.card.m_listsItem.length;
			Socket[] client = new Socket[1];
			// Connecting is retried because the server listens on its own thread and may not be
			// listening yet, or may still be handling the previous connection.
			Await.until(() -> {
				try
				{
					client[0] = new Socket("127.0.0.1", 10000);
					return true;
				}
				catch (IOException e)
				{
					return false;
				}
			});
			client[0].getOutputStream().write(text.getBytes());
			// Ending the output gives the server end of stream, after which it is expected to
			// close, and the read below sees -1.
			client[0].shutdownOutput();
			assertEquals(-1, client[0].getInputStream().read()); // the server closes the connection
			StringBuilder listed = new StringBuilder();
			// Joins every item after the "wating..." item; a second connection must add only its
			// own text.
			Arrays.stream(server.card.m_listsItem, items + 1, server.card.m_listsItem.length).forEach(item -> listed.append(item.title));
			assertEquals("wating...", server.card.m_listsItem[items].title);
			assertEquals(text, listed.toString());
			client[0].close();
		}
	}

	@Test
	public void wrapsTextOfManyLines()
	{
		// Each copy is 49 characters, so the text is 196 characters; joining the wrapped items
		// must give it back with nothing lost or added.
		String text = "one two three four five six seven eight nine ten ".repeat(4); // over twenty lines
		StringBuilder joined = new StringBuilder();
		for (ListItem item : ScrollList.getItemArray(text, 30, null))
			joined.append(item.title);
		assertEquals(text, joined.toString());
	}

	@Test
	public void scrollsWithFewerItemsThanFit()
	{
		// MyCard is an inner class, so it needs an MServer, but startApp is not run and no socket
		// is opened.
		MServer.MyCard card = new MServer().new MyCard();
		// The stub Display paints only its top card, so the card must be pushed for keyNotify's
		// repaint to draw.
		Display.getDefaultDisplay().pushCard(card);
		card.keyNotify(2, DOWN); // paints the list after the move
		assertEquals(0, card.scroll.m_startXItem);
		// Key 90 is not one of the stub's mapped codes, so getGameAction passes it through
		// unchanged.
		card.keyNotify(2, 90);
		assertTrue(card.m_listsItem[0].isActive);
	}

	@Test
	public void scrollsWithMoreItemsThanFit()
	{
		MServer.MyCard card = new MServer().new MyCard();
		Display.getDefaultDisplay().pushCard(card);
		for (int i = 0; i < 20; i++)
			card.addItem("item " + i);
		card.keyNotify(2, DOWN);
		assertEquals(1, card.scroll.m_startXItem);
		for (int i = 0; i < 10; i++)
			card.keyNotify(2, DOWN);
		// Repeated DOWN presses stop at 21 - 16 = 5 and go no further, so the last item stays on
		// screen.
		assertEquals(21 - 16, card.scroll.m_startXItem); // 16 items fit in 280 pixels
		card.keyNotify(2, UP);
		assertEquals(4, card.scroll.m_startXItem);
	}
}
