// Stand-in for WIPI's Card: one screen on the display's stack, 240 x 320.
package org.kwis.msp.lcdui;

public abstract class Card
{
	/** @param flag not used by the stand-in */
	public Card(boolean flag) {}

	public abstract void paint(Graphics g);

	public boolean keyNotify(int type, int key)
	{
		return false;
	}

	/** Paints the card when it is on top of the display. */
	public void repaint()
	{
		Display.getDefaultDisplay().paint(this);
	}

	public int getWidth()
	{
		return 240;
	}

	public int getHeight()
	{
		return 320;
	}
}
