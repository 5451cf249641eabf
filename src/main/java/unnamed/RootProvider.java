/*
 * Gives the file URL prefix that GifEditor joins with a root name.
 */
package unnamed;

public final class RootProvider
{
	public static String getRoot()
	{
		return "file:///";
	}
}
