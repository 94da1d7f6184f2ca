/*
 * ScrollList draws a vertical list of icon-and-title rows inside a fixed rectangle, highlights the
 * selected row, and adds a proportional scroll bar when there are more items than visible rows.
 * moveUp and moveDown change the selection and the first visible index, and step the scroll-bar
 * thumb through a tick counter. A background thread started by startMarque rotates the selected
 * title in m_marquedStr when the title is too wide, then asks the ScrollListAdaptor to redraw.
 * That thread shares m_selectXItem, m_marquedStr and m_drawedtime with the key-handling methods.
 * The static getItemArray splits a text into width-fitting ListItem lines.
 */
package zalnenix;

import java.util.Date;

import org.kwis.msp.lcdui.Font;
import org.kwis.msp.lcdui.Graphics;
import org.kwis.msp.lcdui.Image;

public class ScrollList implements Runnable 
{
	/****************************************************************************** 
	 * view vars
	 */
	int m_startPosX = 0;
	int m_startPosY = 0;
	int m_ContainerWidth = 100;
	int m_ContainerHeight = 100;
	int m_TOTALLISTCOUNT = 6;
	public ListItem[] m_listitems;
	
	private int m_topMrg; // first line's top-margin
	private int m_leftMrg; // select bar's left-margin

	protected int m_startXItem; // 디스플레이 시작 인덱스
	public int m_selectXItem; // 사용자 선택 인덱스

	int m_SelectorPos = 0; // 셀렉터 위치
	int m_selectorHeight = 1; // 셀렉터 높이
	
	int m_movingWeight = 0;
	int m_TickedCnt = 0;
	
	Thread marquer;
	public long m_drawedtime = 0; //마퀴 대기시간 초기화
	boolean m_ismarquerunning = true;
	boolean m_iskeypressed = false;
	
	String m_marquedStr = null;
	private boolean m_isActive;

	//scroll bar width
	private int m_scrollbarwidth = 4;
	//list gap
	private int m_listHeight = 0;
	
	//caller
	ScrollListAdaptor caller;
	public int m_BGcolor = 0xA7CA94;
	//select list 이면 true
	private boolean m_isBGEnable = true;
	
	/**
	 * ctor
	 * 
	 * @param _caller
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param listitems
	 */	
	public ScrollList(ScrollListAdaptor _caller, int x,int y,int width,int height, ListItem[] listitems) 
	{
		caller = _caller;
		
		m_startPosX = x;
		m_startPosY = y;
		m_ContainerWidth = width;
		m_ContainerHeight = height ;
		// Holds the pixel height until calcBasicValues replaces it with a row count; with an empty
		// array it keeps the pixel value, and drawList draws nothing because its loop breaks at
		// once.
		m_TOTALLISTCOUNT = height;
		m_listitems = listitems;

		if (listitems.length > 0) 
		{
			calcBasicValues();
			// The two trailing spaces separate the end of the title from its start while the
			// marquee rotates it.
			m_marquedStr = listitems[m_selectXItem].title + "  ";
		}
	}

	/*  *****************************************************************************
	* draw method
	*/
	public void drawList(Graphics g) 
	{
		int currentX = getLeftMargin();
		int currentY = getTopMargin();
		int strHeight = g.getFont().getHeight();
		g.setColor(0x000000);
		
		// Draws at most m_TOTALLISTCOUNT rows starting at m_startXItem, moving down m_listHeight
		// pixels (17 after calcBasicValues) per row.
		for (int i = m_startXItem; i < m_startXItem + m_TOTALLISTCOUNT; i++) 
		{
			currentX = getLeftMargin();
			if (i >= m_listitems.length)
				break;
			if ((i == m_selectXItem) && (m_isBGEnable))
			{
				g.setColor(m_BGcolor);
				drawSelectBar(g, 0x85B8FF, m_startPosX, currentY, m_ContainerWidth,
						strHeight + 3);
			}
			
			g.setColor(0x000000);
			Image img = null;
			if(m_listitems[i].isActive)
				img = m_listitems[i].item_img1;
			else
				img = m_listitems[i].item_img2;
			
			try
			{
				if(img != null)
					g.drawImage(img,currentX,currentY,4 | 0);
				// The offset always uses item_img1's width, even when item_img2 is drawn, so
				// titles stay aligned for active and inactive rows.
				if(m_listitems[i].item_img1 != null)
					currentX += m_listitems[i].item_img1.getWidth() + 2;
			}
			catch (Exception e) { }
			// The selected row shows the rotating marquee text instead of its plain title.
			if (i == m_selectXItem)
				g.drawString(m_marquedStr,currentX,currentY,4 | 0);
			else
				g.drawString(m_listitems[i].title,currentX,currentY,4 | 0);
			currentY += m_listHeight;
		}

		// 스크롤 바
		if (m_listitems.length > m_TOTALLISTCOUNT)
			paintScrollBar(g);
	}

