// Stand-in for the tic-tac-toe game server on 127.0.0.1:5002 that TicTacToeClient plays through.
// Each message is a 10-byte ASCII length header, then "CMD:data", CMD from TTTProtocol.
// It pairs players two by two and passes their moves on to each other.
package stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import zalnenix.TTTProtocol;
import zalnenix.TicTacToeClient;

public class TTTServer
{
	static Player waiting = null;

	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(5002, 50, InetAddress.getLoopbackAddress());
		System.out.println("tic-tac-toe server on 127.0.0.1:5002");
		serve(server);
	}

	/** Serves the players that connect to the bound server socket. */
	public static void serve(ServerSocket socket) throws IOException
	{
		try (ServerSocket server = socket)
		{
			for (;;)
			{
				Player player = new Player(server.accept());
				join(player, TTTProtocol.M_BUDDYWAITING);
				new Thread(player::serve).start();
			}
		}
	}

	/** The player waits, told waitingCmd, when nobody else does; else the waiting one is told a buddy is found. */
	static synchronized void join(Player player, String waitingCmd)
	{
		if (waiting == null)
		{
			waiting = player;
			player.send(waitingCmd + ":-");
		}
		else
		{
			player.opponent = waiting;
			waiting.opponent = player;
			waiting.send(TTTProtocol.M_BUDDYFIND + ":-");
			waiting = null;
		}
	}

	static synchronized void leave(Player player)
	{
		if (waiting == player)
			waiting = null;
		Player other = player.opponent;
		if (other != null)
		{
			other.opponent = null;
			join(other, TTTProtocol.M_BUDDYLEFT_WAITING);
		}
	}

	static class Player
	{
		final Socket socket;
		Player opponent;

		Player(Socket socket)
		{
			this.socket = socket;
		}

		void serve()
		{
			try (Socket s = socket)
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				for (;;)
				{
					byte[] header = new byte[10];
					in.readFully(header);
					byte[] data = new byte[Integer.parseInt(new String(header).trim())];
					in.readFully(data);
					String msg = new String(data);
					String cmd = msg.substring(0, Math.max(msg.indexOf(':'), 0));
					if (cmd.equals(TTTProtocol.M_EXIT))
						break;
					synchronized (TTTServer.class)
					{
						if (cmd.equals(TTTProtocol.M_BUDDYFIND) && opponent != null)
						{
							send(TTTProtocol.M_GAMESTART + ":TRUE");
							opponent.send(TTTProtocol.M_GAMESTART + ":FALSE");
						}
						else if ((cmd.equals(TTTProtocol.M_SELECT) || cmd.equals(TTTProtocol.M_NEWGAME)) && opponent != null)
							opponent.send(msg);
					}
				}
			}
			catch (Exception e)
			{
				// the player has gone
			}
			leave(this);
		}

		synchronized void send(String msg)
		{
			try
			{
				TicTacToeClient.sendMsg(socket.getOutputStream(), msg.getBytes());
			}
			catch (IOException e)
			{
				// the player has gone; its own thread sees it
			}
		}
	}
}
