/*
 * Holds one event's date text, description and month, and converts the event to and from the byte
 * layout of an event record. That layout is an int month record id, then the date and the
 * description as UTF strings. Building an Event with a month increases that month's eventCount,
 * and Holidays.deleteEvent lowers it again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Event {
    String description;
    String date;
    Month month;

    int recordId;

    Event(String description, String date, Month month) {
        this.description = description;
        this.date = date;

        this.month = month;
        // Unlike the record constructor, this one does not check month for null, so callers must
        // pass a month.
        month.eventCount++;
    }

    Event(int recordId, byte[] data, Month month) {
        this.recordId = recordId;

        this.month = month;
        if (month != null) {
            month.eventCount++;
        }
        // The month was already resolved by the caller from the record's leading id, so readRecord
        // skips that id.
        readRecord(data);
    }

    final boolean matchesQuery(String query) {
        // Only the date text is searched, as a plain substring; for example, "12" matches
        // "25.12.0000".
        if (date.indexOf(query) >= 0) return true;
        return false;
    }

    private void readRecord(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // Discards the month record id.
            dis.readInt();
            date = dis.readUTF();
            description = dis.readUTF();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            // An event without a month is written with month id 0.
            daos.writeInt(this.month == null ? 0 : this.month.recordId);
            daos.writeUTF(this.date);
            daos.writeUTF(this.description);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return baos.toByteArray();
    }

}