	  /**********************************************************
	   *  배경색 변경
	   */
	public void setBGcolor(int R,int G,int B)
	{
		// Packs 8-bit components, for example (167, 202, 148) gives 0xA7CA94; values above 255
		// spill into the neighbouring component.
		m_BGcolor = (R << 16) | (G << 8) | B;
	}

	 /**********************************************************
	   *  List의 Items 변경시,호출
	   *  	
	   */		
	public void ItemChanged(ListItem[] items) 
	{
		m_listitems = items;
		// The selection is reset before calcBasicValues, because that method reads m_selectXItem
		// to rebuild the marquee string.
		m_selectXItem = 0;
		m_startXItem = 0;
		calcBasicValues();
	}

	 /**********************************************************
	   *  현재 List의 위치 Return
	   *  	
	   */		
	public int currentIndex() 
	{
		return m_selectXItem;
	}
	
	 /**********************************************************
	   * 스크롤 바를 그린다.                 
	   */
	private void paintScrollBar(Graphics g) 
	{
		//select bar size
		m_selectorHeight = getSelectorHeight();
		
		g.setColor(255, 255, 255);
		// The track spans visible rows times row height at the container's right edge; the thumb
		// is drawn over it in rows, m_SelectorPos rows down.
		g.fillRect(m_startPosX + m_ContainerWidth - m_scrollbarwidth - 2, m_startPosY,
				m_scrollbarwidth + 2, m_TOTALLISTCOUNT * m_listHeight);// 스크롤바 전체 배경
		g.setColor(0x000000);
		g.drawRect(m_startPosX + m_ContainerWidth - m_scrollbarwidth - 1,
				m_startPosY, m_scrollbarwidth - 1, m_TOTALLISTCOUNT
						* m_listHeight);// 스크롤바 테두리

		g.setColor(0x540000);
		g.fillRect(m_startPosX + m_ContainerWidth - m_scrollbarwidth - 1,
				m_startPosY + (m_listHeight * m_SelectorPos),
				m_scrollbarwidth - 1, m_listHeight * m_selectorHeight);// 스크롤 조절
		g.setColor(0x000000);
	}

	 /**********************************************************
	   * Scroll bar의 크기를 가져온다.                 
	   */	
	private int getSelectorHeight() 
	{
		// Thumb length in rows, rounded down: 5 visible rows and 20 items give 25 / 20 = 1, and 50
		// items give 0.
		int height = m_TOTALLISTCOUNT * m_TOTALLISTCOUNT / m_listitems.length;
		return height;
	}		
	
	/**********************************************************
	   * 비활성 항목의 개수를 가져온다.                 
	   *  	
	   */	
	public int getActiveCnt()
	{
		// Counts items whose isActive is false.
		int selectedcnt = 0;
		for(int i = 0;i<m_listitems.length;i++)
		{
			if(!m_listitems[i].isActive) 
				selectedcnt++;
		}
		
		return selectedcnt;
	}
	
	 /**********************************************************
	   * 위로 움직임                 
	   */
	public void moveUp() 
	{
		// In selection mode the highlight moves, and the window scrolls only when the selection
		// rises above the first visible row: start 3, selection 3 becomes 2, and 3 == 2 + 1, so
		// start becomes 2.
		if(m_isBGEnable){
			m_selectXItem--;
			if (m_selectXItem < 0)
				m_selectXItem = 0;

			// 스크롤
			if (m_startXItem == m_selectXItem + 1) 
			{
				m_startXItem--;
				scrollUp();

				if (m_startXItem <= 0) 
				{
					m_startXItem = 0;
					scrollTop();
				}
			}
		}
		else{
			// Without a highlight each key press scrolls the window one row, clamped at 0.
			m_startXItem--;
			scrollUp();

			if (m_startXItem <= 0) 
			{
				m_startXItem = 0;
				scrollTop();
			}

		}
		m_marquedStr = m_listitems[m_selectXItem].title + "  ";
	}
	
