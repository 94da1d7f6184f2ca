// Stand-in for WIPI's lwc Component: the base of the components; it paints its text line by line.
package org.kwis.msp.lwc;

import org.kwis.msp.lcdui.Graphics;

public class Component
{
	volatile String text;

	Component(String text)
	{
		this.text = text;
	}

	/** Paints the text from y down; returns the y below it. */
	int paint(Graphics g, int y)
	{
		for (String line : text.split("\n", -1))
		{
			g.drawString(line, 4, y, 4);
			y += g.getFont().getHeight();
		}
		return y;
	}

	/** The text field in this component, or null: for the stand-in phone's text command. */
	TextFieldComponent textField()
	{
		return null;
	}
}
