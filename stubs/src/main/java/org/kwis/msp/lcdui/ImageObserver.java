// Stand-in for WIPI's ImageObserver: told when an image has loaded.
package org.kwis.msp.lcdui;

public interface ImageObserver
{
	public void notify(Image image, int status);
}
