/*
 * Answers ping and info queries over UDP on the loopback address from a daemon thread, building
 * each reply from the volatile fields, so a caller can change players or names while it runs.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a game server's UDP query port (the servers screen's UdpQueryClient). A request is
 * "SAMP", the 4 address bytes, the port (little-endian), an opcode, and for 'p' 4 more bytes.
 * 'p' (ping) is answered with the request unchanged; 'i' (info) with the request's 11-byte header,
 * then password flag (u8), players and max players (i16 LE), and the host name, game mode and
 * language (each i32 LE length + UTF-8 bytes). Other requests get no answer.
 */
public final class UdpGameServer {
    private final DatagramSocket socket;
    private final Thread thread;
    public volatile String hostName;
    public volatile int players;
    public volatile int maxPlayers;
    public volatile String gameMode = "Freeroam";
    public volatile String language = "Russian";

    private UdpGameServer(DatagramSocket socket, String hostName, int players, int maxPlayers) {
        this.socket = socket;
        this.hostName = hostName;
        this.players = players;
        this.maxPlayers = maxPlayers;
        this.thread = new Thread(this::serve, "UdpGameServer-" + socket.getLocalPort());
        thread.setDaemon(true);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static UdpGameServer start(int port, String hostName, int players, int maxPlayers) throws SocketException {
        // Binds to loopback only, so unlike a real game server it cannot be queried from another
        // machine.
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        UdpGameServer server = new UdpGameServer(socket, hostName, players, maxPlayers);
        server.thread.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
                byte[] reply = answer(request.getData(), request.getLength());
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!socket.isClosed()) System.out.println("UdpGameServer | " + e.getMessage());
            }
        }
    }

    /** The reply to one request, or null if it is not a query this server answers. */
    byte[] answer(byte[] data, int length) {
        if (length < 11 || data[0] != 'S' || data[1] != 'A' || data[2] != 'M' || data[3] != 'P') return null;
        char opcode = (char) data[10];
        byte[] reply;
        if (opcode == 'p' && length >= 15) {
            reply = Arrays.copyOf(data, 15);
        } else if (opcode == 'i') {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(data, 0, 11);
            ByteBuffer counts = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
            // The password flag is always 0 here, whereas a real server sends 1 when it has a
            // password.
            counts.put((byte) 0).putShort((short) players).putShort((short) maxPlayers);
            out.write(counts.array(), 0, 5);
            writeString(out, hostName);
            writeString(out, gameMode);
            writeString(out, language);
            reply = out.toByteArray();
        } else {
            return null;
        }
        return reply;
    }

    private static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length).array(), 0, 4);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Start command: java stubs.server.UdpGameServer [port:players:maxPlayers:hostName ...]; by
     * default the two servers of stubs/data/list.txt, 7777 and 7778.
     */
    public static void main(String[] args) throws SocketException, InterruptedException {
        List<UdpGameServer> servers = new ArrayList<>();
        String[] specs = args.length > 0 ? args : new String[] {"7777:12:100:Stand-in 7777", "7778:57:500:Stand-in 7778"};
        for (String spec : specs) {
            String[] part = spec.split(":", 4);
            UdpGameServer server = start(Integer.parseInt(part[0]), part.length > 3 ? part[3] : "Stand-in " + part[0],
                    Integer.parseInt(part[1]), Integer.parseInt(part[2]));
            System.out.println("UdpGameServer | " + server.hostName + " on 127.0.0.1:" + server.port()
                    + " (" + server.players + "/" + server.maxPlayers + ")");
            servers.add(server);
        }
        for (UdpGameServer server : servers) server.thread.join();
    }
}