	 /**********************************************************
	   * 아래로 움직임
	   */
	public void moveDown() 
	{
		// Restarting the timestamp ends the marquee's rotation loop in run, which keeps rotating
		// only while more than 2000 ms have passed since m_drawedtime.
		m_drawedtime = new Date().getTime();
		if(m_isBGEnable){
		m_selectXItem++;
		if (m_selectXItem >= m_listitems.length)
			m_selectXItem--;

		// 스크롤링
		if (m_selectXItem > m_startXItem + m_TOTALLISTCOUNT - 1) 
		{
			m_startXItem++;
			scrollDown();

			if (m_startXItem >= m_listitems.length - m_TOTALLISTCOUNT) 
			{
				m_startXItem = (m_listitems.length - m_TOTALLISTCOUNT);
				scrollBot();
			}
		}
		}else{
			m_startXItem++;
			scrollDown();

			if (m_startXItem >= m_listitems.length - m_TOTALLISTCOUNT) 
			{
				// Math.max keeps start at 0 when the list is shorter than the window.
				m_startXItem = Math.max(0, m_listitems.length - m_TOTALLISTCOUNT);
				scrollBot();
			}

		}
		m_marquedStr = m_listitems[m_selectXItem].title + "  ";
	}
	
	 /**********************************************************
	   * 왼쪽으로 움직임
	   */
	public void moveLeft() 
	{
		// Left and right only restart the marquee wait.
		m_drawedtime = new Date().getTime();
	}
	 /**********************************************************
	   * 오른쪽으로 움직임
	   */
	public void moveRight() 
	{
		m_drawedtime = new Date().getTime();
	}

	 /**********************************************************
	   * Select키 눌렀을때 리턴
	   */	
	public ListItem SelectPressed() 
	{
		return m_listitems[m_selectXItem];
	}

	 /**********************************************************
	   * Marquee 시작
	   */	
	public void startMarque()
	{
		// Each call makes a new thread; its loop ends once m_ismarquerunning is false, checked
		// after each sleep.
		marquer = new Thread(this);
		m_ismarquerunning = true;
		
		marquer.start();
		
	}

	 /**********************************************************
	   * Marquee 정지
	   */	
	public void stopMarque()
	{
		m_ismarquerunning = false;
	}
	/**********************************************************
	   * 사용자 키입력시
	   */	
    public void setMarqueActive(boolean setflag)
    {
    	m_isActive = setflag;
    }
    
	/**********************************************************
	   * select모드
	   */	    
    public void setSelectionMode(boolean mode)
    {
    	m_isBGEnable = mode;
    	m_movingWeight = 1;
    }

	/**********************************************************
	   * 사용자 키입력시 m_isActive check
	   */	
    public boolean getMarqueActive()
    {
    	return m_isActive;
    }	    

	/****************************************************************************** 
	 * 선택 바를 그린다.
	 */
	private void drawSelectBar(Graphics g, int color, int x, int y, int width,
			int height) 
	{
		int oldColor = g.getColor();
		// The previous colour is restored so the caller's current colour is not lost.
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(oldColor);
	}
	
	/**
	 * 스크롤 길이 계산
	 */
	void calcBasicValues() 
	{
		m_topMrg = 0;
		m_leftMrg = 0;
		// Row height is fixed at 12 + 5 = 17 pixels. A 100-pixel container gives 5 rows; with 20
		// items, 15 are hidden, 5 - 1 = 4 thumb steps remain, so the weight is 15 / 4 = 3 and the
		// tick starts at 2.
		int strHeight = 12;

		m_listHeight = strHeight + 5;
		m_TOTALLISTCOUNT = m_ContainerHeight / m_listHeight;

		int noncoverlength = m_listitems.length - m_TOTALLISTCOUNT;
		int availableMovcnt = m_TOTALLISTCOUNT - m_selectorHeight;

		if (availableMovcnt > 0) 
		{
			m_movingWeight = noncoverlength / availableMovcnt;
			m_TickedCnt = m_movingWeight - 1;
		} 
		else 
		{
		   m_movingWeight = 0;
		}

		if(!m_isBGEnable)
		{
			// Without a highlight the thumb moves one step per scroll.
			m_movingWeight = 1;
		}
		if (m_listitems.length > 0)
			m_marquedStr = m_listitems[m_selectXItem].title + "  ";
	}

	private int getTopMargin() 
	{
		return m_startPosY;
	}

	private void setTopMargin(int margin) 
	{
		m_startPosY = margin;
	}

	private int getLeftMargin() 
	{
		return m_startPosX;
	}

	private void setLeftMargin(int margin) 
	{
		m_startPosX = margin;
	}

	/**
	 * Same formula as calcBasicValues, but it uses the current m_selectorHeight, which
	 * paintScrollBar updates.
	 */
	private int calcMovWeight() 
	{
		int weight = 1;
		if(m_isBGEnable)
		{
			int noncoverlength = m_listitems.length - m_TOTALLISTCOUNT;
			int availableMovcnt = m_TOTALLISTCOUNT - m_selectorHeight;
			
			weight = (noncoverlength / availableMovcnt);
		}
		else
		{
			weight = 1;
		}
		return weight;
	}

