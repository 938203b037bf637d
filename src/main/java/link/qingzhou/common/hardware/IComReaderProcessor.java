package link.qingzhou.common.hardware;

/**
 * Turns the bytes a serial card reader sends into card reads.
 */
public interface IComReaderProcessor {
    void process(byte[] recData, int recLen);
}
