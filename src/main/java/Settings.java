/*
 * Stores each value as UTF-8 bytes in record 1 of a record store named by its key. Reads give an
 * empty string, and ints give 0, when the store is missing, empty or unreadable.
 */
import javax.microedition.rms.RecordStore;

// values kept in RMS, one record store per key
public final class Settings {

	public String smsSuffix = "";

	public static String getString(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, false);
			try {
				// Opening with create false throws for an unknown key, so the catch returns an
				// empty string.
				byte[] data = store.getRecord(1);
				return data == null ? "" : new String(data, "UTF-8");
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static void setString(String key, String value) {
		try {
			byte[] data = value.getBytes("UTF-8");
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				// The first write adds record 1 and later writes overwrite it, so a store holds
				// one record.
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			ImageLoader.log("RMS: " + e);
		}
	}

	public static int getInt(String key) {
		try {
			// An empty or non-numeric stored string gives 0.
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setInt(String key, int value) {
		setString(key, String.valueOf(value));
	}
}
