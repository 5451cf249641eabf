/*
 * Drives the midlet in a headless MicroEmulator with a file system under target, pressing keys and
 * commands as a user would. The tests check screens, frames and saved GIF bytes. The emulator
 * starts once, so the midlet, editor and display access are static and shared, and every test
 * begins on the main menu with item 0 selected.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.*;

import org.junit.*;
import org.microemu.*;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.norvovik.elementalgif.ElementalGIF;

public class ElementalGIFTest
{
	static File c = new File("target/.microemulator/filesystem/c");
	static ElementalGIF midlet;
	static GifEditor editor;
	static DisplayAccess screen;

	@Before
	public void menu() throws Exception
	{
		if(!(MIDletBridge.getCurrentMIDlet() instanceof ElementalGIF))
		{
			System.setProperty("java.awt.headless", "true");
			System.setProperty("user.home", "target");
			c.mkdirs();
			Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", ElementalGIF.class.getName()});
			midlet = (ElementalGIF) MIDletBridge.getCurrentMIDlet();
			editor = ElementalGIF.getGifEditor(midlet);
			screen = MIDletBridge.getMIDletAccess().getDisplayAccess();
		}
		midlet.showMainMenu();
		ElementalGIF.getMainMenu(midlet).selectedIndex = 0;
		press("");
	}

	static Displayable press(String label, int... keys) throws Exception
	{
		for(int key : keys)
			screen.keyPressed(editor.getKeyCode(key));
		Thread.sleep(300);
		for(Object ui : screen.getCurrentUI().getCommandsUI())
			if(((CommandUI) ui).getCommand().getLabel().equals(label))
				screen.commandAction(((CommandUI) ui).getCommand(), screen.getCurrent());
		// Waits at least 450 ms, and longer while the wait indicator shows, so that threads
		// opening or saving files can finish.
		for(int i = 0; i < 9 || screen.getCurrent() instanceof WaitIndicator; i++)
			Thread.sleep(50);
		return screen.getCurrent();
	}

	static Displayable create(String width) throws Exception
	{
		// From item 0, DOWN and FIRE open the form for a new image; its first field gets the width
		// and the other two get 50.
		Form form = (Form) press("", DOWN, FIRE);
		for(int i = 0; i < 3; i++)
			((TextField) form.get(i)).setString(i < 1 ? width : "50");
		return press("ОК");
	}

	static String save(String name) throws Exception
	{
		((TextBox) press("Сохранить")).setString("file:///c/" + name);
		press("ОК");
		// ISO-8859-1 maps each byte to one char, so the binary file can be searched as a string.
		return new String(Files.readAllBytes(new File(c, name).toPath()), "ISO-8859-1");
	}

	static int[] frame(int i)
	{
		return (int[]) editor.frames.elementAt(i);
	}

	@Test
	public void menuOpensAboutThatGoesBack() throws Exception
	{
		assertTrue(press("", UP, FIRE) instanceof AboutScreen);
		assertTrue(press("Назад") instanceof MainMenu);
	}

	@Test
	public void settingsAreKeptAndUsed() throws Exception
	{
		((ChoiceGroup) ((Form) press("", UP, UP, FIRE)).get(0)).setSelectedIndex(0, false);
		press("ОК");
		// A fresh AppState rereads the record store, showing that the setting was saved.
		assertFalse(new AppState().loop);
		menu();
		create("1");
		String gif = save("once.gif");
		// The flag is restored before the assertion, so a failure cannot leave later tests writing
		// non-looping GIFs.
		ElementalGIF.appState.loop = true;
		assertFalse(gif.contains("NETSCAPE"));
	}

	@Test
	public void exitEndsMidlet() throws Exception
	{
		press("Выход");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void createOpensEditor() throws Exception
	{
		assertSame(editor, create("20"));
		// A 20x50 image has 1000 pixels, so 999 is the last, and it is still white.
		assertEquals(0xFFFFFF, frame(0)[999]);
	}

	@Test
	public void editDrawsAndAddsFrames() throws Exception
	{
		create("20");
		press("Добавить кадр", LEFT, DOWN, FIRE);
		press("Следующий кадр", FIRE);
		// LEFT wraps to x 19 and DOWN to y 1, so pixel 39 turned black; the added copy kept it
		// until the second FIRE whitened it.
		assertEquals(0, frame(0)[39]);
		assertEquals(0xFFFFFF, frame(1)[39]);
	}

	@Test
	public void saveWritesGif() throws Exception
	{
		create("20");
		press("Добавить кадр", FIRE);
		assertEquals("file:///c/new.gif", ((TextBox) press("Сохранить")).getString());
		String gif = save("new.gif");
		// Each frame's control block with delay 50 splits the file once, so two frames give three
		// parts; the header holds width 20 and height 50.
		assertEquals(3, gif.split("!\371\4\0\62\0").length);
		assertTrue(gif.startsWith("GIF89a\24\0\62\0") && gif.contains("NETSCAPE2.0"));
		((TextBox) press("Сохранить")).setString("file:///c/no/such.gif");
		assertTrue(press("ОК") instanceof Alert);
	}

	@Test
	public void lzwWritesManyColours() throws Exception
	{
		create("999");
		// Pixels built with rgb survive the palette exactly, and 49950 varied pixels fill the
		// 4096-code table, so clear codes and width changes are read back too.
		for(int i = 0; i < 49950; i++)
			frame(0)[i] = GifEditor.rgb(i * 997 >> 4 & 255);
		save("colours.gif");
		int[] read = ImageIO.read(new File(c, "colours.gif")).getRGB(0, 0, 999, 50, null, 0, 999);
		for(int i = 0; i < 49950; i++)
			assertEquals(frame(0)[i], read[i] & 0xFFFFFF);
	}
}
