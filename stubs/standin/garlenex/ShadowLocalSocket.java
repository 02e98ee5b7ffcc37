/*
 * Robolectric shadow of android.net.LocalSocket, which the host lacks (its LocalSocketImpl has no
 * working native side): a stream socket in the FILESYSTEM namespace over the JDK's Unix-domain
 * SocketChannel. Only what the app's local-socket clients call: connect, streams, timeouts, close.
 */
package standin.garlenex;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.SocketChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each connect opens a JDK Unix-domain channel to the address's path and keeps its ChannelStreams
 * streams; close shuts that channel.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    private SocketChannel channel;
    private InputStream input;
    private OutputStream output;
    private int soTimeout;
    private volatile boolean closed;

    @Implementation
    protected void __constructor__(int sockType) {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        if (closed) throw new IOException("socket closed");
        if (channel != null) throw new IOException("already connected");
        // ABSTRACT and RESERVED addresses, which Android's LocalSocket can connect to, fail here
        // with an IOException.
        if (endpoint.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw new IOException("only FILESYSTEM local sockets are available here");
        }
        SocketChannel opened = SocketChannel.open(StandardProtocolFamily.UNIX);
        try {
            opened.connect(UnixDomainSocketAddress.of(endpoint.getName()));
        } catch (IOException | RuntimeException e) {
            opened.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        channel = opened;
        input = ChannelStreams.input(opened);
        output = ChannelStreams.output(opened);
    }

    /**
     * The timeout is ignored here, while Android's LocalSocket throws
     * UnsupportedOperationException from this overload.
     */
    @Implementation
    protected void connect(LocalSocketAddress endpoint, int timeout) throws IOException {
        connect(endpoint);
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        if (input == null) throw new IOException("not connected");
        return input;
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (output == null) throw new IOException("not connected");
        return output;
    }

    /**
     * The timeout is only stored, so reads never time out in this stub, unlike Android, where it
     * sets the socket's receive timeout.
     */
    @Implementation
    protected void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    @Implementation
    protected int getSoTimeout() {
        return soTimeout;
    }

    @Implementation
    protected boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Implementation
    protected boolean isClosed() {
        return closed;
    }

    @Implementation
    protected boolean isBound() {
        return channel != null;
    }

    @Implementation
    protected void shutdownInput() throws IOException {
        if (channel != null) channel.shutdownInput();
    }

    @Implementation
    protected void shutdownOutput() throws IOException {
        if (channel != null) channel.shutdownOutput();
    }

    @Implementation
    protected void close() throws IOException {
        closed = true;
        if (channel != null) channel.close();
    }
}
