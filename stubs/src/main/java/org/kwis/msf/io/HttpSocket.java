// Stand-in for WIPI's HttpSocket: the members that HttpSocketUtil delegates to.
package org.kwis.msf.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpSocket
{
	void close() throws IOException;
	InputStream getInputStream() throws IOException;
	OutputStream getOutputStream() throws IOException;
	String getURL();
	String getProtocol();
	String getHost();
	String getFile();
	String getRef();
	String getQuery();
	int getPort();
	String getRequestMethod();
	void setRequestMethod(String method) throws IOException;
	String getRequestProperty(String key);
	void setRequestProperty(String key, String value) throws IOException;
	int getResponseCode() throws IOException;
	String getResponseMessage() throws IOException;
	long getLength();
	String getType();
	String getEncoding();
	long getExpiration();
	long getDate();
	long getLastModified();
	String getHeaderField(String name);
	void setProxy(String host, int port) throws IOException;
	boolean isRelocatable();
	HttpSocket relocation() throws IOException;
}
