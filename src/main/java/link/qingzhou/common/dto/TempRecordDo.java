package link.qingzhou.common.dto;

/**
 * A body temperature record, reported in batches (HttpWorker.reportTempRecordAsync).
 */
public class TempRecordDo {
}
