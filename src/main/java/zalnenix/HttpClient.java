package zalnenix;

import org.kwis.msf.io.HttpSocket;
import org.kwis.msf.io.Network;
import org.kwis.msf.io.URL;
import org.kwis.msp.lcdui.Jlet;

public class HttpClient extends Jlet
{

HttpSocketUtil httputil = null;

protected void destroyApp(boolean unconditional) {}

protected void startApp(String args[])
{
	initSocket();
}

private void initSocket()
{
	try
	{
		int ret = Network.connect();
		if (ret != -1)
		{
			try
			{
				HttpSocket socket  = (HttpSocket)URL.find("socket://127.0.0.1:80/rw/30"); 
				socket.getInputStream();
				httputil = new HttpSocketUtil(socket);
			}
			catch(Exception e)
			{
				System.out.println("소켓을 생성할 수 없습니다. " + e.getMessage());
			}

			// request reads the whole response and closes the socket, so the headers are taken
			// from HttpSocketUtil's table afterwards.
			httputil.request("GET");
			//헤더 값들을 루프를 돌면서 출력합니다. 
			String[] headerKeys = httputil.getHeaderKeys();
			for(int i = 0; i < headerKeys.length; i++)
			{
				String headerValue = httputil.getHeaderValue(headerKeys[i]);
				System.out.println(headerKeys[i] + ":" + headerValue);
			}
		}
		else
		{
			System.out.println("인터넷을 연결 할 수 없습니다.");
		}
	}
	catch(Exception e)
	{
		System.out.println("인터넷을 초기화 할 수 없습니다. ");
	}
}
}
