/*
 * Draws a menu of icon and label rows with a highlight image behind the selected row. UP and DOWN
 * move the selection with wraparound, and FIRE passes List.SELECT_COMMAND to the listener, which
 * reads selectedIndex.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.*;

public final class MainMenu extends Canvas
{
	public int selectedIndex;
	String[] items;
	Image[] icons;
	Image highlight;
	CommandListener listener;

	public MainMenu(Display display, String[] items, String[] iconPaths, String highlightPath) throws IOException
	{
		this.items = items;
		icons = new Image[items.length];
		for(int i = 0; i < items.length; i++)
			icons[i] = Image.createImage(iconPaths[i]);
		highlight = Image.createImage(highlightPath);
	}

	/**
	 * Kept because FIRE calls the listener directly, so a listener must be set before FIRE is
	 * pressed.
	 */
	public void setCommandListener(CommandListener l)
	{
		super.setCommandListener(l);
		listener = l;
	}

	protected void paint(Graphics g)
	{
		// Each row is as tall as the highlight or a text line, whichever is taller: a 24-pixel
		// highlight and a 16-pixel font put rows at 0, 24 and 48.
		int row = Math.max(highlight.getHeight(), g.getFont().getHeight());
		g.setColor(UiConfigLoader.getColor("background"));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(highlight, 0, selectedIndex * row, 0);
		g.setColor(UiConfigLoader.getColor("text"));
		for(int i = 0; i < items.length; i++)
		{
			g.drawImage(icons[i], 2, i * row, 0);
			g.drawString(items[i], icons[i].getWidth() + 6, i * row, 0);
		}
	}

	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		if(action == FIRE)
			listener.commandAction(List.SELECT_COMMAND, this);
		if(action == UP || action == DOWN)
			selectedIndex = (selectedIndex + items.length + (action == UP ? -1 : 1)) % items.length;
		repaint();
	}
}
