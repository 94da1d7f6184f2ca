package zalnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;
import org.kwis.msp.lcdui.Display;

public class MServerTest
{
	static final int UP = -1, DOWN = -2;

	@Test
	public void listsWhatAConnectionSends() throws Exception
	{
		MServer server = new MServer();
		Thread serving = new Thread(() -> server.startApp(new String[0]));
		serving.setDaemon(true);
		serving.start();
		Await.until(() -> server.card != null);
		for (String text : new String[] { "hello", "yo" }) // each connection lists its own bytes alone
		{
			int items = server.card.m_listsItem.length;
			Socket[] client = new Socket[1];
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
			try (OutputStream out = client[0].getOutputStream())
			{
				out.write(text.getBytes());
				Await.until(() -> server.card.m_listsItem.length == items + 2);
			}
			assertEquals("wating...", server.card.m_listsItem[items].title);
			assertEquals(text, server.card.m_listsItem[items + 1].title.trim());
		}
	}

	@Test
	public void scrollsWithFewerItemsThanFit()
	{
		MServer.MyCard card = new MServer().new MyCard();
		Display.getDefaultDisplay().pushCard(card);
		card.keyNotify(2, DOWN); // paints the list after the move
		assertEquals(0, card.scroll.m_startXItem);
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
		assertEquals(21 - 16, card.scroll.m_startXItem); // 16 items fit in 280 pixels
		card.keyNotify(2, UP);
		assertEquals(4, card.scroll.m_startXItem);
	}
}
