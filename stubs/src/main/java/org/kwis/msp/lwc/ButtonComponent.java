// Stand-in for WIPI's lwc ButtonComponent: fires its listener with its data.
package org.kwis.msp.lwc;

import org.kwis.msp.lcdui.Image;

public class ButtonComponent extends Component
{
	private ActionListener listener;
	private Object data;

	/** @param image not drawn by the stand-in */
	public ButtonComponent(String text, Image image)
	{
		super(text);
	}

	public void setActionListener(ActionListener listener, Object data)
	{
		this.listener = listener;
		this.data = data;
	}

	void fire()
	{
		listener.action(this, data);
	}
}
