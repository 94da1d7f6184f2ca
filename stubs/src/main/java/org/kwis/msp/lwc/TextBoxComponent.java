// Stand-in for WIPI's lwc TextBoxComponent: a box of text that can grow.
package org.kwis.msp.lwc;

public class TextBoxComponent extends TextComponent
{
	/** @param mode and lines not used by the stand-in */
	public TextBoxComponent(String text, int mode, int lines)
	{
		super(text);
	}

	/** Inserts length characters of data, from offset, at position in the text. */
	public synchronized void insert(char[] data, int offset, int length, int position)
	{
		text = text.substring(0, position) + new String(data, offset, length) + text.substring(position);
	}
}
