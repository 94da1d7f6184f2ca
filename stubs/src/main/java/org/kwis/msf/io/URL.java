// Stand-in for WIPI's URL: finds the socket for a URL, over java.net.
package org.kwis.msf.io;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;

public class URL
{
	/**
	 * socket://HOST:PORT[/file] connects to HOST:PORT; serversocket://:PORT listens on PORT;
	 * datagram://:PORT binds a datagram socket to PORT. An empty host is this machine.
	 */
	public static Socket find(String url) throws IOException
	{
		try
		{
			URI uri = new URI(url);
			String authority = uri.getAuthority();
			int port = Integer.parseInt(authority.substring(authority.lastIndexOf(':') + 1));
			InetAddress host = uri.getHost() == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(uri.getHost());
			Socket socket = new Socket();
			switch (uri.getScheme())
			{
				case "socket":
					return new StreamSocket(url, uri, new java.net.Socket(host, port));
				case "serversocket":
					socket.server = new ServerSocket(port, 50, host);
					return socket;
				case "datagram":
					socket.datagram = new DatagramSocket(new InetSocketAddress(host, port));
					return socket;
			}
		}
		catch (URISyntaxException | RuntimeException e)
		{
			throw new IOException("bad URL " + url, e);
		}
		throw new IOException("unknown protocol " + url);
	}
}
