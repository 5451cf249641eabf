/*
 * Shows one checkbox mirroring the stored loop flag, and OK stores and saves the box's state.
 * Every command then resets the box from the flag and returns to the previous screen, so Back
 * discards a change.
 */
package unnamed;

import javax.microedition.lcdui.*;

import com.norvovik.elementalgif.ElementalGIF;

public final class SettingsScreen extends Form implements CommandListener
{
	Display display;
	Displayable back;
	ChoiceGroup loop = new ChoiceGroup(null, Choice.MULTIPLE, new String[] {"Повторять анимацию бесконечно"}, null);

	public SettingsScreen(Display display, Displayable back)
	{
		super("Настройки");
		this.display = display;
		this.back = back;
		append(loop);
		addCommand(new Command("ОК", Command.OK, 1));
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
		loop.setSelectedIndex(0, ElementalGIF.appState.loop);
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c.getCommandType() == Command.OK)
		{
			ElementalGIF.appState.loop = loop.isSelected(0);
			ElementalGIF.appState.save();
		}
		loop.setSelectedIndex(0, ElementalGIF.appState.loop);
		display.setCurrent(back);
	}
}
