// Stand-in for WIPI's lwc ShellComponent: a screen with a title, components and a command button, put on the display as a card.
package org.kwis.msp.lwc;

import org.kwis.msp.lcdui.Card;
import org.kwis.msp.lcdui.Display;
import org.kwis.msp.lcdui.Graphics;

public class ShellComponent extends Card
{
	private String title = "";
	private final FormComponent components = new FormComponent();
	private ButtonComponent command;

	public ShellComponent()
	{
		super(true);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void addComponent(Component component)
	{
		components.addComponent(component);
	}

	/** @param flag not used by the stand-in */
	public void setCommand(ButtonComponent command, boolean flag)
	{
		this.command = command;
	}

	/** Makes this shell the screen that the phone shows. */
	public void show()
	{
		Display.getDefaultDisplay().pushCard(this);
	}

	public void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString(title, 4, 4, 4);
		components.paint(g, 4 + g.getFont().getHeight());
		if (command != null)
			command.paint(g, getHeight() - 4 - g.getFont().getHeight());
	}

	/** The stand-in phone's text command: sets the shell's text field. */
	public void type(String text)
	{
		components.textField().setString(text);
	}

	/** The stand-in phone's ok command: fires the command button. */
	public void ok()
	{
		command.fire();
	}
}
