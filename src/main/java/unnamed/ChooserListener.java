/*
 * Callbacks a file chooser uses to open chosen files or to go back.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public interface ChooserListener
{
	void openSelectedFiles(Displayable d, Command c, String[] files);

	void showMainMenu();
}
