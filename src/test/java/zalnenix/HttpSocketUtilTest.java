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
	@Test
	public void requestsThePathAndParsesTheResponse() throws Exception
	{
		try (ServerSocket http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
		{
			String[] requestLine = new String[1];
			Thread serving = new Thread(() -> {
				try (Socket s = http.accept())
				{
					BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
					requestLine[0] = request.readLine();
					while (!request.readLine().isEmpty());
					s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nX-Id: 7\r\n\r\nthirty".getBytes());
				}
				catch (IOException e)
				{
				}
			});
			serving.start();
			HttpSocketUtil util = new HttpSocketUtil((HttpSocket)URL.find("socket://127.0.0.1:" + http.getLocalPort() + "/rw/30"));
			util.request("GET");
			serving.join();
			assertEquals("GET /rw/30 HTTP/1.1", requestLine[0]);
			String[] keys = util.getHeaderKeys();
			Arrays.sort(keys);
			assertArrayEquals(new String[] { "Content-Type", "X-Id" }, keys);
			assertEquals("text/plain", util.getHeaderValue("Content-Type"));
			assertEquals("7", util.getHeaderValue("X-Id"));
			assertEquals("thirty", util.getBody());
			assertEquals(6, util.getContentLength());
		}
	}
}
