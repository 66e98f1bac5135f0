/*
 * Passes single-byte reads and close straight to the wrapped stream; bulk reads use InputStream's
 * defaults, which go through read one byte at a time.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** The input stream of a file connection. */
public class ConnectionInputStream extends InputStream
{
	private final InputStream in;

	public ConnectionInputStream(InputStream in)
	{
		this.in = in;
	}

	public int read() throws IOException
	{
		return in.read();
	}

	public void close() throws IOException
	{
		in.close();
	}
}