	private void scrollUp() 
	{
		m_movingWeight = calcMovWeight();
		// The thumb moves up only when the tick drops below 0, and the tick then restarts at the
		// weight.
		m_TickedCnt--;
		if (m_TickedCnt < 0) 
		{
			m_TickedCnt = m_movingWeight;
			m_SelectorPos--;
		}
	}

	private void scrollDown() 
	{
		m_movingWeight = calcMovWeight();
		// With weight 3, the thumb moves down one row on every third call.
		m_TickedCnt++;
		if (m_TickedCnt >= m_movingWeight) 
		{
			m_TickedCnt = 0;
			m_SelectorPos++;
		}
	}
	
	private void scrollTop() 
	{
		m_SelectorPos = 0;
		// Resets the tick to the same starting value that calcBasicValues uses.
		m_TickedCnt = m_movingWeight - 1;
	}

	private void scrollBot() 
	{
		// The lowest thumb position is the visible rows minus the thumb's rows.
		m_SelectorPos = (m_TOTALLISTCOUNT - m_selectorHeight);
		m_TickedCnt = 0;
	}

	public void run() 
	{
		try   
		{
			// Waits 2 s before the first width check.
			Thread.sleep(2000);
		}
		catch (Exception e) { }

		while (m_ismarquerunning) 
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception e) { }

			int strwidth = Font.getDefaultFont().stringWidth(m_listitems[m_selectXItem].title);
			// Rotates only titles within 30 pixels of the container width or wider, and only while
			// m_isActive is false.
			if ((strwidth >= m_ContainerWidth - 30) && (!m_isActive)) 
			{ // 문자열 길이가 윈도우창보다 클경우
				m_marquedStr = m_listitems[m_selectXItem].title + "  ";
				while((new Date().getTime() - m_drawedtime) > 2000) 
				{
					
					try 
					{
						Thread.sleep(500);
					} 
					catch (Exception e) { }

					// Moves the first character to the end, for example "ABC  " becomes "BC  A".
					StringBuffer sb = new StringBuffer(m_marquedStr.substring(1));
					 sb.append(m_marquedStr.substring(0, 1) );
					m_marquedStr = sb.toString();
					caller.drawScrollList();
				} 

				// Restores the unpadded title once a key press renews m_drawedtime, then redraws.
				m_marquedStr = m_listitems[m_selectXItem].title;
				caller.drawScrollList();
			} 

		}
	}

	public void setTime() 
	{
		m_drawedtime = new Date().getTime();
	}

	/************************************
	 * 리스트 데이터와 마퀴 스레드를 해제한다.
	 */
	public void free()
	{
		if(m_listitems != null)
			m_listitems = null;
		
		if(marquer != null) 
		{
			// Renewing the timestamp also breaks the inner rotation loop, so the thread can reach
			// its m_ismarquerunning check.
			m_drawedtime = new Date().getTime();
			m_ismarquerunning = false;
			marquer = null;
		}
	}
	
	
	/************************************
	 * 전체 페이지 리스트 데이터 받아서 페이지 네비게이션으로 구분한다. 
	 */
	public static final ListItem[] getItemArray(String text, int width,Image img)
	{
		// Sized to the text length as an upper bound on the line count, then trimmed at the end.
		ListItem[] listitems = new ListItem[text.length()]; // 한 줄에 한 글자 이상
		String tmpstr = null;
		Font f = Font.getDefaultFont();

		char[] c = new char[text.length()];
		text.getChars(0, text.length(), c, 0);
		int length = c.length;
		
		int offset = 0;
		int count = 0;
		
		while (length > 0) 
		{
			// Uses the first prefix length i whose width passes width - 5 as this line's length;
			// if none passes, the whole remainder is used.
			for (int i = 0; i < c.length - offset; i++) 
			{
				if ((width - 5) < f.charsWidth(c, offset, i)) 
				{
					length = i;
					break;
				}
			}
			tmpstr = text.substring(offset, offset + length);
			// Only the first line carries the image, in both image slots; later lines have no
			// images and no second string.
			if(count == 0)
				listitems[count] = new ListItem(img, img, tmpstr, tmpstr, false);
			else
				listitems[count] = new ListItem(null, null, tmpstr, null, false);
			count++;
			offset += length;
			length = c.length - offset;
		}
		
		// Copies just the lines built into an exact-size array.
		ListItem[] returnitem = new ListItem[count];
		System.arraycopy(listitems, 0, returnitem, 0, count);
		
		return returnitem;
		
	}	
}
