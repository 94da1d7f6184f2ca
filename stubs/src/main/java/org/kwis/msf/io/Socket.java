// Stand-in for WIPI's Socket, over java.net: a TCP connection, a listening socket or a datagram socket, as URL.find made it.
package org.kwis.msf.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;

public class Socket
{
	java.net.Socket stream;
	ServerSocket server;
	DatagramSocket datagram;

	public InputStream getInputStream() throws IOException
	{
		return stream.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return stream.getOutputStream();
	}

	public void close() throws IOException
	{
		for (Closeable socket : new Closeable[] { stream, server, datagram })
			if (socket != null)
				socket.close();
	}

	/** Waits for the next connection to the listening socket. */
	public Socket accept() throws IOException
	{
		Socket socket = new Socket();
		socket.stream = server.accept();
		return socket;
	}

	/** Waits for one datagram and puts it in the message's data, as much as that holds, with zeros after it. */
	public void recv(Message message) throws IOException
	{
		DatagramPacket packet = new DatagramPacket(message.data, message.data.length);
		datagram.receive(packet);
		Arrays.fill(message.data, packet.getLength(), message.data.length, (byte)0);
	}

	/** Sends the message's data to its address. */
	public void send(Message message) throws IOException
	{
		int colon = message.address.lastIndexOf(':');
		InetSocketAddress to = new InetSocketAddress(message.address.substring(0, colon), Integer.parseInt(message.address.substring(colon + 1)));
		datagram.send(new DatagramPacket(message.data, message.data.length, to));
	}
}
