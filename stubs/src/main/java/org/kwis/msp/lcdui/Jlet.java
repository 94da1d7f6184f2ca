// Stand-in for WIPI's Jlet (no registry serves WIPI): the base of every Jlet, started by its host, the phone.
package org.kwis.msp.lcdui;

public abstract class Jlet
{
	protected abstract void startApp(String[] args);

	protected abstract void destroyApp(boolean unconditional);
}
