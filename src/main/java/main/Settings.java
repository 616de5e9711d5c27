package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saved settings (key and value strings) and the five best race records, kept together in one
 * record of an RMS record store. A record is 600 minus the race seconds, so higher is better and 0
 * is an empty place.
 */
public final class Settings {
    private static final String STORE_NAME = "settings";

    private final Hashtable values = new Hashtable();
    private final int[] records = new int[5];

    public Settings() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (store.getNumRecords() > 0) {
                    // Only record 1 is used. It holds five ints, then a count, then that many key
                    // and value UTF pairs, in the order save writes them.
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                    for (int i = 0; i < records.length; i++) {
                        records[i] = in.readInt();
                    }
                    // If the record is cut short, the IOException leaves the places and values
                    // read before it in place.
                    for (int count = in.readInt(); count > 0; count--) {
                        values.put(in.readUTF(), in.readUTF());
                    }
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            // Nothing can be read: the game starts with no settings and no records.
        } catch (IOException e) {
        }
    }

    public final String get(String key) {
        return (String) values.get(key);
    }

    public final void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Puts the record in its place among the five best, highest first; one lower than all five is
     * dropped.
     */
    public final void setRecord(int record) {
        // Equal records go after the ones already stored. A record of 0 or less is never stored.
        for (int i = 0; i < records.length; i++) {
            if (record > records[i]) {
                // This shifts the lower places down one and drops the last. For example, {500,
                // 480, 0, 0, 0} with 490 becomes {500, 490, 480, 0, 0}.
                System.arraycopy(records, i, records, i + 1, records.length - i - 1);
                records[i] = record;
                return;
            }
        }
    }

    public final int[] getRecords() {
        // The caller gets this array itself, so it sees later setRecord calls without asking
        // again.
        return records;
    }

    /**
     * The order written here must match the order the constructor reads.
     */
    public final void save() throws IOException, RecordStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < records.length; i++) {
            out.writeInt(records[i]);
        }
        out.writeInt(values.size());
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            out.writeUTF(key);
            out.writeUTF((String) values.get(key));
        }
        byte[] data = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            // In a new store the first record added gets ID 1, which the reads and later saves
            // use.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
