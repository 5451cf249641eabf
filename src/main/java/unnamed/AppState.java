/*
 * Keeps the loop flag in a one-byte record of the settings record store. The flag is read when the
 * object is built and written by save; if the store fails, the flag keeps its value.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class AppState
{
	public boolean loop = true;

	public AppState()
	{
		sync(false);
	}

	public void save()
	{
		sync(true);
	}

	private void sync(boolean write)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("settings", true);
			byte[] data = {(byte) (loop ? 1 : 0)};
			// An empty store first gets the current flag, so record 1 exists before it is set or
			// read back.
			if(store.getNumRecords() == 0)
				store.addRecord(data, 0, 1);
			if(write)
				store.setRecord(1, data, 0, 1);
			loop = store.getRecord(1)[0] != 0;
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
