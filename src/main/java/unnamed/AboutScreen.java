/*
 * Shows a read-only text form whose Back, or any command other than updateCommand, returns to the
 * screen it was given. updateCommand hands jadUrl to the platform, and the midlet ends when the
 * platform reports that it must exit before the request can be served.
 */
package unnamed;

import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

public final class AboutScreen extends Form implements CommandListener
{
	public Command updateCommand = new Command("Обновить", Command.SCREEN, 2);
	public String jadUrl;
	MIDlet midlet;
	Displayable back;

	public AboutScreen(MIDlet midlet, Displayable back, String text)
	{
		super("О программе");
		this.midlet = midlet;
		this.back = back;
		append(text);
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		try
		{
			if(c != updateCommand)
				Display.getDisplay(midlet).setCurrent(back);
			else if(midlet.platformRequest(jadUrl))
				midlet.notifyDestroyed();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
