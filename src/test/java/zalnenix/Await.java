package zalnenix;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/** Waits, five seconds at the most, for what a Jlet's own threads do. */
class Await
{
	static void until(BooleanSupplier condition) throws InterruptedException
	{
		// The condition is checked before the clock, so it always gets one try; between tries the
		// loop sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end)
				fail("timed out");
	}
}
