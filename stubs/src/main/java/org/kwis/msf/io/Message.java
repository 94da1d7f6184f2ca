// Stand-in for WIPI's Message: a datagram's data and its address, "HOST:PORT".
package org.kwis.msf.io;

public class Message
{
	String address;
	byte[] data;

	public Message(String address, byte[] data)
	{
		this.address = address;
		this.data = data;
	}

	public byte[] getData()
	{
		return data;
	}
}
