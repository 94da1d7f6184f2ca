// Stand-in for WIPI's lwc FormComponent: components kept in order, one below the other.
package org.kwis.msp.lwc;

import java.util.ArrayList;
import java.util.List;

import org.kwis.msp.lcdui.Graphics;

public class FormComponent extends Component
{
	private final List<Component> components = new ArrayList<Component>();

	public FormComponent()
	{
		super("");
	}

	public void addComponent(Component component)
	{
		components.add(component);
	}

	int paint(Graphics g, int y)
	{
		for (Component component : components)
			y = component.paint(g, y);
		return y;
	}

	TextFieldComponent textField()
	{
		for (Component component : components)
		{
			TextFieldComponent field = component.textField();
			if (field != null)
				return field;
		}
		return null;
	}
}
