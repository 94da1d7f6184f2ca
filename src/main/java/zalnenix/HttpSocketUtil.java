/*
 * Wraps an HttpSocket, passing every HttpSocket method straight to the wrapped socket, while
 * request performs its own exchange over the socket's raw streams. request writes a hand-built
 * HTTP/1.1 request. readResponse then scans the reply byte by byte, handing each finished line to
 * parseHeader for m_hashHeaders and collecting the bytes after the blank line into contentbytes.
 * The header and body getters read that state, so they only have data after request has run.
 */
package zalnenix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kwis.msf.io.HttpSocket;

public class HttpSocketUtil implements HttpSocket
{

HttpSocket httpsocket = null; 
/**
 * Filled by parseHeader; lines without a colon, such as the status line, are not stored.
 */
public Hashtable m_hashHeaders = new Hashtable(); // 페이지 헤더를 저장할 변수입니다. 
byte[] headerbytes = null; 
byte[] contentbytes = null;

public HttpSocketUtil(HttpSocket httpsocket)
{
	this.httpsocket = httpsocket;
}

public void request(String method)
{
	InputStream is = null;
	OutputStream out = null;
	try
	{	
		is = httpsocket.getInputStream();
		out = httpsocket.getOutputStream();
		String url_path = getURL_path(httpsocket.getURL());
		// Sends e.g. "GET /rw/30 HTTP/1.1", a Host line with host and port, and Connection: close,
		// which asks the server to end the stream after its reply so readResponse reaches -1.
		out.write( (method + " " + url_path + " HTTP/1.1\r\nHost: " + httpsocket.getHost() + ":" + httpsocket.getPort() + "\r\nConnection: close\r\n\r\n").getBytes());
		out.flush();
		readResponse(is);
	}
	catch(Exception e)
	{
		System.out.println("Exception " + e.getMessage());
	}
	finally
	{
		// Each close sits in its own try, so a null or failing stream does not stop the others
		// from being closed.
		try
		{
			is.close();
		}
		catch(Exception e)
		{}
		try
		{
			out.close();
		}
		catch(Exception e)
		{}
		try
		{
			httpsocket.close();
		}
		catch(Exception e)
		{}
	}
}
 /**
 * 페이지 헤더 정보를 리턴합니다.
 * @return : m_hashHeaders 
    */
public Hashtable getHeaders()
{
	return m_hashHeaders;
}

/**
 * 헤더의 헤더 Key 값이다. 
 * @return : String[]
    */
public String[] getHeaderKeys()
{
	String[] keys = new String[m_hashHeaders.size()];
	int index = 0;
	// Order follows Hashtable enumeration, not the order in which the headers arrived. An empty
	// table gives an empty array.
	for(Enumeration e = m_hashHeaders.keys(); e.hasMoreElements();)
	{
		keys[index] = (String)e.nextElement();
		index++;
	}
	return keys;
}

/**
 * 헤더의 Value 값을 리턴한다.  
 * @return : String
    */
public String getHeaderValue(String key)
{
	String headervalue = null;
	String s_key = null;
	Enumeration enu_key = m_hashHeaders.keys();
	Enumeration enu_value = m_hashHeaders.elements();
	// Relies on keys() and elements() visiting entries in the same order, so each value pairs with
	// its key. Returns null when no key is equal.
	for(; enu_key.hasMoreElements();)
	{
		s_key = (String)enu_key.nextElement();
		headervalue = (String)enu_value.nextElement();

		if (s_key.equals(key))
		{
			return headervalue;
		}
	}
	return null;
}

/**
 * 컨텐츠 영역만을 리턴하는 메소드
 * @return : String
    */
public String getBody()
{
	// contentbytes stays null when nothing followed the blank line or request has not run; in that
	// case this method and getContentLength throw.
	return new String(contentbytes);
}



/**
 * 컨텐츠의 길이를 리턴한다. 
 * @return : int
    */
public int getContentLength()
{
	return contentbytes.length;
}



private void readResponse(InputStream is)
{
	// Header states: 0 inside a line, 1 after CR, 2 after CRLF, 3 after CRLF then CR, and 4 after
	// a blank line, which switches to body mode.
	int stat = 0;       // 0 : 시작, 1 : \r 처리결과 , 2 \n , 3 \r , 4 : 완료
	int readlen = 0;
	boolean iscontent = false;
	boolean bEnd = true;
	byte[] abuff = null;
	int i = 0;
	while (bEnd)
	{
		try
		{
			int a = is.read();

			// Prints each byte as a number. The first row holds 16 values; because i restarts at 0
			// and is then incremented, later rows hold 15, with a dash before the value printed
			// when i is 8.
			if(i == 8)
			{
				System.out.print("-" + a);
			}
			else if(i == 15)
			{
				i = 0;
				System.out.println(" " + a);
			}
			else
			{
				System.out.print(" " + a);
			}
			i++;

			//HTML 부분의 처리
			if(iscontent)
			{
				if(a == -1)
				{
					bEnd = false; // 스트림의 끝, 대기를 중단한다.
				}
				else
				{
					// Each body byte is appended until read returns -1.
					contentbytes = addData2Chain(contentbytes, (byte)a );
				}
				continue;
			}
			else
			{
				switch (a)
				{
					// A CR right after a CRLF means a blank line: the pending line is parsed, and
					// the next LF ends the headers.
					case '\r':
						if(stat == 0){ stat = 1; }
						else if(stat == 2)
						{
							System.out.println("");
							parseHeader(abuff);
							abuff = null;
							stat = 3;
						}
					break;

					case '\n':
						if(stat == 1){ stat = 2; }
						else if(stat == 3){ stat = 4; iscontent = true; }
					break;

					case -1: 
						bEnd = false; // 스트림의 끝, 대기를 중단한다. 
					break;

					// Any other byte after CRLF starts a new line, so the finished line in abuff
					// is parsed first; the current byte then becomes the first byte of the new
					// abuff.
					default :
						if(stat == 2)
						{
							System.out.println("");
							parseHeader(abuff);
							abuff = null;
						}

						stat = 0;
					break;
				}

				headerbytes = addData2Chain(headerbytes, (byte)a );
				// abuff holds the current line including its CR and LF; parseHeader drops the
				// final byte.
				abuff = addData2Chain(abuff, (byte)a );
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception ");
			bEnd = false; // 읽을 수 없으면 대기를 중단한다.
		}
	}
}

/**
 *  헤더영역(블럭)의 데이타 저장
 * @return : void 
 * @param : byte[] buff - 헤더 단위 (:)로 구분 
    */
private void parseHeader(byte[] buff)
{
	byte[] realheader_byte = null;

	// For a line of two bytes or fewer, the copy target stays null and arraycopy throws, which
	// readResponse's catch turns into the end of reading.
	if(buff.length > 2)
	{
		realheader_byte = new byte[(buff.length - 1)];
	}
	System.arraycopy(buff, 0, realheader_byte, 0, realheader_byte.length);

	String headerstr = new String(realheader_byte);

	int index = headerstr.indexOf(":");

	if(index != -1)
	{
		String key = headerstr.substring(0, index);
		// Skips the colon and the one character after it, then trim removes the trailing CR. For
		// example, "Content-Type: text/html\r" gives key "Content-Type" and value "text/html".
		String value = headerstr.substring((index + 2)).trim( );    
		m_hashHeaders.put(key, value);
	}
}

private String getURL_path(String url)
{
	System.out.println(" url=" + url);
	int firstindex = 0;
	int endIndex = 0;
	String path = null;

	firstindex = url.indexOf( "//" ) + 3;
	path = url.substring(firstindex);
	endIndex = path.indexOf( "/" );
	path = path.substring(endIndex);
	return path;
}

/**
 * Returns a new array one byte longer with add at the end, e.g. {1,2} plus 3 gives {1,2,3}, and
 * null plus 5 gives {5}. Every call copies the whole array.
 */
public static byte[] addData2Chain(byte[] original, byte add)
{
	byte[] array = null;
	if(original != null)
	{
		int index = 0;
		array = new byte[(original.length + 1)];

		for(index = 0; (index < original.length); index++)
		{
			array[index] = original[index];
		}
		array[index] = add;

		return array;
	}
	else
	{
		array = new byte[1];
		array[0] = add;
		return array;
	}
}

/**
 * From here on, each interface method only forwards to the wrapped socket.
 */
public void close() throws IOException
{
	httpsocket.close();
}

public InputStream getInputStream() throws IOException
{
	return httpsocket.getInputStream();
}

public OutputStream getOutputStream() throws IOException
{
	return httpsocket.getOutputStream();
}

public String getURL()
{
	return httpsocket.getURL();
}

public String getProtocol()
{
	return httpsocket.getProtocol();
}

public String getHost()
{
	return httpsocket.getHost();
}

public String getFile()
{
	return httpsocket.getFile();
}

public String getRef()
{
	return httpsocket.getRef();
}

public String getQuery()
{
	return httpsocket.getQuery();
}

public int getPort()
{
	return httpsocket.getPort();
}

public String getRequestMethod()
{
	return httpsocket.getRequestMethod();
}

public void setRequestMethod(String method ) throws IOException
{
	httpsocket.setRequestMethod( method );
}

public String getRequestProperty(String key)
{
	return httpsocket.getRequestProperty( key );
}

public void setRequestProperty(String key, String value) throws IOException
{
	httpsocket.setRequestProperty( key, value );
}

public int getResponseCode() throws IOException
{
	return httpsocket.getResponseCode();
}

public String getResponseMessage() throws IOException
{
	return httpsocket.getResponseMessage();
}

public long getLength()
{
	return httpsocket.getLength();
}

public String getType()
{
	return httpsocket.getType();
}

public String getEncoding()
{
	return httpsocket.getEncoding();
}

public long getExpiration()
{
	return httpsocket.getExpiration();
}

public long getDate()
{
	return httpsocket.getDate();
}

public long getLastModified()
{
	return httpsocket.getLastModified();
}

public String getHeaderField(String name)
{
	return httpsocket.getHeaderField(name);
}

public void setProxy(String host, int port) throws IOException
{
	httpsocket.setProxy(host, port);
}

public boolean isRelocatable()
{
	return httpsocket.isRelocatable();
}

public HttpSocket relocation() throws IOException
{
	return httpsocket.relocation();
}
}
