/*
 * A tic-tac-toe client for a handset platform. startApp loads the images, and the background
 * image's load callback pushes a start screen; any key there swaps in the board card, opens a
 * socket and starts a listener thread. The listener reads length-prefixed "command:data" messages
 * and dispatches them to TTTgame, which updates the shared nine-cell board, turn flag and result,
 * then repaints the board card. Key presses on the board card move a cursor, send the chosen cell
 * or a new-game request through sendMsg, and mark the board locally. Win, loss and draw counts
 * persist as one fixed-width database record.
 */
package zalnenix;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.kwis.msf.io.Network;
import org.kwis.msf.io.Socket;
import org.kwis.msf.io.URL;
import org.kwis.msp.db.DataBase;
import org.kwis.msp.lcdui.Card;
import org.kwis.msp.lcdui.Display;
import org.kwis.msp.lcdui.Graphics;
import org.kwis.msp.lcdui.Image;
import org.kwis.msp.lcdui.ImageObserver;
import org.kwis.msp.lcdui.Jlet;
import org.kwis.msp.lwc.AnnunciatorComponent;

public class TicTacToeClient extends Jlet implements ImageObserver{
	Display display = null;
	Image   				image_back   = null;
	Image   				image_panel  = null;
	Image   				image_O  = null;
	Image   				image_X  = null;
	DataInputStream    		dis		= null;
    DataOutputStream   		dos		= null;
    /**
     * Assigned only when the start card is dismissed; TTTgame's message handlers write into it, so
     * it must be set before the listener starts.
     */
    MyCard          	card    = null;
    /**
     * Built with the client object, so its constructor reads the rank database before startApp
     * runs.
     */
    TTTgame        	  game    = new TTTgame();
    ListenThread		net		= null;
    /**
     * Set by TTTgame.exit; checked by the listen loop and by getNetworkData between reads.
     */
    boolean			on_stop_request = false;
    					                    

	public TicTacToeClient(){}
	protected void destroyApp(boolean unconditional){}

	/**
	 * Image load failures are swallowed and leave the field null.
	 */
	protected void startApp(String[] arg) {
		AnnunciatorComponent m_anc = new AnnunciatorComponent(false);
		m_anc.show();
		
		try{image_panel = Image.createImage("tictactoe_panel.png");}catch(Exception e){}
		
		try{image_O = Image.createImage("tictactoe_O.gif");}catch(Exception e){}
		try{image_X = Image.createImage("tictactoe_X.gif");}catch(Exception e){}
		// Loaded with this object as observer, so notify fires later and shows the start screen.
		try{image_back = Image.loadImage("tictactoe_back.png",this);}catch(Exception e){}
	}
	
	/**
	 * 배경 이미지 로딩이 끝나면 시작 화면을 띄운다.
	 */
	public void notify(Image image, int status){draw();}
	private void draw(){
		display  = Display.getDefaultDisplay();
		display.pushCard(new StartCard(this));
	}
	
	/**
	 * The listener is started whether or not the streams opened; with null streams its first read
	 * throws and run returns quietly.
	 */
	private void initSocket(){
		try{
		    int ret  = Network.connect();
		    if(ret != -1){
		    	try{
			    	Socket socket = URL.find("socket://127.0.0.1:5002");
			        dis = new DataInputStream(socket.getInputStream());
			    	dos = new DataOutputStream(socket.getOutputStream());
			    }catch (Exception e) {
			    	System.out.println("소켓을 생성할 수 없습니다. "+e.getMessage());
			    }
		    }else{
		    	System.out.println("인터넷을 연결 할 수 없습니다.");
		    }
		}catch (Exception e) {
			 System.out.println("인터넷을 초기화 할 수 없습니다. ");
		}
		
		net = new ListenThread(this);
		System.out.println("쓰래드 새성후 시작전");
		net.start();
	}
	
	
	static class StartCard extends Card{
	    private final TicTacToeClient client;
	    
		public StartCard(TicTacToeClient client){
			super(true);
			this.client = client;
		}

