// Stand-in for WIPI's Image: an image loaded from the class path.
package org.kwis.msp.lcdui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class Image
{
	final BufferedImage image;

	private Image(BufferedImage image)
	{
		this.image = image;
	}

	public static Image createImage(String name) throws IOException
	{
		URL url = Image.class.getClassLoader().getResource(name);
		if (url == null)
			throw new IOException("no image " + name);
		return new Image(ImageIO.read(url));
	}

	/** Loads the image as createImage does, then tells the observer that it has loaded. */
	public static Image loadImage(String name, ImageObserver observer) throws IOException
	{
		Image image = createImage(name);
		observer.notify(image, 0);
		return image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}
}
