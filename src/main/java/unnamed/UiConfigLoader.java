/*
 * Loads UI colours from an XML stream into a shared table that screens query by name while
 * painting.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;

// Each attribute in the config names a colour, as RRGGBB.
public final class UiConfigLoader
{
	static Hashtable colors = new Hashtable();

	public static void load(InputStream in) throws Exception
	{
		KXmlParser parser = new KXmlParser();
		parser.setInput(in, null);
		// Other events report -1 attributes, so only start tags are read. A later attribute with
		// the same name replaces an earlier one, and FFFFFF becomes 0xFFFFFF.
		while(parser.next() != KXmlParser.END_DOCUMENT)
			for(int i = 0; i < parser.getAttributeCount(); i++)
				colors.put(parser.getAttributeName(i), Integer.valueOf(parser.getAttributeValue(i), 16));
	}

	public static int getColor(String name)
	{
		return ((Integer) colors.get(name)).intValue();
	}
}
