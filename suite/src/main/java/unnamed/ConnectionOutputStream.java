/*
 * Forwards single-byte writes, flush and close to the wrapped stream; bulk writes use
 * OutputStream's defaults, which reach the wrapped stream one byte at a time.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** The output stream of a file connection. */
public class ConnectionOutputStream extends OutputStream
{
	private final OutputStream out;

	public ConnectionOutputStream(OutputStream out)
	{
		this.out = out;
	}

	public void write(int b) throws IOException
	{
		out.write(b);
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}
}
