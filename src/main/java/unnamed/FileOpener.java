/*
 * Opens chosen files into the editor on a thread of its own and shows the wait indicator
 * meanwhile. On success it shows the editor; a FileOpenException shows the error alert, then the
 * main menu.
 */
package unnamed;

import com.norvovik.elementalgif.ElementalGIF;

public final class FileOpener extends Thread
{
	ElementalGIF midlet;
	String[] files;

	public FileOpener(ElementalGIF midlet, String[] files)
	{
		this.midlet = midlet;
		this.files = files;
	}

	public void run()
	{
		try
		{
			ElementalGIF.getGifEditor(midlet).open(files, ElementalGIF.getWaitIndicator(midlet));
			ElementalGIF.getDisplay(midlet).setCurrent(ElementalGIF.getGifEditor(midlet));
		}
		catch(FileOpenException e)
		{
			ElementalGIF.getDisplay(midlet).setCurrent(ElementalGIF.getErrorAlert(midlet), ElementalGIF.getMainMenu(midlet));
		}
	}
}