		public void paint(Graphics graphics){
		    System.out.println("여기오나");
			graphics.setColor(0);
			graphics.drawImage(client.image_back,10,10,4);
			graphics.drawString("  아무키나 누르세요",0,100,4);
		}

		/**
		 * The board card is assigned before initSocket so that messages arriving on the listener
		 * find a card to update.
		 */
		public boolean keyNotify(int type, int key){
		    client.display.popCard();
		    client.card = new TicTacToeClient.MyCard(client);
		    client.display.pushCard(client.card);
		    client.initSocket();
		    return false;
		}
	}
	
	static class MyCard extends Card{
	    String svrmsg1;
	    String svrmsg2;
	    String winnermsg;
	    
	    private final TicTacToeClient client;
	 
		public MyCard(TicTacToeClient client){
		    super(true);
		    this.client = client;
		    svrmsg1 = "";
		    svrmsg2 = "";
		    winnermsg = null;
		}

		/**
		 * Cells are drawn 20 pixels right of the grid origin; value 1 is this player's mark (O)
		 * and value 2 the opponent's (X).
		 */
		public void paint(Graphics graphics){
		    graphics.setColor(0xffffff);
		    graphics.fillRect(0,0,this.getWidth(),this.getHeight());
		    graphics.setColor(0);
		    graphics.drawImage(client.image_panel, 20, 0, 4);		
			for(int i=0;i<9;i++){
			    // For index 5: column 2 and row 1, giving x = 3 + 48 + 20 = 71 and y = 3 + 24 =
			    // 27.
			    int x = client.game.getX(i)+20;
			    int y = client.game.getY(i);
			    if (client.game.columns[i] != 0){	
					if (client.game.columns[i] == 1)
					    graphics.drawImage(client.image_O, x, y, 4);
					else if (client.game.columns[i] == 2)
					    graphics.drawImage(client.image_X, x, y, 4);
				}
			}//end for
			
			// 내 차례일 때만 선택 커서를 그린다
			if(client.game.m_gameMyturn){
				int x = client.game.getX(client.game.rectpos)+20;
				int y = client.game.getY(client.game.rectpos);
				// The 24-pixel square matches the cell spacing used by getX and getY.
				graphics.drawRect(x, y, 24, 24);
			}
			
			// isWin 1 is a local win, 2 a loss and 3 a draw; each draws a grey box with the
			// running record from getRankString.
			if(client.game.isWin == 1){
			    graphics.setColor(0xDDDDDD);
			    graphics.fillRect(0, 37, this.getWidth(), 70);
			    graphics.setColor(0);
				graphics.drawRect(0, 37, this.getWidth()-1, 70);
			    graphics.drawString("게임에 이겼습니다", 5, 40, 4);
			    graphics.drawString("계속하시려면 ", 5, 55, 4);
				graphics.drawString("확인을 누르세요", 5, 70, 4);
				graphics.drawString(client.game.getRankString(), 5, 85, 4);
			}
			else if(client.game.isWin == 2){
			    graphics.setColor(0xDDDDDD);
			    graphics.fillRect(0, 37, this.getWidth(), 70);
			    graphics.setColor(0);
				graphics.drawRect(0, 37, this.getWidth(), 70);
			    graphics.drawString("게임에 졌습니다", 5, 40, 4);
			    graphics.drawString("계속하시려면 ", 5, 55, 4);
				graphics.drawString("확인을 누르세요", 5, 70, 4);
				graphics.drawString(client.game.getRankString(), 5, 85, 4);
			}
			else if(client.game.isWin == 3){
			    graphics.setColor(0xDDDDDD);
			    graphics.fillRect(0, 37, this.getWidth(), 70);
			    graphics.setColor(0);
				graphics.drawRect(0, 37, this.getWidth(), 70);
			    graphics.drawString("비겼습니다.", 5, 40, 4);
			    graphics.drawString("계속하시려면 ", 5, 55, 4);
				graphics.drawString("확인을 누르세요", 5, 70, 4);
				graphics.drawString(client.game.getRankString(), 5, 85, 4);
			}else{
				// With no result, the two server status lines sit 30 and 18 pixels above the
				// bottom edge.
				graphics.drawString(svrmsg1, 5, this.getHeight()-30, 4);
				graphics.drawString(svrmsg2, 5, this.getHeight()-18, 4);
			}
		}

