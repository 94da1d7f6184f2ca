/*
 * Holds one list entry's two images, title, command string and active flag, all set by the
 * constructor and cleared by dispose.
 */
package zalnenix;

import org.kwis.msp.lcdui.Image;

public class ListItem
{
public Image item_img1 = null;
public Image item_img2 = null;
public String title = null;
public String command = null;
public boolean isActive = true;

public ListItem(Image item_img1 , Image item_img2 , String title , String command , boolean isActive)
{
		this.item_img1 = item_img1 ;
		this.item_img2 = item_img2 ;
		this.title  = title ;
		this.command = command ;
		this.isActive = isActive;
}

/**
 * Drops the object references but leaves isActive unchanged.
 */
public void dispose()
{
	item_img1 = null ;
	item_img2 = null;
	title = null;
	command = null;
}

}
