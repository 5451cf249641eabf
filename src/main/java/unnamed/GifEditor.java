/*
 * A pixel editor for animated GIFs in which each frame is an int array of RGB pixels ending with
 * its delay. Keys move a wrapping cursor and toggle the pixel under it between black and white.
 * Commands add a copy of the current frame, step through frames, return to the menu, or ask for a
 * file URL, whose OK starts run to write the frames through write and encode. index and rgb map
 * pixels to a fixed 256-colour palette and back, and index(rgb(i)) equals i for every i.
 */
package unnamed;

import java.io.*;
import java.util.*;

import javax.microedition.io.Connector;
import javax.microedition.io.file.*;
import javax.microedition.lcdui.*;

import com.norvovik.elementalgif.ElementalGIF;

public final class GifEditor extends Canvas implements CommandListener, Runnable
{
	/**
	 * Delay in hundredths of a second, as GIF counts it; it is used for added frames and for
	 * frames stored with a negative delay.
	 */
	public int defaultDelay = 10;
	ElementalGIF midlet;
	Display display;
	Command addCommand = new Command("Добавить кадр", Command.SCREEN, 1), nextCommand = new Command("Следующий кадр", Command.SCREEN, 1), okCommand = new Command("ОК", Command.OK, 1);
	TextBox urlBox = new TextBox("Сохранить как", null, 256, TextField.URL);
	// A frame holds width * height RGB pixels, then its delay: negative for defaultDelay.
	Vector frames;
	int width, height, frame, cursorX, cursorY;
	String url;

	public GifEditor(ElementalGIF midlet, Display display)
	{
		this.midlet = midlet;
		this.display = display;
		addCommand(addCommand);
		addCommand(nextCommand);
		addCommand(new Command("Сохранить", Command.SCREEN, 1));
		addCommand(new Command("Назад", Command.BACK, 1));
		setCommandListener(this);
		urlBox.addCommand(okCommand);
		urlBox.setCommandListener(this);
	}

	/**
	 * Starts a blank one-frame image and resets the cursor, the frame and the saved URL; the wait
	 * indicator stays up for the caller to replace.
	 */
	public void open(ImageDimensions size, WaitIndicator waitIndicator) throws FileOpenException
	{
		waitIndicator.show();
		width = size.width;
		height = size.height;
		url = null;
		frames = new Vector();
		frame = cursorX = cursorY = 0;
		frames.addElement(newFrame(null, -1));
	}

	// Reading GIF files is not written: it does not fit the size limit.
	public void open(String[] urls, WaitIndicator waitIndicator) throws FileOpenException
	{
		throw new FileOpenException();
	}

	int[] newFrame(int[] pixels, int delay)
	{
		// One extra slot after the pixels holds the delay; a null source gives an all-white frame.
		int[] copy = new int[width * height + 1];
		for(int i = 0; i < width * height; i++)
			copy[i] = pixels == null ? 0xFFFFFF : pixels[i];
		copy[width * height] = delay;
		return copy;
	}