		/**
		 * During this player's turn only key type 2 is handled: game actions 1, 5, 2 and 6 move
		 * the cursor, 8 confirms and 99 exits.
		 */
		public boolean keyNotify(int type, int key){
		    if ( client.game.m_gameMyturn == true){	
				if (type == 2){
					switch (Display.getGameAction(key)) {
					    case 1: // 위
							// Moving up from 4 gives 1; from 1 it would give -2, so the move is
							// refused.
							if (client.game.rectpos-3 > -1) {
								client.game.rectpos-=3;
							}
							break;
					    case 5: // 오른쪽
							// Moving right is allowed only within the row: from 1, 2/3 = 0 = 1/3
							// so it moves; from 2, 3/3 = 1 differs from 2/3 = 0 so it stays.
							if ((client.game.rectpos+1) / 3 == client.game.rectpos / 3) {
								client.game.rectpos++;
							}
							break;
						case 2: // 왼쪽
							if (client.game.rectpos % 3 > 0) {
							    client.game.rectpos--;
							}
							break;
						case 6: // 아래
							if (client.game.rectpos+3 < 9) {
							    client.game.rectpos+=3;
							}
							break;
					    case 8: // 확인
							// After a finished game, confirm asks the server for a new game and
							// clears the board locally.
							if ( client.game.isWin != 0){
							    System.out.println("isWin ="+client.game.isWin);
								/** 게임을 새로 시작하도록 서버에 요청을 보낸다 */
							    TicTacToeClient.sendMsg(client.dos,(TTTProtocol.M_NEWGAME+":-").getBytes());
							    client.game.newGame();
							}
							else{
							    // An occupied cell is refused with a status message and the turn
							    // is kept.
							    if (client.game.columns[client.game.rectpos] != 0)
								    client.card.svrmsg1 = "바꿀수 없습니다";
							    else{
								    // The turn is dropped before sending, so further keys are
								    // ignored until the opponent's move arrives through
								    // gameSelect.
								    client.game.m_gameMyturn = false;
								    /** 서버에 현재 선택한 칸 번호를 보낸다 */
								    TicTacToeClient.sendMsg(client.dos,(TTTProtocol.M_SELECT+":"+client.game.rectpos).getBytes());
								    // setValue may end the game here and update the saved counts.
								    client.game.setValue(client.game.rectpos,1);
								    svrmsg1 = "기다리세요";
								}
							}
							break;
						case 99:
							client.game.exit();
                           	break;
                       	default:
                         	break;
                    }
 					repaint();
 					client.card.svrmsg2 = "";
 				}
		    }else {
				// After this player makes the winning move the turn flag is false, so any key here
				// restarts; after the opponent wins, the turn flag is true and only the confirm
				// action restarts.
				if ( client.game.isWin != 0){
				    System.out.println("isWin ="+client.game.isWin);
				    /** 게임을 새로 시작하도록 서버에 요청을 보낸다 */
				    TicTacToeClient.sendMsg(client.dos,(TTTProtocol.M_NEWGAME+":-").getBytes());
				    client.game.newGame();
				}
		    }
		    return false;
		}
	}
	
	/**************************************************************************************************************************/
	/*********************  네트워크 쓰래드 START
	 /**************************************************************************************************************************/
	static class ListenThread extends Thread {
	    private final TicTacToeClient client;
	    
		String sendingMsg;
		byte[] readdata;

		ListenThread(TicTacToeClient client){
		    this.client = client;
			sendingMsg = null;
			readdata = null;
		}
		
		/**
		 * 서버에서 데이터가 들어올때까지 Listening을 하다가 메시지가 들어오면 루틴을 호출한다.
		 */
		
