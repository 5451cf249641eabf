/*
 * An immutable width and height that GifEditor.open uses to size a new image.
 */
package unnamed;

public final class ImageDimensions
{
	public final int width, height;

	public ImageDimensions(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
