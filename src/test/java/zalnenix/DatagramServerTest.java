/*
 * Checks the datagram server Jlet in two steps. While port 5001 is already taken, starting the
 * server must show the socket error and leave no listening thread behind. Once the port is free, a
 * peer's datagrams must each come back reversed, with the server's text box showing the last
 * input.
 */
package zalnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

public class DatagramServerTest
{
	@Test
	public void answersEachDatagramReversed() throws Exception
	{
		InetAddress local = InetAddress.getLoopbackAddress();
		DatagramServer server = new DatagramServer();
		server.startApp(new String[0]);
		// Binding 5001 first makes the server's own bind on that port fail, so the error path
		// runs.
		try (DatagramSocket other = new DatagramSocket(new InetSocketAddress(local, 5001)))
		{
			server.action(null, null); // 서버시작 on a port in use
		}
		assertEquals("소켓을 생성할 수 없습니다. ", server.m_textbox.getString());
		// getAllStackTraces lists only live threads, so this proves the failed start left no
		// ListenThread running.
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DatagramServer.ListenThread));
		try (DatagramSocket peer = new DatagramSocket(new InetSocketAddress(local, 5000)))
		{
			// A missing reply then makes receive throw after five seconds instead of blocking the
			// test forever.
			peer.setSoTimeout(5000);
			server.action(null, null); // 서버시작, on the port in the field: 5001
			assertEquals("서버를 시작 하였습니다. ", server.m_textbox.getString());
			for (String text : new String[] { "hello", "hello world" }) // the second is longer than the first reply
			{
				peer.send(new DatagramPacket(text.getBytes(), text.length(), local, 5001));
				DatagramPacket reply = new DatagramPacket(new byte[100], 100);
				// The reply arrives on this same socket, bound to port 5000.
				peer.receive(reply);
				// Only reply.getLength() bytes are compared, so "hello" must come back as exactly
				// "olleh", with nothing left over from the buffer.
				assertEquals(new StringBuilder(text).reverse().toString(), new String(reply.getData(), 0, reply.getLength()));
				assertEquals("크라이언트 입력 : " + text, server.m_textbox.getString());
			}
		}
	}
}
