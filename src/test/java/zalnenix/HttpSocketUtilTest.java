/*
 * Runs HttpSocketUtil against a local server that takes two connections. The first connection
 * records the request line and Host header, then answers a short HTTP/1.0 response whose headers,
 * body and length must be parsed. The second connection is reset after the request is read, and
 * request must still return. The test timeout bounds the blocking reads on both sides.
 */
package zalnenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.kwis.msf.io.HttpSocket;
import org.kwis.msf.io.URL;

public class HttpSocketUtilTest
{
	@Test(timeout = 20000)
	public void requestsThePathAndParsesTheResponse() throws Exception
	{
		// Port 0 lets the system pick a free port, which the URL below then uses.
		try (ServerSocket http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
		{
			// The array lets the lambda hand the first two request lines back to the test thread.
			String[] request = new String[2];
			Thread serving = new Thread(() -> {
				for (int i = 0; i < 2; i++)
					try (Socket s = http.accept())
					{
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						request[0] = in.readLine();
						request[1] = in.readLine();
						while (!in.readLine().isEmpty());
						if (i == 0)
							s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nX-Id: 7\r\n\r\nthirty".getBytes());
						else
							s.setSoLinger(true, 0); // the connection breaks off: reading the response fails
					}
					catch (IOException e)
					{
					}
			});
			serving.start();
			String url = "socket://127.0.0.1:" + http.getLocalPort() + "/rw/30";
			HttpSocketUtil util = new HttpSocketUtil((HttpSocket)URL.find(url));
			util.request("GET");
			assertEquals("GET /rw/30 HTTP/1.1", request[0]);
			assertEquals("Host: 127.0.0.1:" + http.getLocalPort(), request[1]);
			String[] keys = util.getHeaderKeys();
			Arrays.sort(keys);
			assertArrayEquals(new String[] { "Content-Type", "X-Id" }, keys);
			assertEquals("text/plain", util.getHeaderValue("Content-Type"));
			assertEquals("7", util.getHeaderValue("X-Id"));
			assertEquals("thirty", util.getBody());
			// The expected length comes from the body: "thirty" has 6 characters, and the response
			// has no Content-Length header.
			assertEquals(6, util.getContentLength());
			new HttpSocketUtil((HttpSocket)URL.find(url)).request("GET"); // returns
			// Waits until both connections have been served, so the server thread has ended before
			// the socket is closed.
			serving.join();
		}
	}
}
