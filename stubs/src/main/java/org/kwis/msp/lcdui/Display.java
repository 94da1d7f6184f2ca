// Stand-in for WIPI's Display: the phone's one screen, holding a stack of cards.
package org.kwis.msp.lcdui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Display
{
	private static final Display display = new Display();
	private final Stack<Card> cards = new Stack<Card>();
	/** The painted screen, and the strings that its last paint drew: what the stand-in phone shows. */
	public final BufferedImage screen = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
	public List<String> strings = new ArrayList<String>();

	public static Display getDefaultDisplay()
	{
		return display;
	}

	public synchronized void pushCard(Card card)
	{
		cards.push(card);
		paint(card);
	}

	public synchronized void popCard()
	{
		cards.pop();
	}

	/** The card on top, or null: for the stand-in phone. */
	public synchronized Card getTopCard()
	{
		return cards.isEmpty() ? null : cards.peek();
	}

	synchronized void paint(Card card)
	{
		if (card != getTopCard())
			return;
		Graphics g = new Graphics(screen.createGraphics());
		card.paint(g);
		strings = g.strings;
	}

	public static int getGameAction(int key)
	{
		switch (key)
		{
			case -1: return 1;   // UP
			case -2: return 6;   // DOWN
			case -3: return 2;   // LEFT
			case -4: return 5;   // RIGHT
			case -5: return 8;   // FIRE
			case -16: return 99; // CLEAR
			default: return key;
		}
	}
}
