/*
 * Process-wide log of bidding load outcomes: loaders report each load through notifyLoaded on the
 * single instance, and readers take a snapshot with getRecords. Both methods lock the instance, so
 * reports from different threads never interleave inside the list.
 */
package com.xm.ark.adcore.core.managers;

import java.util.ArrayList;
import java.util.List;

/** Keeps the outcome of every bidding load, for the bidding statistics. */
public final class BidRecordManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same record list.
     */
    private static final BidRecordManager INSTANCE = new BidRecordManager();
    private final List<Record> records = new ArrayList<>();

    public static BidRecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * Appends one Record holding the outcome, session id, ad position id, position id, eCPM and
     * time, in call order; duplicates are kept as separate records.
     */
    public synchronized void notifyLoaded(boolean success, String sessionId, String sourceSessionId, String adPosId,
                                          String positionId, String positionType, double ecpm, String sourceId,
                                          boolean cached, long time) {
        records.add(new Record(success, sessionId, adPosId, positionId, ecpm, time));
    }

    /**
     * Returns a copy made under the lock, so a caller can iterate it while further loads are being
     * reported without seeing the list change.
     */
    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }

    public static final class Record {
        public final boolean success;
        public final String sessionId;
        public final String adPosId;
        public final String positionId;
        public final double ecpm;
        public final long time;

        Record(boolean success, String sessionId, String adPosId, String positionId, double ecpm, long time) {
            this.success = success;
            this.sessionId = sessionId;
            this.adPosId = adPosId;
            this.positionId = positionId;
            this.ecpm = ecpm;
            this.time = time;
        }
    }
}
