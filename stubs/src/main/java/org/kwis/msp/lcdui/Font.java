// Stand-in for WIPI's Font: the phone's one font, measured with a java.awt font.
package org.kwis.msp.lcdui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font
{
	private static final Font defaultFont = new Font(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12));
	final java.awt.Font font;
	final FontMetrics metrics;

	private Font(java.awt.Font font)
	{
		this.font = font;
		metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
	}

	public static Font getDefaultFont()
	{
		return defaultFont;
	}

	public int getHeight()
	{
		return metrics.getHeight();
	}

	public int stringWidth(String str)
	{
		return metrics.stringWidth(str);
	}

	public int charsWidth(char[] ch, int offset, int length)
	{
		return metrics.charsWidth(ch, offset, length);
	}
}