		public void run(){
		    System.out.println("쓰레드 시작...");
			try{
				while( client.on_stop_request == false){
				    System.out.println("리스닝 하고 있다...");
					byte[] buf = new byte[10];
					String temp = "",s_len;
					if(sendingMsg != null){
					    client.dos.write(sendingMsg.getBytes());
					}
					sendingMsg = null;
					// 앞 10바이트는 뒤따르는 데이터의 길이
					int len = client.dis.read(buf, 0, 10);
					s_len = (new String(buf, 0, len)).trim();
					temp = new String(client.getNetworkData(client.dis, Integer.parseInt(s_len)));
					System.out.println("읽은 모든 정보 : "+temp);
					int idx;
					// The text is split at its first colon; messages without one are skipped.
					if((idx = temp.indexOf(":"))<0) continue;
					String cmd = temp.substring(0,idx);
					String data = temp.substring(idx+1);
					routine(cmd,data);
				}
			}catch(Exception e){
			}
		}
		
		/**
		 *  서버로부터 오는 메세지에 해당하는 루틴을 호출한다. 
		 *  @param cmd - 서버로부터 온 명령어 
		 *  @param data - 서버로부터 온 데이터
		 */
		
		public void routine(String cmd,String data) throws Exception{
		    System.out.println("CMD : "+cmd+" / "+data);
			if(cmd.equals(TTTProtocol.M_GAMESTART))client.game.gameStart(data);
			else if(cmd.equals(TTTProtocol.M_BUDDYLEFT_WAITING))client.game.gameWaiting(data, true);
			else if(cmd.equals(TTTProtocol.M_BUDDYFIND))client.game.gameBuddyFind(data);
			else if(cmd.equals(TTTProtocol.M_BUDDYWAITING)) client.game.gameWaiting(data, false);
			else if(cmd.equals(TTTProtocol.M_SELECT)) client.game.gameSelect(data);
		 	else if(cmd.equals(TTTProtocol.M_NEWGAME)) client.game.newGame();
		}
	}
	
	
	
	/**************************************************************************************************************************/
	/*********************  네트워크 쓰래드 END
	/**************************************************************************************************************************/
	
	/**************************************************************************************************************************/
	/*********************  GLOBAL FUNCTION START
	/**************************************************************************************************************************/
    /**
     * 데이터 앞에 10바이트 길이 헤더를 붙여 보낸다.
     * @param os - 데이터를 보낼 OutputStream
     * @param data - 보내고자 하는 내용
     */
    static public void sendMsg(OutputStream os, byte[] data){
        // Pads the byte count with spaces and keeps 10 characters: a 12-byte body gets the header
        // "12" plus eight spaces. Write errors are swallowed.
        String temp = ((data.length+"                 ").substring(0,10));
        String datastr = new String(data);
        try{
            os.write((temp+datastr).getBytes());
            os.flush();
        }catch(Exception e){}
    }
    /**
     * @param is - 읽고자 하는 스트림
     * @param size - 읽을 데이터 크기
     * @return size 바이트만큼 모두 읽은 데이터
     * @throws Exception
     */
    public byte[] getNetworkData(InputStream is, int size) throws Exception{
      // read may return fewer bytes than asked, so this loops until size bytes arrive, in chunks
      // of at most 1024: 2500 bytes come as 1024, 1024 and 452. A size of 0 skips the loop and
      // returns an empty array; a stop request ends it early with fewer bytes.
      if (size < 0) throw new Exception("invalid size: " + size);
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      byte[] buf = new byte[Math.min(size, 1024)];
      int len = 0, total = 0;
      while(on_stop_request == false && total < size){
        len = is.read(buf, 0, Math.min(buf.length, size - total));
        if (len < 0) throw new Exception("end of stream");
        result.write(buf, 0, len);
        total += len;
      }
      return result.toByteArray();
    }
    /**************************************************************************************************************************/
	/*********************  GLOBAL FUNCTION END
	/**************************************************************************************************************************/

