// Stand-in for WIPI's Graphics: draws on the phone's screen image with java.awt, and keeps the strings it drew.
package org.kwis.msp.lcdui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class Graphics
{
	private final Graphics2D g;
	final List<String> strings = new ArrayList<String>();

	Graphics(Graphics2D g)
	{
		this.g = g;
		g.setFont(Font.getDefaultFont().font);
	}

	public void setColor(int rgb)
	{
		g.setColor(new Color(rgb));
	}

	public void setColor(int r, int gr, int b)
	{
		g.setColor(new Color(r, gr, b));
	}

	public int getColor()
	{
		return g.getColor().getRGB() & 0xffffff;
	}

	public void fillRect(int x, int y, int width, int height)
	{
		g.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height)
	{
		g.drawRect(x, y, width, height);
	}

	/** Anchor 4, the only one the Jlets pass, is top-left. A null image, not loaded yet, draws nothing. */
	public void drawImage(Image img, int x, int y, int anchor)
	{
		if (img != null)
			g.drawImage(img.image, x, y, null);
	}

	/** Anchor 4, the only one the Jlets pass, is top-left. A null string throws, as in java.awt. */
	public void drawString(String str, int x, int y, int anchor)
	{
		g.drawString(str, x, y + Font.getDefaultFont().metrics.getAscent());
		strings.add(str);
	}

	public Font getFont()
	{
		return Font.getDefaultFont();
	}
}
