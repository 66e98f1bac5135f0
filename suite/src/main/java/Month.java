/**
 * Holds one month's name, its record id in the month store and a count of events that refer to it;
 * only the name is stored, as UTF-8 bytes.
 */
public final class Month {
    String name;
    int recordId;
    int eventCount;

    final byte[] toBytes() {
        return DateUtil.toUtf8Bytes(this.name);
    }

    private void readFromBytes(byte[] data) {
        name = DateUtil.fromUtf8(data, 0, data.length);
    }

    Month(String name) {
        this.name = name;
    }

    Month(int recordId, byte[] data) {
        this.recordId = recordId;

        readFromBytes(data);
    }
}