	class TTTgame {
	    /**
	     * Row-major cells, index = row * 3 + column; 0 is empty, 1 this player, 2 the opponent.
	     */
	    int[] columns = new int[9];
		/**
		 * Cursor cell, kept in 0..8 by the key handler.
		 */
		int rectpos = 0;
		boolean m_gameMyturn = false;
		/**
		 * 0 while playing, otherwise the winning cell value or 3 for a draw.
		 */
		int isWin = 0;
		int wincnt = 0;
		int losecnt = 0;
		int drawcnt = 0;
		RecordData recorddata = null;
		public TTTgame(){
			initRankData();
		}

		private void initRankData(){
		    try{
		        // On first run a zeroed record is inserted so record 1 exists for later updates by
		        // toDB; otherwise record 1 is parsed into the counters. On error the counters stay
		        // 0.
		        DataBase db = DataBase.openDataBase("rankdata",30,true,1);
		        int cnt = db.getNumberOfRecords();
		        System.out.println("DBcnt ="+cnt);
		        if(cnt == 0){
		            recorddata = new RecordData(0,0,0);
		            db.insertRecord(recorddata.toByte());
		        }else{
		            byte[] data = db.selectRecord(1);
		            RecordData recorddata = new RecordData(data);
		            wincnt = Integer.parseInt(recorddata.win);
		            losecnt = Integer.parseInt(recorddata.lose);
		            drawcnt = Integer.parseInt(recorddata.draw);
		        }
		    }catch(Exception e){
		        System.out.println("DBERROR");
		    }
		    
		}

		/**
		 * Repaints the board card, so it needs card to be set; the constructor does not call it.
		 */
		private void newGame(){
			columns = new int[9];
			isWin = 0;
			rectpos=0;
			card.repaint();
		}

		/**
		 * Counters are bumped once, when the move ends the game, and then saved.
		 */
		private void setValue(int index,int value){
			columns[index]  = value;
			if (isFinished()){
			    if( isWin ==1 )
			        wincnt++;
			    else if(isWin == 2)
			        losecnt++;
			    else if(isWin == 3) 
			        drawcnt++;
		        recorddata = new RecordData(wincnt, losecnt, drawcnt);
			    recorddata.toDB();
			}
		}

		/**
		 * Checks the three rows, three columns and two diagonals; a full board with a winning line
		 * counts as a win, since lines are checked before the draw test.
		 */
		private boolean isFinished(){
			if (columns[0] != 0 && columns[0] == columns[1] && columns[1] == columns[2]) {
				isWin = columns[0];
				return true;
			}

			if (columns[3] != 0 && columns[3] == columns[4] && columns[4] == columns[5]) {
				isWin = columns[3];
				return true;
			}

			if (columns[6] != 0 && columns[6] == columns[7] && columns[7] == columns[8]) {
				isWin = columns[6];
				return true;
			}

			if (columns[0] != 0 && columns[0] == columns[3] && columns[3] == columns[6]) {
				isWin = columns[0];
				return true;
			}

			if (columns[1] != 0 && columns[1] == columns[4] && columns[4] == columns[7]) {
				isWin = columns[1];
				return true;
			}

			if (columns[2] != 0 && columns[2] == columns[5] && columns[5] == columns[8]) {
				isWin = columns[2];
				return true;
			}

			if (columns[0] != 0 && columns[0] == columns[4] && columns[4] == columns[8]) {
				isWin = columns[0];
				return true;
			}

			if (columns[2] != 0 && columns[2] == columns[4] && columns[4] == columns[6]) {
				isWin = columns[2];
				return true;
			}

			// 빈 칸이 하나도 없으면 무승부
			int i = 0;
			// i is set to -1 at the first empty cell, so it reaches 9 only when every cell is
			// filled.
			for (i = 0;i < 9;i++) {
				if (columns[i] == 0) {
					i = -1;
					break;
				}
			}
			if(i == 9){
			    isWin = 3;
				return true;
			}
			return false;
		}

		/**
		 * Column times 24 plus a 3-pixel margin: index 4 gives 3 + 24 = 27.
		 */
		private int getX(int index){
			int col = index % 3;
			return 3 + 24 * col;
		}

		private int getY(int index){
			int row = index / 3;
			return 3 + 24 * row;
		}
		
