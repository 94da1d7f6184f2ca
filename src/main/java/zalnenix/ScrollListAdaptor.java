/*
 * Declares one no-argument, void method that implementers supply for drawing a scroll list.
 */
package zalnenix;

public interface ScrollListAdaptor 
{
	public void drawScrollList();
}
