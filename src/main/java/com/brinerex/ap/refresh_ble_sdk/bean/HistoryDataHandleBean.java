package com.brinerex.ap.refresh_ble_sdk.bean;

import com.brinerex.ap.refresh_ble_sdk.utils.DateUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.NumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects history packets and joins them in arrival order. It parses the buffer only when its
 * total size equals the length the data itself declares.
 */
@SuppressWarnings("ALL")
public class HistoryDataHandleBean {
    private static final String TAG = "HistoryDataHandleBean";

    /**
     * Number used to indicate the length of patch history data head.
     */
    private static final int NUMBER_HISTORY_DATA_COMMON_HEAD = 30;
    /**
     * Byte 3 of the joined data selects the layout: 2 (30-byte head), 6 (18-byte head), or
     * anything else (no records parsed).
     */
    private static final int NUMBER_HISTORY_DATA_TYPE_DESC = 3;
    private static final int NUMBER_BASE_HEAD_DATA_LENGTH = 6;
    /**
     * Seven bytes beyond the declared length make up the full size. For example, bytes 4..5 =
     * 0x10,0x01 declare 272, so 279 bytes are expected.
     */
    private static final int NUMBER_BASE_HEAD_DATA_COAT_LENGTH = 7;
    private static final int NUMBER_HISTORY_DATA_10S_HEAD = 18;

    private List<byte[]> origData;
    private int totalLength;
    private int historyDataType = 0;
    private HistoryDataResult result;
    private boolean isTransferring;
    private boolean isProcessing;

    public HistoryDataHandleBean() {
        origData = new ArrayList<>();
    }

    /**
     * Add data into origData, the data is cloned.
     * @param orig
     * @return
     */
    public synchronized boolean addData(byte[] orig) {
        return addData(orig, true);
    }

    /**
     * Add data into origData, data could specified to clone or not.
     * @param orig
     * @param isClone
     * @return
     */
    public synchronized boolean addData(byte[] orig, boolean isClone) {
        // Null or empty chunks are rejected and leave totalLength unchanged.
        if (orig == null || orig.length == 0) {
            return false;
        }

        // Without a clone, the caller's later writes to the array would change the buffered data.
        if (isClone) {
            orig = orig.clone();
        }
        this.totalLength += orig.length;
        return origData.add(orig);
    }

    public boolean handleTheData() {
        if (origData == null || origData.size() == 0) {
            return false;
        }

        /* Judge if the handler is in processing, if not, then flag it as processing status.
         * If in processing, such as reentrant call, return immediately. */
        synchronized (HistoryDataHandleBean.this) {
            if (isProcessing) {
                return false;
            } else {
                isProcessing = true;
            }
        }
        try {
            handleExactly();
        } finally {
            synchronized (HistoryDataHandleBean.this) {
                isProcessing = false;
            }
        }
        return true;
    }

    private void handleExactly() {
        int size = origData.size();
        // totalLength equals the summed chunk lengths because addData updates both together.
        byte[] data = new byte[totalLength];
        int start = 0;
        for (int i = 0; i < size; i++) {
            byte[] tmp = origData.get(i);
            int len = tmp.length;
            System.arraycopy(tmp, 0, data, start, len);
            start += len;
        }

        if (!checkDataCompleteness(data)) {
            LogUtil.d(TAG, "The length of data is incompatible");
            return;
        }

        historyDataType = data[NUMBER_HISTORY_DATA_TYPE_DESC];

        separateData(data);
    }

    /** Used to decide whether the target historical data[s] is complete or not! */
    private boolean checkDataCompleteness(byte[] srcData) {
        // At least 6 bytes are needed, since the declared length is read from bytes 4 and 5.
        if (srcData == null || srcData.length < NUMBER_BASE_HEAD_DATA_LENGTH) {
            return false;
        }
        int actualDataLen = NUMBER_BASE_HEAD_DATA_COAT_LENGTH + getDeclaredLength(srcData);
        LogUtil.d(TAG, " DL -> " + actualDataLen + ", TL -> " + totalLength);
        return actualDataLen == totalLength;
    }

    /** Get the declared length[s] of the target historical data[s]. */
    public int getDeclaredLength(byte[] srcData) {
        // Little-endian 16-bit unsigned: byte 4 is low, byte 5 is high; the range is 0..65535.
        return ((srcData[5] & 0xFF) << 8) +
                (srcData[4] & 0xFF);
    }

    /* Separate data into measuring records. */
    private void separateData(byte[] wholeHistoryData) {
        if (historyDataType != 2 && historyDataType != 6) {
            LogUtil.d(TAG, "The historyDataType is incompatible");
            return;
        }

        List<MeasuringRecord> recordList = new ArrayList<>();

        boolean needNext = true;
        int curr = getStartPos();
        // At least one full 12-byte record must fit after the head.
        if (curr + 12 > wholeHistoryData.length) {
            LogUtil.d(TAG, "The length of data is incompatible");
            return;
        }
        while (needNext) {
            MeasuringRecord record = genRecord(wholeHistoryData, curr);
            recordList.add(record);

            // The loop continues only if a whole record fits after this one. With a 30-byte
            // head and 54 bytes, records start at 30 and 42.
            needNext = (curr + 24 <= totalLength); // Another record follows.
            curr += 12; // One record: 8 bytes time, 4 bytes float value.
        }

        HistoryDataResult hDataResult = new HistoryDataResult();
        hDataResult.setDataList(recordList);
        result = hDataResult;


        // Only type 2 carries ids, as four ints at offsets 10, 14, 18 and 22. The field order in
        // the bytes differs from setIDs' argument order.
        if (historyDataType == 2) {
            int testId = NumUtil.convertByteArrayToInt(wholeHistoryData, 10); // integer
            int appUserId = NumUtil.convertByteArrayToInt(wholeHistoryData, 14); // integer
            int deviceUserId = NumUtil.convertByteArrayToInt(wholeHistoryData, 18); // integer
            int wearPartId = NumUtil.convertByteArrayToInt(wholeHistoryData, 22); // integer

            hDataResult.setIDs(appUserId, deviceUserId, testId, wearPartId);
            LogUtil.d(TAG, "AU -> " + appUserId + ", DU -> " + deviceUserId + ", WP -> " + wearPartId + ", TI -> " + testId);

        }
    }

    private MeasuringRecord genRecord(byte[] data, int curr) {
        LogUtil.d(TAG, "total length -> " + totalLength + ", current loc -> " + curr);
        // Each record is 8 bytes of time followed by 4 bytes of float value.
        long time = DateUtil.convertSpecialTagToLong(data, curr);
        int pos = curr + 8;
        float value = NumUtil.convertByteArrayToFloat(data, pos);

        return new MeasuringRecord(time, value);
    }

    /** The records of complete data once handled, else null. */
    public HistoryDataResult getResult() {
        return result;
    }

    public int getStartPos() {
        if (historyDataType == 2) {
            return NUMBER_HISTORY_DATA_COMMON_HEAD;
        } else if (historyDataType == 6) {
            return NUMBER_HISTORY_DATA_10S_HEAD;
        } else {
            return 0;
        }
    }
}
