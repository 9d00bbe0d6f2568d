/*
 * UDP query client. The constructor resolves the host, opens a socket with a 10 second receive
 * timeout, sends a ping and fails unless some reply arrives. queryServerInfo then sends an info
 * request and decodes the fixed reply layout into six strings. Both requests use the layout built
 * by buildPacket, and close releases the socket.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.StringTokenizer;

public final class UdpQueryClient implements AutoCloseable {
    public final InetAddress address;
    public final DatagramSocket socket;
    public final int port;

    public UdpQueryClient(int port, String hostname) throws SocketException, UnknownHostException {
        hostname.getClass();
        this.port = port;
        // The name is resolved before the socket opens, so a failed lookup leaves no socket open.
        InetAddress address = InetAddress.getByName(hostname);
        this.address = address;
        socket = new DatagramSocket();
        socket.setSoTimeout(10000);
        try {
            // A send failure is ignored here; it shows up as no reply within the timeout.
            socket.send(buildPacket('p'));
        } catch (Throwable ignored) {
        }
        boolean success = receive() != null;
        // The caller gets no instance to close, so the socket is closed here.
        if(!success) {
            socket.close();
            throw new SocketException("Couldn't connect to Server");
        }
    }

    public final String[] queryServerInfo() {
        try {
            DatagramPacket packet = buildPacket('i');
            socket.send(packet);
        } catch (Throwable ignored) {
            return null;
        }
        byte[] buffer = receive();
        if(buffer == null) return null;
        ByteBuffer reply = ByteBuffer.wrap(buffer);
        reply.order(ByteOrder.LITTLE_ENDIAN);
        // Position 11 skips 11 bytes, the size of the request header. Then come one byte, two
        // little-endian shorts and three strings, each prefixed with a little-endian int length.
        reply.position(11);
        String[] info = new String[6];
        info[0] = String.valueOf(reply.get());
        info[1] = String.valueOf(reply.getShort());
        info[2] = String.valueOf(reply.getShort());

        for(int i = 3; i < 6; ++i) {
            int length = reply.getInt();
            // getData returns the full 14000-byte array, so the length is checked against that
            // buffer; a negative or oversized length returns null instead of throwing.
            if (length < 0 || length > reply.remaining()) return null;
            byte[] bytes = new byte[length];
            for(int j = 0; j < length; j++) {
                bytes[j] = reply.get();
            }
            info[i] = new String(bytes);
        }

        return info;
    }

    @Override
    public final void close() {
        socket.close();
    }

    public final DatagramPacket buildPacket(char opcode) {
        int length = 15;
        // Bytes 0-3 are a fixed header, 4-7 the dotted address octets, 8-9 the port with the low
        // byte first (7777 gives 0x61, 0x1E), 10 the opcode and 11-14 a packet id.
        byte[] buffer = {
                (byte) 'S', (byte) 'A', (byte) 'M', (byte) 'P',
                0, 0, 0, 0,
                (byte) (port & 0xff), (byte) (port >> 8 & 0xff),
                (byte) opcode,
                0, 0, 0, 0
        };

        StringTokenizer tokenizer = new StringTokenizer(address.getHostAddress(), ".");
        int i = 4;
        while (tokenizer.hasMoreTokens()) {
            buffer[i] = (byte) Integer.parseInt(tokenizer.nextToken());
            i++;
        }

        int offset = 11;
        if (opcode == 'p') {
            // Packet id taken from the current time
            int packetId = (int) System.currentTimeMillis();
            byte[] idBytes = ByteBuffer.allocate(4).putInt(packetId).array();
            for (byte b : idBytes) {
                buffer[offset++] = b;
            }
            length = 15;
        } else {
            length = 11;
        }

        return new DatagramPacket(buffer, length, address, port);
    }

    public final byte[] receive() {
        try {
            byte[] buffer = new byte[14000];
            DatagramPacket packet = new DatagramPacket(buffer, 14000);
            socket.receive(packet);
            return packet.getData();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
