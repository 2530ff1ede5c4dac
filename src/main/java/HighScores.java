/*
 * Keeps a ten-entry high-score table plus one extra "last score" slot in memory, and saves each
 * slot as its own record in the MIDP record store "HighScores1", where record id = array index +
 * 1. Scores are read from the store only on the first openStore; after that the arrays are
 * authoritative. Each public method opens the store, writes only the slots it changed through
 * writeRecord and closes the store again. An empty store is seeded with eleven records holding
 * default names, scores 100 through 1000 and the extra slot, and the getters load the table lazily
 * so they work before any submit.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class HighScores {
    /**
     * Slots 0-9 form the table in ascending score order, so index 0 holds the lowest score; slot
     * 10 holds the score from saveLastScore and is never ranked.
     */
    private String[] names = new String[11];
    private int[] scores = new int[11];
    private RecordStore store;
    /**
     * Set once openStore has run, even when it failed; from then on openStore only opens the store
     * and no longer reloads the arrays.
     */
    private boolean opened;

    /**
     * Index 0 gets 100 and index 9 gets 1000, which gives insertScore the ascending order it
     * relies on.
     */
    private final void initDefaults() {
        for(int i = 0; i < 10; ++i) {
            this.names[i] = "大玩家" + (10 - i);
            this.scores[i] = (i + 1) * 100;
        }

        this.scores[10] = 1;
        this.names[10] = "";
    }

    /**
     * setRecord in writeRecord needs ids 1-11 to exist already, so eleven placeholder records
     * (empty name, score 0) are appended first; a store failure closes the store.
     */
    private final void createEmptyRecords() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try {
            byte[] record;
            try {
                out.writeUTF("");
                out.writeInt(0);
                record = bytes.toByteArray();
                out.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            for(int i = 0; i < 11; ++i) {
                this.store.addRecord(record, 0, record.length);
            }
        } catch (RecordStoreException e) {
            this.closeStore();
        }

    }

    private final void closeStore() {
        if(this.store != null) {
            try {
                this.store.closeRecordStore();
            } catch (RecordStoreException e) {
            }

            this.store = null;
        }

    }

    final void openStore() {
        try {
            this.store = RecordStore.openRecordStore("HighScores1", true);
            // After the first load the in-memory arrays are at least as new as the stored ones, so
            // they are not read again.
            if(this.opened) {
                return;
            }

            if(this.store.getNumRecords() != 0) {
                for(int i = 0; i < 11; ++i) {
                    byte[] record = this.store.getRecord(i + 1);
                    // A slot whose record is missing or can't be read keeps its current in-memory
                    // value.
                    if(record != null) {
                        try {
                            ByteArrayInputStream bytesIn = new ByteArrayInputStream(record);
                            DataInputStream in = new DataInputStream(bytesIn);
                            this.names[i] = in.readUTF();
                            this.scores[i] = in.readInt();
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                this.resetRecords();
                // resetRecords closes the store, so it is opened again for the caller.
                this.store = RecordStore.openRecordStore("HighScores1", true);
            }
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        this.opened = true;
    }

    /**
     * Returns false when score is below the lowest entry; otherwise it drops index 0 and shifts
     * entries down until score fits. Example with 100..1000 and score 350: index 0 becomes 200,
     * index 1 becomes 300, then 350 < 400 places it at index 2, giving 200, 300, 350, 400 ...
     * 1000.
     */
    private final boolean insertScore(int score, String name) {
        if(score < this.scores[0]) {
            return false;
        } else {
            for(int i = 0; i < 9; ++i) {
                if(score < this.scores[i + 1] && score >= this.scores[i]) {
                    this.names[i] = name;
                    this.scores[i] = score;
                    break;
                }

                this.names[i] = this.names[i + 1];
                this.scores[i] = this.scores[i + 1];
            }

            // Reached without a break when score is at least every entry, e.g. 1200: the shift
            // leaves indexes 8 and 9 both at 1000, and index 9 then takes 1200.
            if(score >= this.scores[9]) {
                this.names[9] = name;
                this.scores[9] = score;
            }

            return true;
        }
    }

    /**
     * index is 0-based while record ids are 1-based; store errors are swallowed, so the in-memory
     * value stays changed even if the write fails.
     */
    final void writeRecord(int index, int score, String name) {
        try {
            byte[] record;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(name);
                out.writeInt(score);
                record = bytes.toByteArray();
                out.close();
            } catch (IOException e) {
                throw new RecordStoreException();
            }

            this.store.setRecord(index + 1, record, 0, record.length);
        } catch (RecordStoreException e) {
        }

    }

    private final void resetRecords() {
        this.createEmptyRecords();
        this.initDefaults();

        for(int i = 0; i < 11; ++i) {
            this.writeRecord(i, this.scores[i], this.names[i]);
        }

        this.closeStore();
    }

    /**
     * Only slots 0-9 are rewritten; slot 10 is left to saveLastScore.
     */
    public final void submitScore(int score, String name) {
        this.openStore();
        if(this.insertScore(score, name)) {
            for(int i = 0; i < 10; ++i) {
                this.writeRecord(i, this.scores[i], this.names[i]);
            }
        }

        this.closeStore();
    }

    public final void saveLastScore(int score) {
        // Loading before the assignment matters: if the first load came later, it would overwrite
        // scores[10] with the stored value.
        if(!this.opened) {
            this.openStore();
            this.closeStore();
        }

        this.scores[10] = score;
        this.openStore();
        this.writeRecord(10, this.scores[10], this.names[10]);
        this.closeStore();
    }

    /**
     * rank is 1-based: rank 1 returns index 0, which holds the lowest score, and rank 11 returns
     * the last-score slot.
     */
    public final String getNameAt(int rank) {
        if(!this.opened) {
            this.openStore();
            this.closeStore();
        }

        return this.names[rank - 1];
    }

    public final int getScoreAt(int rank) {
        if(!this.opened) {
            this.openStore();
            this.closeStore();
        }

        return this.scores[rank - 1];
    }
}
