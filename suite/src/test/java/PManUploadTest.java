/*
 * Checks that uploading a file from the file manager posts it to a local server and shows the link
 * that server returns. The upload is pointed at a loopback socket through a system property, and
 * serve reads one whole request on its own thread, keeping its text in request for the checks that
 * follow. The order matters: the socket must be bound and the property set before the shell starts
 * and the upload key is held, and the request text is only checked after the link appears on
 * screen.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import unnamed.PMan;
import unnamed.PManUpload;

public class PManUploadTest {

    /**
     * Written by the server thread and read by the test after the link appears; if serving fails
     * it holds the exception's text instead.
     */
    private String request;

    /** The upload server: takes one POST and answers with the file's place. */
    private void serve(final ServerSocket server) {
        new Thread() {
            public void run() {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    ByteArrayOutputStream got = new ByteArrayOutputStream();
                    int length = -1;
                    // Reads one byte at a time; length stays negative until the blank line ending
                    // the header is seen, then reading goes on until exactly the body's
                    // Content-Length bytes have followed it.
                    while (length < 0 || got.size() < length) {
                        got.write(in.read());
                        String head = got.toString("ISO-8859-1");
                        int end = head.indexOf("\r\n\r\n");
                        if (length < 0 && end > 0) {
                            String l = head.substring(head.indexOf("Content-Length: ") + 16);
                            // The total size is the header, plus its four-byte terminator, plus
                            // the body: with the blank line starting at 120 and a Content-Length
                            // of 50, reading stops at 174 bytes.
                            length = end + 4 + Integer.parseInt(l.substring(0, l.indexOf('\r')));
                        }
                    }
                    request = got.toString("ISO-8859-1");
                    s.getOutputStream().write("HTTP/1.0 302 Found\r\nLocation: http://zalil.ru/4815162\r\n\r\n".getBytes());
                } catch (Exception e) {
                    request = e.toString();
                }
            }
        }.start();
    }

    @Test
    public void uploadSendsTheFileAndShowsItsLink() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 covers the single upload
        // connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("pman.upload.server", "127.0.0.1:" + server.getLocalPort());
        serve(server);
        IShell.start();
        IShell.write("b/docs/note.txt", "hello, server".getBytes());
        IShell.press(-2, -1, -20);
        PMan p = (PMan) IShell.top();
        PManTest.open(p, "b/");
        PManTest.open(p, "docs/");
        PManTest.select(p, "note.txt");
        IShell.hold('4');
        assertTrue(IShell.top() instanceof PManUpload);
        // Polls for about five seconds at most (100 waits of 50 ms), since the upload runs off the
        // test thread.
        for (int i = 0; i < 100 && !IShell.shows("http://slil.ru/4815162"); i++) {
            Thread.sleep(50);
        }
        assertTrue(IShell.shows("http://slil.ru/4815162"));
        assertTrue(IShell.shows("100%"));
        assertTrue(request, request.startsWith("POST /upload/ HTTP/1.0\r\n"));
        assertTrue(request.contains("filename=\"note.txt\""));
        assertTrue(request.contains("\r\n\r\nhello, server\r\n--"));
        IShell.press('0');
        assertSame(p, IShell.top());
        server.close();
    }
}
