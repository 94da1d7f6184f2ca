/*
 * Shows a scrolling list card, then runs a TCP server on port 10000 in a background thread. The
 * server handles one connection at a time: it adds each chunk of received bytes to the card as a
 * new list item, then accepts the next client once the current one ends its stream. draw runs
 * before the thread starts, so card exists when the server reports through addItem.
 */
package zalnenix;

import java.io.InputStream;

import org.kwis.msf.io.Network;
import org.kwis.msf.io.Socket;
import org.kwis.msf.io.URL;
import org.kwis.msp.lcdui.Card;
import org.kwis.msp.lcdui.Display;
import org.kwis.msp.lcdui.Graphics;
import org.kwis.msp.lcdui.Image;
import org.kwis.msp.lcdui.Jlet;
import org.kwis.msp.lwc.AnnunciatorComponent;

public class MServer extends Jlet
{
private Socket m_serversoc = null;
private Socket m_soc = null;
private int m_port = 10000;
InputStream m_is = null;
MyCard card = null;

protected void destroyApp(boolean unconditional) {}

protected void startApp(String args[])
{
	AnnunciatorComponent m_anc = new AnnunciatorComponent(false);
	m_anc.show();
	draw();
	// accept and read block, so the server loop runs off the thread that called startApp.
	new Thread() { public void run() { startServer(); } }.start(); // 접속 대기는 따로 돈다
}

private void startServer()
{
	try
	{ 
		int ret = Network.connect();
		if (ret != -1)
		{
			try
			{
				m_serversoc = URL.find("serversocket://:" + m_port);
			}
			catch(Exception e)
			{
				// m_serversoc stays null, so accept in waiting throws and its catch adds the end
				// message.
				card.addItem("서버소켓을 생성할 수 없습니다");
			}
			waiting();
		}
		else
		{
			card.addItem("인터넷을 연결 할 수 없습니다.");
		}
	}
	catch(Exception e)
	{
		card.addItem("서버가 수행을 종료합니다.");
	}
}

private void waiting()
{
	try
	{
			
	for (;;) 
	{
		// Each read takes at most ten bytes, so a client sending "hello world!" can show up as the
		// items "hello worl" and "d!".
		byte[] recvdata = new byte[10]; // 접속마다 새 버퍼
		//대기
		m_soc = m_serversoc.accept();
		m_is = m_soc.getInputStream();
		card.addItem("wating...");
		// read returns -1 at end of stream, which ends the inner loop and closes this connection.
		for (int len; (len = m_is.read(recvdata)) > 0;) // 접속이 끊길 때까지 읽은 만큼
			card.addItem(new String(recvdata, 0, len));
		m_is.close();
		m_soc.close();
	}
	}
	catch(Exception e)
	{
		card.addItem("서버가 수행을 종료합니다.");
	}
}

private void draw()
{
	Display dis = Display.getDefaultDisplay();
	card = new MyCard();
	dis.pushCard(card);
}

class MyCard extends Card implements ScrollListAdaptor
{
	ScrollList scroll = null;
	
	//스크롤 아이템이 저장될 변수
	ListItem[] m_listsItem = null;

	public MyCard()
	{
		// The list sits 20 pixels down and is 40 pixels shorter than the card; getListItems seeds
		// it with one item.
		super(true);
		// 스크롤바를 생성 한다.
		scroll = new ScrollList(this, 0, 20,getWidth(), getHeight()-40, getListItems());
		scroll.setSelectionMode(false); //선택기능 OFF
		scroll.setMarqueActive(false); // 마퀴기능 OFF 
		
	}

	public ListItem[] getListItems()
	{
		Image img1 = null;
		Image img2 = null;
		// Replaces m_listsItem with a one-item array, which addItem later grows.
		m_listsItem = new ListItem[1];
		m_listsItem[0] = new ListItem(img1,img2,"socket done..." , "-" , false);
		return m_listsItem;
	}	

	public void paint(Graphics g)
	{
		g.setColor( 0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());

		// 스크롤을 화면에 그려준다.
		scroll.drawList(g);
	}

	public boolean keyNotify(int type, int key)
	{
		if(type == 2)
		{
			// Each game action value is mapped to the scroll move named in its case; other values
			// only lead to the repaint.
			switch (Display.getGameAction(key))
			{
				case 1:
					scroll.moveUp();
					break;
				
				case 2:
					scroll.moveLeft();
					break;
				
				case 6:
					scroll.moveDown();
					break;	
				
				case 5: 
					scroll.moveRight();
					break;
				
				case 90: //array에 있는 이미지의 Active 여부를 Toggle시킨다.
					ListItem listitem = scroll.SelectPressed();
					// Flips the active flag of the item the list returns as selected.
					listitem.isActive =  listitem.isActive ? false : true;
					break;
			}

			repaint();
		}
		// Returns false for every key.
		return false;
	}

	//리스트 아이템을 변경했을때 새로 그림을 그려주기 위해서 호출 
	public void drawScrollList()
	{
		//아이템의 추가의 변동사항이 있을때 스크롤 바를 다시 표시한다. 
		repaint();
	}

	public void addItem(String str)
	{
		// Builds an array one longer with the new item last and copies it into m_listsItem. It
		// then hands that array to the scroll list and repaints; the server thread is what calls
		// this.
		ListItem[] tmp = new ListItem[m_listsItem.length+1 ];
		System.arraycopy(m_listsItem, 0, tmp , 0, m_listsItem.length);
		tmp[tmp.length - 1] = new ListItem( null , null ,  str , str , false);
		m_listsItem = new ListItem[m_listsItem.length + 1];
		System.arraycopy(tmp, 0, m_listsItem, 0, tmp.length);
		scroll.ItemChanged( m_listsItem );
		repaint();
	}
}

}
