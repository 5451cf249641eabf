package unnamed;

import com.norvovik.elementalgif.ElementalGIF;

// Content Handler API support is not written: it does not fit the size limit.
public final class ChapiSupport
{
	public ChapiSupport(ElementalGIF midlet)
	{
	}
}
