package com.zalvafen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Файл или папка телефона по полному пути вида "/b/mobile/audio/x.mp3"
 * (папки кончаются на "/"), через JSR-75 FileConnection ("file://" + путь).
 */
public class FileSystemAccessor {

	private String path;
	private FileConnection fc;	// соединение открытого потока

	public FileSystemAccessor(String path)
	{
		this.path = path;
	}

	private FileConnection open() throws Exception
	{
		return (FileConnection)Connector.open("file://" + path);
	}

	//корни: "/a/", "/b/"
	public static String[] listRoots()
	{
		Vector v = new Vector();
		Enumeration e = FileSystemRegistry.listRoots();
		while (e.hasMoreElements())
			v.addElement("/" + e.nextElement());
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	//весь файл, null если не читается
	public byte[] read()
	{
		try {
			FileConnection c = open();
			try {
				// The buffer is sized from fileSize cast to int. If the stream ends before the
				// buffer is full, readFully throws, and the method returns null.
				byte[] buf = new byte[(int)c.fileSize()];
				DataInputStream is = c.openDataInputStream();
				is.readFully(buf);
				is.close();
				return buf;
			} finally {
				// The connection is closed whether reading succeeded or threw.
				c.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	//записывает файл заново (создаёт, если нет)
	public void write(byte[] data)
	{
		try {
			// Goes through openOutputStream, so an existing file is first cut to zero bytes. If
			// opening fails the stream is null: its write throws, closeOutputStream still runs in
			// finally, and the outer catch swallows the error.
			OutputStream os = openOutputStream();
			try {
				os.write(data);
			} finally {
				closeOutputStream(os);
			}
		} catch (Exception e) {
		}
	}

	public long fileSize()
	{
		try {
			FileConnection c = open();
			try {
				return c.fileSize();
			} finally {
				c.close();
			}
		} catch (Exception e) {
			// 0 stands both for an empty file and for a failure such as a missing file or a
			// folder.
			return 0;
		}
	}

	//время изменения (мс), 0 если неизвестно
	public long lastModified()
	{
		try {
			FileConnection c = open();
			try {
				return c.lastModified();
			} finally {
				c.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean exists()
	{
		try {
			FileConnection c = open();
			try {
				return c.exists();
			} finally {
				c.close();
			}
		} catch (Exception e) {
			// A connection that cannot be opened counts as a file that does not exist.
			return false;
		}
	}

	public boolean isDirectory()
	{
		try {
			FileConnection c = open();
			try {
				return c.isDirectory();
			} finally {
				c.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	//файл или пустая папка
	public void delete()
	{
		try {
			FileConnection c = open();
			try {
				c.delete();
			} finally {
				c.close();
			}
		} catch (Exception e) {
		}
	}

	//полные пути содержимого папки, папки кончаются на "/"; null если не папка
	public String[] list()
	{
		try {
			FileConnection c = open();
			try {
				// list gives names relative to the folder, with a trailing slash on folders. The
				// slash added here makes "/b/mobile" and "/b/mobile/" both yield paths like
				// "/b/mobile/x.mp3".
				String dir = path.endsWith("/") ? path : path + "/";
				Vector v = new Vector();
				Enumeration e = c.list();
				while (e.hasMoreElements())
					v.addElement(dir + e.nextElement());
				String[] a = new String[v.size()];
				v.copyInto(a);
				return a;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			// Also reached when the path is a file or is missing, since list then throws.
			return null;
		}
	}

	//новое имя, или полный путь в той же папке
	public void rename(String newName)
	{
		// FileConnection.rename takes a bare name, not a path. The trailing slash is dropped and
		// everything up to the last slash is cut, so "/b/mobile/new/" becomes "new".
		String name = newName.endsWith("/") ? newName.substring(0, newName.length() - 1) : newName;
		name = name.substring(name.lastIndexOf('/') + 1);
		try {
			FileConnection c = open();
			try {
				c.rename(name);
			} finally {
				c.close();
			}
		} catch (Exception e) {
		}
	}

	public void mkdir()
	{
		try {
			FileConnection c = open();
			try {
				c.mkdir();
			} finally {
				c.close();
			}
		} catch (Exception e) {
		}
	}

	//пустой файл
	public void create()
	{
		try {
			FileConnection c = open();
			try {
				c.create();
			} finally {
				c.close();
			}
		} catch (Exception e) {
		}
	}

	//поток открыт, пока его не закроет closeInputStream
	public InputStream openInputStream()
	{
		try {
			// The connection stays in fc because closing it would end the stream; closeInputStream
			// closes both.
			fc = open();
			return fc.openInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	public DataInputStream openDataInputStream()
	{
		try {
			fc = open();
			return fc.openDataInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	//файл создаётся или обрезается; закрывать closeOutputStream
	public OutputStream openOutputStream()
	{
		try {
			fc = open();
			// An existing file is cut to zero bytes so that shorter new content leaves no old
			// tail. A missing file is created first, since JSR-75 opens an output stream only on
			// an existing file.
			if (fc.exists())
				fc.truncate(0);
			else
				fc.create();
			return fc.openOutputStream();
		} catch (Exception e) {
			return null;
		}
	}

	public DataOutputStream openDataOutputStream()
	{
		OutputStream os = openOutputStream();
		// A failed open gives null rather than a wrapper around null.
		return os == null ? null : new DataOutputStream(os);
	}

	public void closeInputStream(InputStream is)
	{
		try {
			// Each close has its own try, so a null or failing stream still lets the connection
			// close.
			is.close();
		} catch (Exception e) {
		}
		try {
			fc.close();
		} catch (Exception e) {
		}
	}

	public void closeOutputStream(OutputStream os)
	{
		try {
			os.close();
		} catch (Exception e) {
		}
		try {
			fc.close();
		} catch (Exception e) {
		}
	}
}
