/*
 * Runs EchoClient against a one-shot echo server on loopback port 10000. The typed text must be
 * sent, the field cleared and the echo shown after a newline, and the listening thread must end
 * once the server closes. A second test starts the client with nothing listening and expects the
 * socket error.
 */
package zalnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class EchoClientTest
{
	@Test
	public void sendsTextAndShowsItsEcho() throws Exception
	{
		// Binding to loopback before startApp means the client's connection is queued even if
		// accept has not run yet.
		try (ServerSocket echo = new ServerSocket(10000, 50, InetAddress.getLoopbackAddress()))
		{
			Thread echoing = new Thread(() -> {
				try (Socket s = echo.accept())
				{
					byte[] sent = new byte[100];
					s.getOutputStream().write(sent, 0, s.getInputStream().read(sent)); // one read: length and text
				}
				catch (IOException e)
				{
				}
			});
			// A daemon thread cannot keep the JVM alive if the client never connects and accept
			// stays blocked.
			echoing.setDaemon(true);
			echoing.start();
			EchoClient client = new EchoClient();
			client.startApp(new String[0]);
			client.m_textfield.setString("안녕 hi");
			client.action(null, null);
			// The field is cleared at once by action, so this needs no waiting, unlike the echo
			// below.
			assertEquals("", client.m_textfield.getString());
			Await.until(() -> client.m_textbox.getString().equals("\n안녕 hi"));
			// the server has closed the connection: the listening thread ends
			Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof EchoClient.ListenThread));
		}
	}

	@Test
	public void saysSoWhenNoServerListens()
	{
		// Port 10000 is closed by then, because the first test's try-with-resources released it,
		// and the error shows as soon as startApp returns.
		EchoClient client = new EchoClient();
		client.startApp(new String[0]);
		assertTrue(client.m_textbox.getString().startsWith("\n소켓을 생성할 수 없습니다"));
	}
}
