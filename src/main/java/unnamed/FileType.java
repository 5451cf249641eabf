/*
 * Describes a file type by name, extensions and icon, for FileChooser.setFileTypes.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FileType
{
	public FileType(String name, String[] extensions, Image icon)
	{
	}
}
