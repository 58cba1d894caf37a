// Part of the stand-in game server (see GameServer.java), which stands in for the game's servers that cannot be had here.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One game packet, as the client's RequestCommand.CreatCmdPacket writes it and NetWorker.dealCommandData
 * reads it: int command ID, UTF session ID, int sequence ID, then the body. The 4-byte length in front
 * belongs to the transport (socket frame or HTTP body), not to the packet.
 */
final class Packet {
    final int cmd;
    final String session;
    final int seq;
    final byte[] body;

    Packet(int cmd, String session, int seq, byte[] body) {
        this.cmd = cmd;
        this.session = session == null ? "" : session;
        this.seq = seq;
        this.body = body == null ? new byte[0] : body;
    }

    static Packet parse(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int cmd = in.readInt();
        String session = in.readUTF();
        int seq = in.readInt();
        byte[] body = new byte[in.available()];
        in.readFully(body);
        return new Packet(cmd, session, seq, body);
    }

    byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(cmd);
            out.writeUTF(session);
            out.writeInt(seq);
            out.write(body);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reader over a request body; the field order is the request class's CreatBodyPack. */
    static final class In {
        private final DataInputStream in;

        In(byte[] body) {
            in = new DataInputStream(new ByteArrayInputStream(body));
        }

        byte b() throws IOException { return in.readByte(); }
        /** Marks the read position; reset() returns to it (a handler that leaves the request to another). */
        void mark() { in.mark(Integer.MAX_VALUE); }
        void reset() throws IOException { in.reset(); }
        boolean bool() throws IOException { return in.readBoolean(); }
        short s() throws IOException { return in.readShort(); }
        int i() throws IOException { return in.readInt(); }
        String utf() throws IOException { return in.readUTF(); }
        boolean more() throws IOException { return in.available() > 0; }
    }

    /** Writer for a reply body; the field order is the client's Response* reader. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        Out b(int v) { try { out.writeByte(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out bool(boolean v) { try { out.writeBoolean(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out s(int v) { try { out.writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out i(int v) { try { out.writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out l(long v) { try { out.writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
        Out utf(String v) { try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }

        byte[] bytes() { return bytes.toByteArray(); }
    }
}
