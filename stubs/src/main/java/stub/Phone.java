// Stand-in for a WIPI phone, the host of a Jlet: it starts the Jlet named on its command line,
// then reads commands from standard input, one a line (see README.md).
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.kwis.msp.lcdui.Card;
import org.kwis.msp.lcdui.Display;
import org.kwis.msp.lcdui.Jlet;
import org.kwis.msp.lwc.ShellComponent;

public class Phone
{
	public static void main(String[] args) throws Exception
	{
		Jlet jlet = (Jlet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Thread start = new Thread(() -> call(jlet, "startApp", String[].class, new String[0]));
		start.start();
		start.join(1000); // goes on after a second, whether startApp has returned or not
		Display display = Display.getDefaultDisplay();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
		{
			String[] words = line.split(" ", 2);
			try
			{
				Card card = display.getTopCard();
				switch (words[0])
				{
					case "key":
						int key = Integer.parseInt(words[1].trim());
						display.getTopCard().keyNotify(1, key); // the press may put another card on top
						display.getTopCard().keyNotify(2, key);
						break;
					case "text":
						((ShellComponent)card).type(words.length > 1 ? words[1] : "");
						break;
					case "ok":
						((ShellComponent)card).ok();
						break;
					case "show":
						synchronized (display)
						{
							card.repaint();
							for (String str : display.strings)
								System.out.println(str);
							ImageIO.write(display.screen, "png", new File("screen.png"));
						}
						break;
					case "quit":
						call(jlet, "destroyApp", boolean.class, true);
						System.exit(0);
					default:
						System.out.println("commands: key CODE, text STRING, ok, show, quit");
				}
			}
			catch (Exception e)
			{
				System.out.println("phone: " + e);
			}
		}
	}

	/** Calls one of the Jlet's protected life-cycle methods, as its host. */
	private static void call(Jlet jlet, String name, Class<?> type, Object arg)
	{
		try
		{
			Method method = Jlet.class.getDeclaredMethod(name, type);
			method.setAccessible(true);
			method.invoke(jlet, arg);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
