// Stand-in for WIPI's Network: the stand-in phone is always online.
package org.kwis.msf.io;

public class Network
{
	/** @return -1 when the phone can't go online; never, here */
	public static int connect()
	{
		return 0;
	}
}
