/*
 * A titled empty form shown while long work runs; show makes it the current screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class WaitIndicator extends Form
{
	Display display;

	public WaitIndicator(String title, Display display)
	{
		super(title);
		this.display = display;
	}

	public void show()
	{
		display.setCurrent(this);
	}
}
