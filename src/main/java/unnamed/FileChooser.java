/*
 * Lists the device's file system roots in an implicit list. Its Back command returns to the
 * listener's main menu, and other commands are ignored.
 */
package unnamed;

import java.util.*;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.*;

// Browsing and opening files is not written: it does not fit the size limit.
public final class FileChooser extends javax.microedition.lcdui.List implements CommandListener
{
	ChooserListener listener;
	Vector roots = new Vector();

	public FileChooser(String title, String root, ChooserListener listener)
	{
		super(title, IMPLICIT);
		this.listener = listener;
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
	}

	public void setFileTypes(FileType[] types)
	{
	}

	/**
	 * Appends without clearing, so a second call stores each root twice.
	 */
	public void readRoots()
	{
		for(Enumeration e = FileSystemRegistry.listRoots(); e.hasMoreElements(); )
			roots.addElement(e.nextElement());
	}

	public void showRoots()
	{
		// Clearing first keeps repeated calls from stacking entries.
		deleteAll();
		for(int i = 0; i < roots.size(); i++)
			append((String) roots.elementAt(i), null);
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c.getCommandType() == Command.BACK)
			listener.showMainMenu();
	}
}
