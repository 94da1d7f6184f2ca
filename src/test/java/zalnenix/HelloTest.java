/*
 * Captures System.out while hello.main runs and checks that it printed "hello"; the finally
 * restores the stream even if main throws.
 */
package zalnenix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HelloTest
{
	@Test
	public void printsHello()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			hello.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("hello", printed.toString().trim());
	}
}
