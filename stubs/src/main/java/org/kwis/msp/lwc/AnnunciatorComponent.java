// Stand-in for WIPI's lwc AnnunciatorComponent, the status line: the stand-in draws nothing for it.
package org.kwis.msp.lwc;

public class AnnunciatorComponent extends Component
{
	public AnnunciatorComponent(boolean flag)
	{
		super("");
	}

	public void show() {}
}
