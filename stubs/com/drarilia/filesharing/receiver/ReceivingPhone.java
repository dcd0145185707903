package com.drarilia.filesharing.receiver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Plain stand-in for the receiving phone (a device, not part of this app): listens on a given
 * address and port, speaks RadarScanActivity's protocol (the sender's name, the number of files,
 * then per file its name, length and bytes; it answers with the number of files saved) and saves
 * each file into a given folder. Port 0 takes any free port; getPort() tells which.
 */
public class ReceivingPhone {
    private final ServerSocket server;
    private final File folder;
    private final Thread thread;

    public ReceivingPhone(String address, int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = new ServerSocket(port, 1, InetAddress.getByName(address));
        thread = new Thread() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket socket = server.accept()) {
                        receive(socket);
                    } catch (IOException e) {
                        // a broken transfer or the closed server: the loop decides
                    }
                }
            }
        };
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        in.readUTF(); // the sender's name
        int count = in.readInt();
        byte[] buffer = new byte[8192];
        for (int i = 0; i < count; i++) {
            File file = new File(folder, in.readUTF());
            long left = in.readLong();
            try (OutputStream out = new FileOutputStream(file)) {
                while (left > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        throw new EOFException();
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
        }
        new DataOutputStream(socket.getOutputStream()).writeInt(count);
    }

    /** Stops listening and waits for the listening thread to end. */
    public void close() throws IOException, InterruptedException {
        server.close();
        thread.join();
    }
}
