// Stand-in for WIPI's lwc TextComponent: a component with text that can be set.
package org.kwis.msp.lwc;

public class TextComponent extends Component
{
	TextComponent(String text)
	{
		super(text);
	}

	public String getString()
	{
		return text;
	}

	public synchronized void setString(String text)
	{
		this.text = text;
	}
}
