/*
 * Runs a UDP server on the handset. The user types a port and presses the button, which opens a
 * datagram socket on that port and starts ListenThread. ListenThread blocks until each packet
 * arrives, shows its text in the text box, and sends the text back reversed to a fixed local
 * address. m_udpsocket and m_textbox are shared between the UI thread and the listener.
 */
package zalnenix;

import org.kwis.msf.io.Message;
import org.kwis.msf.io.Network;
import org.kwis.msf.io.Socket;
import org.kwis.msf.io.URL;
import org.kwis.msp.lcdui.Jlet;
import org.kwis.msp.lwc.ActionListener;
import org.kwis.msp.lwc.AnnunciatorComponent;
import org.kwis.msp.lwc.ButtonComponent;
import org.kwis.msp.lwc.Component;
import org.kwis.msp.lwc.FormComponent;
import org.kwis.msp.lwc.LabelComponent;
import org.kwis.msp.lwc.ShellComponent;
import org.kwis.msp.lwc.TextBoxComponent;
import org.kwis.msp.lwc.TextFieldComponent;

public class DatagramServer extends Jlet implements ActionListener
{
/**
 * Stays null until initSocket succeeds. action reads it to pick the status message, and
 * ListenThread uses it for both recv and send.
 */
Socket m_udpsocket = null;
ShellComponent sh = null;
TextFieldComponent m_textfield = null;
TextBoxComponent m_textbox = null;
ButtonComponent btn = null;

protected void destroyApp(boolean unconditional) {}

protected void startApp(String args[])
{
	AnnunciatorComponent m_anc = new AnnunciatorComponent(false);
	m_anc.show();
	load();
}

private void load()
{
	sh = new ShellComponent();
	sh.setTitle("UDP SERVER");
	FormComponent frm = new FormComponent();
	frm.addComponent(new LabelComponent("서버포트" , null));
	// Default port text. It is read only when the button is pressed, so any edit made before then
	// takes effect.
	m_textfield = new TextFieldComponent("5001" , 1 );
	frm.addComponent(m_textfield);
	m_textbox = new TextBoxComponent("" , 0 , 50  );
	frm.addComponent( m_textbox);

	sh.addComponent(frm);
	ButtonComponent btn = new ButtonComponent("서버시작", null); 
	btn.setActionListener(this, null);
	sh.setCommand(btn,false);
	sh.show();
}

private void initSocket()
{
	try
	{
		// 네트워크를 초기화
		int ret = Network.connect();
		if (ret != -1)
		{
			try
			{
				// 소켓생성
				String port = m_textfield.getString().trim();
				m_udpsocket = URL.find("datagram://:" + port);
			}
			catch(Exception e)
			{
				System.out.println("소켓을 생성할 수 없습니다. ");
				// Returning here skips starting the listener and leaves m_udpsocket null.
				return;
			}
			new ListenThread(this).start(); //데이터 대기! 
		}
		else
		{
			System.out.println("인터넷을 연결 할 수 없습니다.");
		}
	}
	catch(Exception e)
	{
		System.out.println("클라이언트가 수행을 종료합니다");
	}
}

public void action(Component component, Object data)
{ 
	try
	{
		initSocket();
	}
	catch(Exception e)
	{}
	// The status depends only on whether a socket exists after initSocket.
	m_textbox.setString(m_udpsocket != null ? "서버를 시작 하였습니다. " : "소켓을 생성할 수 없습니다. ");
}

static class ListenThread extends Thread //클라이언트로 부터 패킷을 받을때 까지 lock
{
	Message m_udpdatagram;
	private final DatagramServer server;

	public ListenThread(DatagramServer server)
	{
		this.server = server;
		m_udpdatagram = null;
	}

	public void run()
	{
		byte[] rcvdata = new byte[200];
		m_udpdatagram = new Message("127.0.0.1", rcvdata);
		while(true) 	// 클라이언트 접속 대기
		{
			try
			{ 
				System.out.println("waiting...");
				// Blocks until a packet arrives, then refills the same 200-byte buffer held by the
				// Message.
				server.m_udpsocket.recv(m_udpdatagram); 

				byte[] rcv = m_udpdatagram.getData();
				server.m_textbox.setString("크라이언트 입력 : " + new String(rcv).trim());
				response(new String(rcv));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void response(String text)
	{
			StringBuffer sb = new StringBuffer(text);
			// Reversing before trimming works as follows: for "abc" the string is "abc" followed
			// by NUL padding. Reversed, it becomes the padding then "cba", and trim strips the
			// leading NULs to leave "cba".
			String rtn = new String(sb.reverse());
			rtn = rtn.trim();
			try
			{
				byte[] sendbuf = rtn.getBytes();
				Message reply = new Message("127.0.0.1:5000", sendbuf); // 보낼 아이피, 포트
				server.m_udpsocket.send(reply); // 전송 시작
			}
			catch(Exception e)
			{
				System.out.println("Datagram을 생성할 수 없습니다. ");
			}
	}
	}

}
