// Stand-in for the socket that WIPI's URL.find gives for socket://: a TCP connection that is an HttpSocket.
// Nothing parses a response on a raw socket, so the response members answer "unknown".
package org.kwis.msf.io;

import java.net.URI;
import java.util.Hashtable;

class StreamSocket extends Socket implements HttpSocket
{
	private final String url;
	private final URI uri;
	private String method = "GET";
	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	StreamSocket(String url, URI uri, java.net.Socket stream)
	{
		this.url = url;
		this.uri = uri;
		this.stream = stream;
	}

	public String getURL() { return url; }
	public String getProtocol() { return uri.getScheme(); }
	public String getHost() { return uri.getHost(); }
	public String getFile() { return uri.getPath(); }
	public String getRef() { return uri.getFragment(); }
	public String getQuery() { return uri.getQuery(); }
	public int getPort() { return uri.getPort(); }
	public String getRequestMethod() { return method; }
	public void setRequestMethod(String method) { this.method = method; }
	public String getRequestProperty(String key) { return properties.get(key); }
	public void setRequestProperty(String key, String value) { properties.put(key, value); }
	public int getResponseCode() { return -1; }
	public String getResponseMessage() { return null; }
	public long getLength() { return -1; }
	public String getType() { return null; }
	public String getEncoding() { return null; }
	public long getExpiration() { return 0; }
	public long getDate() { return 0; }
	public long getLastModified() { return 0; }
	public String getHeaderField(String name) { return null; }
	public void setProxy(String host, int port) {}
	public boolean isRelocatable() { return false; }
	public HttpSocket relocation() { return null; }
}
