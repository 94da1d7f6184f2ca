// Stand-in for WIPI's lwc LabelComponent: a text that the user does not edit.
package org.kwis.msp.lwc;

import org.kwis.msp.lcdui.Image;

public class LabelComponent extends Component
{
	/** @param image not drawn by the stand-in */
	public LabelComponent(String text, Image image)
	{
		super(text);
	}
}