		private void gameStart(String data){
		    System.out.println("data ="+data);
		    game.newGame();
		    // "TRUE" means this client moves first.
		    if (data.equals("TRUE")) {
		        m_gameMyturn = true;
		        card.svrmsg1 = "게임을 시작합니다. ";
		        card.svrmsg2 = "두실 차례입니다.";
		    } else {
		        m_gameMyturn = false;
		        card.svrmsg1 = "게임을 시작합니다. ";
		        card.svrmsg2 = "후수 입니다.";
		    }
		    card.repaint();
		}
		/**
		 * which is true when the opponent left, and false while waiting for one.
		 */
		private void gameWaiting(String data,boolean which){
			m_gameMyturn = false;
			if(which) {
			           	card.svrmsg1 = "상대방이 나갔습니다.";
			            card.svrmsg2 = "새상대를 기다립니다.";
			}else{
			    card.svrmsg1 = "상대를 기다리는";
				card.svrmsg2 = "중입니다";
			}
			card.repaint();
		}
		/**
		 * Marks the opponent's cell and returns the turn; indices outside 0..8 are ignored, and a
		 * non-numeric value throws to the listener.
		 */
		private void gameSelect(String data){
			int selectedcol = Integer.parseInt(data);
			if (selectedcol < 0 || selectedcol >= columns.length) return;
		    card.svrmsg1 = "두실차례입니다.";
			card.svrmsg2 = "";
			game.m_gameMyturn = true;
			setValue(selectedcol,2);
			card.repaint();
		
		}
		
		private String getRankString(){
		    return wincnt+"승 "+losecnt+"패 "+drawcnt+"무";
		}
		
		/**
		 * Answers the server with the same command and a "-" placeholder.
		 */
		private void gameBuddyFind(String data){
		    TicTacToeClient.sendMsg(dos,(TTTProtocol.M_BUDDYFIND+":-").getBytes());
		}
		
		/**
		 * The stop flag is seen by the listener at its next loop check or inside getNetworkData.
		 */
		private void exit(){
		    TicTacToeClient.sendMsg(dos,(TTTProtocol.M_EXIT+":-").getBytes());
		    on_stop_request = true;
		}
		
	}
	/**
	 * A 30-byte record of three space-padded 10-character decimal fields: wins, losses, draws.
	 */
	class RecordData{
	    public RecordData(int win_cnt, int lose_cnt, int draw_cnt){
	        win = ""+win_cnt;
			lose = ""+lose_cnt;
			draw = ""+draw_cnt;
	    }
	    /**
	     * Needs at least 30 bytes, read as fields at offsets 0, 10 and 20.
	     */
	    public RecordData(byte[] data){
	        byte[] bytes  = new byte[10];
	        System.arraycopy(data,0,bytes,0,10);
	        win = (new String(bytes)).trim();
	        bytes  = new byte[10];
	        System.arraycopy(data,10,bytes,0,10);
	        lose = (new String(bytes)).trim();
	        bytes  = new byte[10];
	        System.arraycopy(data,20,bytes,0,10);
	        draw = (new String(bytes)).trim();
	    }
	    public byte[] toByte(){
	        byte[] data = null;
	    
	        try{
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(baos);
	            // Eleven spaces are appended and the result is cut to 10: 12 wins become "12" plus
	            // eight spaces.
	            dos.write(((win + "           ").substring(0,10)).getBytes());
	            dos.write(((lose + "           ").substring(0,10)).getBytes());
	            dos.write(((draw + "           ").substring(0,10)).getBytes());
	            data = baos.toByteArray();
	            baos.close();
	            dos.close();
	        }catch(Exception e){}
	        return data;
	    }

	    /**
	     * Overwrites record 1, which initRankData creates on first run.
	     */
	    public void toDB(){
	        try{
	            DataBase db = DataBase.openDataBase("rankdata",30,true,1);
	            db.updateRecord(1,toByte());
	        }catch(Exception e){
	        }
	    }
	    public String win;
		public String lose;
		public String draw;
	}

}