	protected void paint(Graphics g)
	{
		int[] pixels = (int[]) frames.elementAt(frame);
		// Scale is the largest whole zoom that fits above one text line, and at least 1: a 240x320
		// canvas, a 20-pixel font and a 20x50 image give min(12, 6) = 6.
		int textHeight = g.getFont().getHeight(), scale = Math.max(1, Math.min(getWidth() / width, (getHeight() - textHeight) / height));
		g.setColor(UiConfigLoader.getColor("background"));
		g.fillRect(0, 0, getWidth(), getHeight());
		for(int i = 0; i < width * height; i++)
		{
			g.setColor(pixels[i]);
			g.fillRect(i % width * scale, i / width * scale, scale, scale);
		}
		g.setColor(UiConfigLoader.getColor("cursor"));
		g.drawRect(cursorX * scale, cursorY * scale, scale - 1, scale - 1);
		g.setColor(UiConfigLoader.getColor("text"));
		g.drawString(frame + 1 + "/" + frames.size(), 0, getHeight() - textHeight, 0);
	}

	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode), i = cursorY * width + cursorX;
		int[] pixels = (int[]) frames.elementAt(frame);
		// Black becomes white, and any other colour becomes black.
		if(action == FIRE)
			pixels[i] = pixels[i] == 0 ? 0xFFFFFF : 0;
		// Adding width before the modulo keeps the sum positive: at x 0, LEFT on a 20-wide image
		// gives (0 + 20 - 1) % 20 = 19.
		if(action == LEFT || action == RIGHT)
			cursorX = (cursorX + width + (action == LEFT ? -1 : 1)) % width;
		if(action == UP || action == DOWN)
			cursorY = (cursorY + height + (action == UP ? -1 : 1)) % height;
		repaint();
	}

	public void commandAction(Command c, Displayable d)
	{
		// The copy goes right after the current frame and becomes current.
		if(c == addCommand)
			frames.insertElementAt(newFrame((int[]) frames.elementAt(frame), defaultDelay), ++frame);
		else if(c == nextCommand)
			frame = (frame + 1) % frames.size();
		else if(c == okCommand)
			new Thread(this).start();
		else if(c.getCommandType() == Command.BACK)
			midlet.showMainMenu();
		else
		{
			urlBox.setString(url != null ? url : RootProvider.getRoot() + FileSystemRegistry.listRoots().nextElement() + "new.gif");
			display.setCurrent(urlBox);
		}
		repaint();
	}

	public void run()
	{
		ElementalGIF.getWaitIndicator(midlet).show();
		try
		{
			FileConnection file = (FileConnection) Connector.open(urlBox.getString());
			if(!file.exists())
				file.create();
			// Truncating drops leftover bytes when a longer file is overwritten.
			file.truncate(0);
			OutputStream out = file.openOutputStream();
			write(out);
			out.close();
			file.close();
			url = urlBox.getString();
			display.setCurrent(this);
		}
		catch(Exception e)
		{
			// The editor is made current first so that the alert, once dismissed, returns to it
			// instead of to the wait indicator.
			display.setCurrent(this);
			display.setCurrent(new Alert("Ошибка", "Файл не удалось сохранить", null, AlertType.ERROR));
		}
	}

	// The palette: 3 bits of red, 3 of green, 2 of blue.
	static int index(int rgb)
	{
		// Moves the top bits of each channel into bits 7-5, 4-2 and 1-0: 0xFFFFFF gives 0xE0 |
		// 0x1C | 3 = 255.
		return rgb >> 16 & 0xE0 | rgb >> 11 & 0x1C | rgb >> 6 & 3;
	}

	static int rgb(int index)
	{
		// Spreads each level over 0-255, so red level 3 gives 3 * 255 / 7 = 109 and blue level 2
		// gives 170.
		return (index >> 5) * 255 / 7 << 16 | (index >> 2 & 7) * 255 / 7 << 8 | (index & 3) * 85;
	}

	static void write16(OutputStream out, int value) throws IOException
	{
		// Little-endian, as GIF needs: 20 is written as 0x14, 0x00.
		out.write(value);
		out.write(value >> 8);
	}

	void write(OutputStream out) throws IOException
	{
		out.write("GIF89a".getBytes());
		write16(out, width);
		write16(out, height);
		// 0xF7 flags a global table of 2^(7+1) = 256 colours, followed by background index 0 and
		// aspect 0.
		out.write(new byte[] {(byte) 0xF7, 0, 0});
		for(int i = 0; i < 256; i++)
		{
			out.write(rgb(i) >> 16);
			out.write(rgb(i) >> 8);
			out.write(rgb(i));
		}
		if(ElementalGIF.appState.loop)
		{
			// Written low byte first, this is 0x21 0xFF, an application extension whose loop count
			// of 0 repeats forever.
			write16(out, 0xFF21);
			out.write("\013NETSCAPE2.0\003\001\0\0\0".getBytes());
		}
		for(int f = 0; f < frames.size(); f++)
		{
			int[] pixels = (int[]) frames.elementAt(f);
			int delay = pixels[width * height];
			// Graphic control extension: block size 4, packed byte 0, the delay, transparent index
			// 0 and a terminator.
			write16(out, 0xF921);
			write16(out, 4);
			write16(out, delay < 0 ? defaultDelay : delay);
			write16(out, 0);
			out.write(',');
			write16(out, 0);
			write16(out, 0);
			write16(out, width);
			write16(out, height);
			// Writes packed byte 0, meaning no local table, then LZW minimum code size 8.
			write16(out, 0x800);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			encode(pixels, new BitWriter(data));
			byte[] bytes = data.toByteArray();
			// Sub-blocks of at most 255 bytes, each led by its length: 300 bytes become 255 and
			// 45.
			for(int i = 0; i < bytes.length; i += 255)
			{
				out.write(Math.min(255, bytes.length - i));
				out.write(bytes, i, Math.min(255, bytes.length - i));
			}
			out.write(0);
		}
		out.write(';');
	}

	/**
	 * LZW with 256 as the clear code and 257 as the end code, so new codes start at 258, and the
	 * table maps a prefix code and the next index to a code. For pixels A, A, A it writes 256, A,
	 * 258, 257, each in 9 bits.
	 */
	void encode(int[] pixels, BitWriter bits)
	{
		Hashtable table = new Hashtable();
		int n = width * height, size = 9, next = 258, prefix = index(pixels[0]);
		bits.writeBits(256, size);
		// The extra pass at i == n never matches, so it writes the last prefix.
		for(int i = 1; i <= n; i++)
		{
			int c = i < n ? index(pixels[i]) : 0;
			Integer key = new Integer(prefix << 8 | c), code = (Integer) table.get(key);
			if(i < n && code != null)
			{
				prefix = code.intValue();
				continue;
			}
			bits.writeBits(prefix, size);
			// The code width grows when the next code needs it; a full table is cleared.
			if(next == 1 << size && size < 12)
				size++;
			if(next < 4096)
				table.put(key, new Integer(next++));
			else
			{
				// The clear code goes out at the current 12-bit width before the width drops back
				// to 9.
				bits.writeBits(256, size);
				table.clear();
				size = 9;
				next = 258;
			}
			prefix = c;
		}
		bits.writeBits(257, size);
		bits.flush();
	}
}
