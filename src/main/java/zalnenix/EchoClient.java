package zalnenix;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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

public class EchoClient extends Jlet implements ActionListener
{
ShellComponent sh = null;
/**
 * Set by initSocket. Its two streams are kept in m_is and m_out, which ListenThread and action
 * share.
 */
private Socket m_soc = null; // 클라이언트 소켓
private String m_server = "127.0.0.1"; // 서버 아이피 주소
private int m_port = 10000; // 서버 포트 주소
InputStream m_is = null; //데이터 수신버퍼
OutputStream m_out = null; //데이터 송신버퍼
TextFieldComponent m_textfield;
TextBoxComponent m_textbox;

protected void destroyApp(boolean unconditional) {}

protected void startApp(String args[])
{
	AnnunciatorComponent m_anc = new AnnunciatorComponent(false);
	m_anc.show();
	load();		// UI 그리기 시작! 
	initSocket(); //소켓 셋팅
}

private void load()
{
	sh = new ShellComponent();
	FormComponent frm = new FormComponent();
	frm.addComponent(new LabelComponent("전달할것 " , null));
	m_textfield = new TextFieldComponent("" , 0 );
	frm.addComponent(m_textfield);
	frm.addComponent(new LabelComponent( "전송받은것"  , null));
	m_textbox = new TextBoxComponent("" , 0 , 50  );
	frm.addComponent( m_textbox);

	sh.addComponent(frm);
	ButtonComponent btn = new ButtonComponent("전송", null); 
	btn.setActionListener(this, null);
	sh.setCommand(btn,false);
	sh.show();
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
				// 소켓생성
				m_soc = URL.find("socket://" + m_server + ":" + m_port);
			}
			catch(Exception e)
			{
				// m_soc stays null here, so the getInputStream call below throws and the outer
				// catch appends its message as well.
				appendTextBox("소켓을 생성할 수 없습니다" ,m_textbox);
			}

			// 데이터 수신용 버퍼생성 
			m_is = m_soc.getInputStream();
			// Buffering lets action push the length byte and the text together with one flush.
			m_out =  new BufferedOutputStream(m_soc.getOutputStream());
			new ListenThread(this).start(); // 듣기 스레드를 생성한다. 
		}
		else
		{
			appendTextBox("인터넷을 연결 할 수 없습니다." ,m_textbox);
		}
	}
	catch(Exception e)
	{
		appendTextBox("클라이언트가 수행을 종료합니다" ,m_textbox);
	}
}

public void action(Component component, Object data)
{ 
	try
	{
		// The prefix is a single byte, so it matches the text's byte length only up to 255. For
		// example, "hi" goes out as 2, 'h', 'i'.
		m_out.write ( (byte)m_textfield.getString().getBytes().length);
		m_out.write( m_textfield.getString().getBytes());
		m_out.flush(); // 길이와 문자를 한번에 보낸다
	}
	catch(Exception e)
	{}
	// The field is cleared even when the write threw.
	m_textfield.setString(""); // 입력이 된 텍스트 필드를 초기화 한다.
}

private void appendTextBox(String str, TextBoxComponent textbox)
{
	char[] msgs = ("\n" + str).toCharArray();
	// Inserting at the current length appends, so each message lands on a new line at the end of
	// the box.
	int index = textbox.getString().length();
	textbox.insert(msgs,0,msgs.length ,index);
}

static class ListenThread extends Thread
{
	
	byte[] readdata;
	private final EchoClient client;
	ListenThread(EchoClient client)
	{
		this.client = client;
		readdata = null;
	}

	
	// 주기적으로 서버로부터 데이터가 있는지 확인하기위해 thread 를 사용합니다.
	public void run() 
	{
			int len = 0;
		while(true)
		{
			try
			{
				// read() returns 0 to 255 for the length, or -1 at end of stream. On -1, new
				// byte[-1] throws and the catch ends the loop.
				len = client.m_is.read(); // 보내는 것이 문자길이이므로.. 서버도 동일하게 해주어야 하겠죠?
				readdata = new byte[len];
				// Makes one read call into the length-sized buffer, and shows the buffer only when
				// that call returned a positive count.
				int readlen = client.m_is.read(readdata);
				if(readlen > 0)
				{
					client.appendTextBox(new String(readdata), client.m_textbox);
				}
			}
			catch(Exception e)
			{
				//클라이언트적으로 서버가 수행을 끝냈을때 이곳으로 들어옵니다.
				break;
			}
		}
	}
}
}
