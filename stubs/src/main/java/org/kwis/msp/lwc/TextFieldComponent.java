// Stand-in for WIPI's lwc TextFieldComponent: one line of text to type.
package org.kwis.msp.lwc;

public class TextFieldComponent extends TextComponent
{
	/** @param mode not used by the stand-in */
	public TextFieldComponent(String text, int mode)
	{
		super(text);
	}

	TextFieldComponent textField()
	{
		return this;
	}
}
