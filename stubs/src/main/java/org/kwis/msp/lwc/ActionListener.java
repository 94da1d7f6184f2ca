// Stand-in for WIPI's lwc ActionListener: told when a button fires.
package org.kwis.msp.lwc;

public interface ActionListener
{
	public void action(Component component, Object data);
}
