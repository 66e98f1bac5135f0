/*
 * Scans the audio folder tree for MP3, MP4, AAC and M4A files and writes one binary music database
 * file from them, with a main playlist and one playlist per containing folder. start drives
 * everything: enumList collects and sorts paths, each file's title, artist and album come from its
 * name and then from tag readers, and the build* methods emit fixed-layout big-endian records into
 * in-memory buffers. Track records go to one temporary file and playlist records to a second. The
 * second is copied twice into the first as two sections, and the first is then prefixed with a
 * header carrying the total size and copied into the database file. Progress is reported to parent
 * through max and set.
 */
package unnamed;

import com.zalvafen.FileSystemAccessor;
import com.zalvafen.aactag;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.MetaDataControl;

public class iDBCreate 
{
	/**
	 * Type codes written into each text record by buildDOHMText; dohm_filename also makes that
	 * method drop the first two characters of the text.
	 */
	private int dohm_song     = 0x01;
	private int dohm_filename = 0x02;
	private int dohm_album    = 0x03;
	private int dohm_artist   = 0x04;
	private int dohm_genre    = 0x05;
	private int dohm_filetype = 0x06;
	
	/**
	 * File-type codes passed to buildTIHM; start picks mp3 only for names ending in .MP3 in any
	 * case, and aac for the other three accepted extensions.
	 */
	private int mp3           = 0x000C0000;
	private int aac           = 0x00330001;
	
	/**
	 * Section type codes for buildDSHM: start writes the track section with ds_tracklist, then the
	 * same playlist file contents twice, once under ds_podcastplaylist and once under ds_playlist.
	 */
	private int ds_tracklist      = 0x01;
	private int ds_playlist       = 0x02;
	private int ds_podcastplaylist= 0x03;

	/**
	 * Time-seeded, so the two random bytes buildPIHM writes differ from run to run and from item
	 * to item.
	 */
	private Random rnd      = new Random(System.currentTimeMillis());
	/**
	 * Progress sink: start sets its max to the song count, calls set with each index, then calls
	 * set with the count once all tracks are processed.
	 */
	private iDbCreatePrimaryView parent;
	
	//===============================================================================================
	//=======================================Public-Data=============================================
	//===============================================================================================
		
	public static boolean readAACTags = true;
	
	//===============================================================================================
	//=====================================Public-Function===========================================
	//===============================================================================================
	
	public iDBCreate(iDbCreatePrimaryView parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Returns the last folder segment of a path below the audio root, or an empty string for a
	 * file directly in the root. For example, a path ending in audio/Rock/Best/a.mp3 yields Best,
	 * and one ending in audio/a.mp3 yields an empty string. The path must start with the audio
	 * root, because that prefix length is cut off unchecked.
	 */
	private static String getPlaylistName(String fileName)
	{
		String name = "";
		
		String tfileName = fileName.substring("/b/mobile/audio/".length()); 
		int index = tfileName.lastIndexOf('/');
		if (index!=-1)
		{
			name = tfileName.substring(0, index);
		}

		// When name is empty or has no slash, lastIndexOf gives -1 and substring(0) keeps the
		// whole string.
		index = name.lastIndexOf('/');
		name =  name.substring(index +1);
		return name;
	}
	
	/**
	 * Encodes with DataOutputStream.writeUTF and strips its two-byte length prefix, so the result
	 * is Java's modified UTF-8: U+0000 takes two bytes and characters outside the BMP take six.
	 * Returns null when writeUTF fails, for example when the encoded form exceeds 65535 bytes.
	 */
	public static byte[] toUTF8(String in)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos      = new DataOutputStream(bos);
			
			dos.writeUTF(in);
			byte[] tmp = bos.toByteArray();
			ret = new byte[tmp.length-2];
			System.arraycopy(tmp, 2, ret, 0, ret.length);
		}
		catch (Exception e)
		{
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Produces the zero padding used throughout the fixed-size records; len must not be negative.
	 */
	public static byte[] emptyByte(int len)
	{
		byte[] ret = new byte[len];
		for (int i=0; i<len; i++)
		{
			ret[i] = 0x00;
		}
		return ret;
	}
	
	/**
	 * Maps one single-byte code, signed or unsigned, to a character. Tab, CR and LF pass through,
	 * other control codes become a space, values below 0x80 are kept, 0xC0 to 0xFF map in order
	 * onto U+0410 to U+044F, eight listed bytes map to single Cyrillic letters, and anything else
	 * becomes a space.
	 */
	public static char byte2char(int ch)
	{
		// Java bytes are signed, so -128..-1 are shifted into 128..255 before comparing; for
		// example -63 becomes 0xC1.
		if (ch<0) ch+=256;
		char c = (char)ch;
		
		
		if (c=='\n' ) return c;
		if (c=='\r' ) return c;
		if (c=='\t' ) return c;
		if (c<' '   ) return ' ';
		if (c<'\u0080' ) return c;
		
		//Заглавные
		if (ch   == '\u00A8') return '\u0401';
		if (ch==0xb8) return '\u0451';
		
		if (ch==0xb3) return '\u0456';
		if (ch==0xb2) return '\u0406';
		
		if (ch==0xbf) return '\u0457';
		if (ch==0xaf) return '\u0407';

		if (ch==0xba) return '\u0454';
		if (ch==0xaa) return '\u0404';

		// Contiguous block: 0xC0 gives U+0410, 0xC1 gives U+0411, and 0xFF gives U+044F, since
		// 0xFF - 0xC0 = 63 = 0x44F - 0x410.
		if (ch>=0xc0 && ch<=0xff) return (char)(0x0410+(ch-0xc0));
		return ' ';
	}
	
	/**
	 * Inverse of byte2char for the same character set, returning the code as an int in 0..255;
	 * characters without a code become a space. Example: U+042F gives 0xC0 + 0x1F = 0xDF.
	 */
	public static int char2byte(char c)
	{
		int res;
			
		if (c=='\n' ) return (byte)c;
		if (c=='\r' ) return (byte)c;
		if (c=='\t' ) return (byte)c;
		if (c<' '   ) return ' ';
		
		if (c<'\u0080' ) return (byte)c;
		
		if (c==0x0401) return 0xA8;
		if (c==0x0451) return 0xB8;
		
		if (c==0x0456) return 0xB3;
		if (c==0x0406) return 0xB2;

		if (c==0x0457) return 0xBF;
		if (c==0x0407) return 0xAF;

		if (c==0x0454) return 0xBA;
		if (c==0x0404) return 0xAA;

		if (c>=0x0410 && c<=0x044F) res = 0xC0+(c-0x0410);
		else res = ' ';
		
		return res;
	}
	
	/**
	 * Takes the string's bytes in the platform default encoding and maps each byte with byte2char,
	 * one character per byte; start applies it to MP3 tag values. Any exception yields an empty
	 * string.
	 */
	public static String ascii2utf(String str)
	{
		String ret = "";
		try
		{
			byte[] data = str.getBytes();
			for (int i=0; i<data.length; i++)
			{
				ret = ret+byte2char(data[i]);
			}
		}
		catch (Exception e)
		{
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Maps each character through char2byte and keeps the code as a char, one output char per
	 * input char; any exception yields an empty string.
	 */
	public static String utf2ascii(String str)
	{
		String ret = "";
		try
		{
			char[] data = str.toCharArray();
			for (int i=0; i<data.length; i++)
			{
				ret = ret+(char)char2byte(data[i]);
			}
		}
		catch (Exception e)
		{
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Sorts a[low..high] in place with a recursive quicksort around the middle element, using
	 * String.compareTo, so the order goes by UTF-16 code unit and is case-sensitive ("B" sorts
	 * before "a"). The range must be non-empty: with an empty array high is -1 and reading the
	 * pivot throws, and enumList is only ever reached with non-empty arrays.
	 */
	public static void sortList(String[] a,int low,int high)
	{
		int i = low, j = high;
		String x = a[(low + high) / 2];
		do
		{				
			while((a[i].compareTo(x)<0)) ++i;
			while((a[j].compareTo(x)>0)) --j;
			// After the scans, i rests on an element not below the pivot and j on one not above
			// it; swapping them and stepping both keeps everything left of i at most the pivot and
			// everything right of j at least the pivot.
			if (i <= j)	
			{
				String t = a[i];
  				a[i] = a[j]; 
  				a[j] = t;
				i++;
			    j--;
			}
		}
  		while (i < j);
  		// Once i and j have crossed, each side that still holds more than one element is sorted on
  		// its own.
  		if (j > low)  sortList(a, low, j);
  		if (i < high) sortList(a, i, high);
	}
	
	/**
	 * Depth-first walk that sorts each listing, descends into folders at their sorted position and
	 * appends matching files to ret, so track order, and with it each track key, follows the
	 * sorted paths. Entries ending in / count as folders, and every entry is used as a full path.
	 */
	private void enumList(String[] files, Vector ret)
	{
		 sortList(files, 0, files.length - 1);
		
		 for (int i = 0; i < files.length; i++) 
		 {
			  if (files[i].endsWith("/")) 
			  {
				  // Drops the trailing slash and keeps the last segment, e.g. audio/_skip/ gives
				  // _skip; folders whose name starts with an underscore are not entered.
				  String fdir = files[i].substring(0, files[i].lastIndexOf('/'));
				  fdir = fdir.substring(fdir.lastIndexOf('/') + 1);
				  if (!fdir.startsWith("_")) 
		    	  {
					  String[] _files = new FileSystemAccessor(files[i]).list();
					  // Null or empty listings are skipped, which also keeps sortList away from an
					  // empty array.
					  if (_files != null && _files.length > 0) enumList(_files, ret);
				  }
			  } 
			  else 
			  {
				  String sfile = files[i].toUpperCase();
				  // The name is upper-cased first, so extension matching ignores case.
				  if (sfile.endsWith(".MP3") || sfile.endsWith(".MP4")||sfile.endsWith(".AAC") || sfile.endsWith(".M4A"))
				  {
					  ret.addElement(files[i]);
				  }
			  }
		 }
	}
	
	/**
	 * Builds the 104-byte file header: a 4-byte tag, five ints (header length 104, total file
	 * size, three fixed values), an 8-byte ASCII name, one byte and 71 zero bytes, since
	 * 4+20+8+1+71 = 104. filesize must already include these 104 bytes.
	 */
	private byte[] buildDBHM(int filesize)
	{
		byte[] ret    = null;
		
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos      = new DataOutputStream(bos);
			
			dos.write(toUTF8("dbhm"));
			dos.writeInt(0x00000068); //104 байт
			dos.writeInt(filesize); //filesize
			dos.writeInt(0x00000001);
			dos.writeInt(0x0000000D); //13
			dos.writeInt(0x00000003); //3
			dos.write(toUTF8("iTunesDb"));
			dos.write(new byte[]{(byte)0x02});
			dos.write(emptyByte(71));
			
			ret = bos.toByteArray();
			dos.close();
			bos.close();
			dos = null;
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds the fixed index block written after every playlist's name record: one record
	 * declaring a 24-byte header and 648 bytes in total, then five 80-byte records that differ in
	 * one int, 1048 bytes in all. Its content never varies, so start calls it once to measure and
	 * once to write.
	 */
	private byte[] buildDOHMPLINDEX()
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(648);
			dos.writeInt(100);
			dos.write(emptyByte(24));
			
			dos.writeInt(8650753);
			dos.writeInt(1);
			dos.writeInt(9);
			dos.write(emptyByte(4));
			dos.writeInt(65571);
			dos.write(emptyByte(12));
			dos.writeInt(131272);
			dos.write(emptyByte(12));			
			dos.writeInt(852027);
			dos.write(emptyByte(12));
			dos.writeInt(262269);
			dos.write(emptyByte(12));
			dos.writeInt(196733);
			dos.write(emptyByte(12));
			dos.writeInt(524368);
			dos.write(emptyByte(12));
			dos.writeInt(1507407);
			dos.writeInt(16777216);
			dos.write(emptyByte(8));
			dos.writeInt(1310800);
			dos.writeInt(16777216);
			dos.write(emptyByte(8));
			dos.writeInt(1376381);
			dos.writeInt(16777216);
			dos.write(emptyByte(456));
			
			
			// Each of these five records is 4+4+4+4+8+4+4+40+4+4 = 80 bytes, matching its declared
			// length.
			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(80);
			dos.writeInt(52);
			dos.write(emptyByte(8));
			dos.writeInt(50331648);
			dos.writeInt(33554432);
			dos.write(emptyByte(40));
			dos.writeInt(16777216);
			dos.write(emptyByte(4));

			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(80);
			dos.writeInt(52);
			dos.write(emptyByte(8));
			dos.writeInt(83886080);
			dos.writeInt(33554432);
			dos.write(emptyByte(40));
			dos.writeInt(16777216);
			dos.write(emptyByte(4));

			
			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(80);
			dos.writeInt(52);
			dos.write(emptyByte(8));
			dos.writeInt(67108864);
			dos.writeInt(33554432);
			dos.write(emptyByte(40));
			dos.writeInt(16777216);
			dos.write(emptyByte(4));

			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(80);
			dos.writeInt(52);
			dos.write(emptyByte(8));
			dos.writeInt(117440512);
			dos.writeInt(33554432);
			dos.write(emptyByte(40));
			dos.writeInt(16777216);
			dos.write(emptyByte(4));

			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(80);
			dos.writeInt(52);
			dos.write(emptyByte(8));
			dos.writeInt(301989888);
			dos.writeInt(33554432);
			dos.write(emptyByte(40));
			dos.writeInt(16777216);
			dos.write(emptyByte(4));
			ret = bos.toByteArray();
	
			bos.close();
			bos = null;
			
			dos.close();
			dos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds the 44-byte record that follows each playlist item header; key is the 1-based
	 * position of the song in the track list, i + 1 in start.
	 */
	private byte[] buildDOHMPLITEM(int key)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			dos.writeInt(44);
			dos.writeInt(100);
			dos.write(emptyByte(8));
			dos.writeInt(key);
			dos.write(emptyByte(16));
			ret = bos.toByteArray();
			bos.close();
			bos = null;
			
			dos.close();
			dos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds a text record: a 24-byte header whose length field is 40 plus the encoded text, then
	 * 2, the text length, a fixed value and 4 zero bytes, then the modified UTF-8 text. A 5-byte
	 * artist name gives a 45-byte record.
	 */
	private byte[] buildDOHMText(int type, String text)
	{
		byte[] ret = null;
		try
		{
			// Filenames arrive with / replaced by :, so /b/mobile/audio/x.mp3 arrives as
			// :b:mobile:audio:x.mp3 and is stored as :mobile:audio:x.mp3.
			if (type == dohm_filename) text=text.substring(2);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("dohm"));
			dos.writeInt(24);
			ret = toUTF8(text);
			dos.writeInt(40+ret.length);
			dos.writeInt(type);
			dos.write(emptyByte(8));
			
			dos.writeInt(2);
			dos.writeInt(ret.length);
			dos.writeInt(16777216);
			dos.write(emptyByte(4));
			dos.write(ret);
			
			ret = bos.toByteArray();
			
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (Exception e) {}
		return ret;
	}

	/**
	 * Builds a 96-byte section header (4+4+4+4+80); filesize is the whole section including this
	 * header, and key is one of the ds_* codes.
	 */
	private byte[] buildDSHM(int filesize, int key)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("dshm"));
			dos.writeInt(96);
			dos.writeInt(filesize);
			dos.writeInt(key);
			dos.write(emptyByte(80));
			
			ret = bos.toByteArray();
			
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds a 76-byte playlist item header whose total-length field is 120, that is, this header
	 * plus the 44-byte buildDOHMPLITEM record that start writes right after it. dataref is the
	 * track key, 0x5C plus the song index.
	 */
	private byte[] buildPIHM(int dataref)
	{
		byte ret[] = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("pihm"));
			dos.writeInt(76);
			dos.writeInt(120);
			dos.writeInt(1);
			dos.write(emptyByte(6));
			// nextInt spans the whole int range, so the quotient lies in -255..255 before the cast
			// keeps its low 8 bits.
			int col = rnd.nextInt()/0x00808080;
			dos.write(new byte[]{(byte)col});
			col = rnd.nextInt()/0x00808080;
			dos.write(new byte[]{(byte)col});
			dos.writeInt(dataref);
			dos.writeInt(0xBFA7EAE1);
			dos.write(emptyByte(44));
			ret = bos.toByteArray();
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds the 92-byte header (4+4+4+80) that opens the playlist file; qty is the number of
	 * playlists that follow, the folder playlists plus the main one.
	 */
	private byte[] buildPLHM(int qty)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("plhm"));
			dos.writeInt(92);
			dos.writeInt(qty);
			
			dos.write(emptyByte(80));
			ret = bos.toByteArray();
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds the 108-byte playlist header. filesize covers this header, the name record, the index
	 * block and all item records, and qty is the item count, written as an int and again as two
	 * bytes qty/256 and qty%256 (300 gives 1 and 44). Only the low 8 bits of key are kept.
	 */
	private byte[] buildPYHM(int filesize, int qty, int key)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("pyhm"));
			dos.writeInt(108); //длина объекта
			dos.writeInt(filesize);
			dos.writeInt(7);
			dos.writeInt(qty);
			
			dos.write(new byte[]{(byte)key});
			dos.write(emptyByte(19));
			dos.write(new byte[]{(byte)(qty/256), (byte)(qty%256)});
			dos.write(new byte[]{0x00});
			dos.write(new byte[]{0x00});
			dos.writeInt(1);
			dos.write(emptyByte(60));
		
			ret = bos.toByteArray();
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}
	
	/**
	 * Builds the 244-byte track header; filesize is the whole track entry, 244 plus its text
	 * records, and qty is the number of text records that follow. The sample rate goes out as two
	 * bytes, so 44100 gives 172 and 68.
	 */
	private byte[] buildTIHM(int filesize, int qty, int trackkey, int nativedatalen, int tracklen, int year, int bitrate, int samplerate, int typeref, int filetype)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("tihm"));
			dos.writeInt(244); //длина объекта
			dos.writeInt(filesize);
			dos.writeInt(qty);
			
			dos.writeInt(trackkey);
			dos.writeInt(1);
			dos.write(emptyByte(4));
			dos.write(new byte[]{0x00});
			dos.write(new byte[]{(byte)(0x01)});
			dos.write(emptyByte(2));
			dos.writeInt(0xBFA6B7CE);
			dos.writeInt(nativedatalen);
			dos.writeInt(tracklen);
			dos.write(emptyByte(8));
			dos.writeInt(year);
			dos.writeInt(bitrate);
			dos.write(new byte[]{(byte)(samplerate/256), (byte)(samplerate%256) });
			dos.write(emptyByte(42));
			dos.writeInt(0xBFA6B7CE);
			dos.write(emptyByte(4));
			dos.writeInt(0xA0D816A5);
			dos.writeInt(typeref);
			dos.write(emptyByte(4));
			dos.writeInt(0x0000FFFF);
			
			dos.write(emptyByte(16));
			dos.writeInt(filetype);
			dos.write(emptyByte(16));
			dos.writeInt(0x02000000);
			dos.writeInt(0xA0D816A5);
			dos.writeInt(typeref);
			dos.write(emptyByte(68));
			ret = bos.toByteArray();

			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (Exception e) {}
		return ret;
	}
	
	/**
	 * Builds the 92-byte header that opens the track section; qty is the number of track entries
	 * after it.
	 */
	private byte[] buildTLHM(int qty)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.write(toUTF8("tlhm"));
			dos.writeInt(92);
			dos.writeInt(qty);
			
			dos.write(emptyByte(80));
			ret = bos.toByteArray();
			dos.close();
			dos = null;
			bos.close();
			bos = null;
		}
		catch (IOException e) {}
		return ret;
	}

	/**
	 * Runs the whole build synchronously and returns without writing anything when the audio root
	 * lists no entries. An IOException anywhere ends it silently, and parent gets no notice beyond
	 * the last set call.
	 */
	public void start()
	{
		try 
		{
			String[] files = new FileSystemAccessor("/b/mobile/audio/").list();
			if (files != null && files.length > 0)
			{
				Vector songFiles = new Vector();
				//Узнаем какие файлы музыкальные
				enumList(files, songFiles);	
				
				//Создаем каталоги
				if (!new FileSystemAccessor("/b/iTunes/").exists()) new FileSystemAccessor("/b/iTunes/").mkdir();
				// Each level is created only if missing, outermost first, because the temporary
				// files and the database are written into the innermost one.
				if (!new FileSystemAccessor("/b/iTunes/iTunes_Control/").exists()) new FileSystemAccessor("/b/iTunes/iTunes_Control/").mkdir();
				if (!new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/").exists()) new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/").mkdir();
				
				//Формируем треклист
				ByteArrayOutputStream bos_trk = new ByteArrayOutputStream();
				// Track entries collect in this buffer and main-playlist items in the next; their
				// headers need the final sizes, so they are written only after the loop.
				DataOutputStream dos_trk      = new DataOutputStream(bos_trk);
				
				ByteArrayOutputStream bos_plylist = new ByteArrayOutputStream();
				DataOutputStream dos_plylist      = new DataOutputStream(bos_plylist);
				
				// Maps a folder name to the indexes of its songs, stored as strings and parsed
				// back when that folder's playlist is built.
				Hashtable playlists = new Hashtable();
				
				// max is set before the first set call, so progress starts at 0 of the song count.
				parent.max = songFiles.size();
				parent.set(0);
				
				//Определяем теги и добавляем в базу
				for (int i=0; i<songFiles.size(); i++)
				{
					parent.set(i);
					
					String file_name = (""+songFiles.elementAt(i));

					String song = "";
					String artist = "";
					String album = "";
					
					// Names come from the file name first: "A - B - C.mp3" gives artist A, album B
					// and song C, "A - C.mp3" gives artist A and song C, and a name without " - "
					// is all title. Tags read below replace a value only when they are non-empty.
					String buf = file_name.substring(file_name.lastIndexOf('/')+1);
					song = buf.substring(0, buf.lastIndexOf('.'));
					
					int index = song.indexOf(" - ");
					if (index!=-1) 
					{
						artist = song.substring(0, index);
						song = song.substring(index+3);
						index = song.indexOf(" - ");
						if (index!=-1) 
						{
							album = song.substring(0, index);
							song = song.substring(index+3);
						}
						
					}
							
					long songlen = 0;
					long filesize   = (new FileSystemAccessor(file_name).fileSize());
					int filetype = 0;
							
					if (file_name.toUpperCase().endsWith(".MP3")) {filetype = mp3;}
					else
					{
						filetype = aac;
					}
				
					Player p = null;
					try
				{
					p = Manager.createPlayer("file:/"+file_name);
					if (p != null)	// MicroEmulator gives no player for a file locator
					{
					p.realize();
					p.prefetch();
					
					// getDuration reports microseconds, so dividing by 1000 stores milliseconds;
					// TIME_UNKNOWN or a missing player leaves 0.
					if (p.getDuration()!=Player.TIME_UNKNOWN) 
					{
						songlen = p.getDuration()/1000;
					}
					else songlen = 0;
					}
					
					if (filetype==mp3)
					{
						// MP3 tags come from the player's MetaDataControl and pass through
						// ascii2utf; without a player or control the name-derived values stay.
						MetaDataControl mdc = p == null ? null : (MetaDataControl)p.getControl("MetaDataControl");
						if (mdc != null) 
						{
							String title = mdc.getKeyValue("title");
							String artis = mdc.getKeyValue("author");
							String album2 = mdc.getKeyValue("album");
								
							if (title != null && !title.trim().equals("")) song = ascii2utf(title.trim());
							if (artis != null && !artis.trim().equals("")) artist = ascii2utf(artis.trim());
							if (album2 != null && !album2.trim().equals("")) album = ascii2utf(album2.trim());
							title = null;
							artis = null;
							album2 = null;
						}
					}
					else if (readAACTags)
					{
						// getAACTag fills static fields on aactag that are read right after, so
						// the values describe this file only until the next call.
						aactag.getAACTag(file_name);
						String title = aactag.song.trim();
						String artis = aactag.artist.trim();
						String album2= aactag.album.trim();
								
						if (title != null && !title.equals("")) song = title;
						if (artis != null && !artis.equals("")) artist = artis;
						if (album2 != null && !album2.equals("")) album = album2;
						title = null;
						artis = null;
						album2 = null;
					}
					
					if (p != null) p.close();
					p = null;
				} 
				catch (Exception e) { if (p != null) p.close(); }
				
				// Counts the four text records that buildTIHM declares after the track header.
				int counter = 0;
						
				//Добавляем даные о треке
				//Артист
				byte[] data_artist = buildDOHMText(dohm_artist, artist.trim());
				counter++;
				
				//Название
				byte[] data_song = buildDOHMText(dohm_song, song.trim());
				counter++;
				
				//Альбом
				byte[] data_album = buildDOHMText(dohm_album, album.trim());
				counter++;
				
				//Имя файла
				byte[] data_filename = buildDOHMText(dohm_filename, file_name.replace('/',':').trim());
				counter++;
							
				//Добавляем общую информацию о треке
				int totallen = 244+data_artist.length+data_song.length+data_album.length+data_filename.length;
				// Track keys start at 0x5C and rise by one per song in sorted order, and playlist
				// items point back at tracks through them; the third song (i = 2) gets key 0x5E
				// and typeref 145.
				int first_key = 0x005C;
				// Year, bitrate and sample rate are fixed values for every track; totallen is the
				// 244-byte header plus the four text records.
				dos_trk.write(buildTIHM(totallen, counter, first_key+i, (int)filesize, (int)songlen, 2006, 128, 44100,143+i, filetype));
				dos_trk.write(data_artist); 
				data_artist=null;
				
				dos_trk.write(data_song); 
				data_song=null;
				dos_trk.write(data_album); 
				data_album = null;
				dos_trk.write(data_filename); 
				data_filename = null;
				
				//для плейлиста
				dos_plylist.write(buildPIHM(first_key+i));
				// Every song enters the main playlist as an item header pointing at key 0x5C + i,
				// followed by its 1-based index.
				dos_plylist.write(buildDOHMPLITEM((i+1))); //Индекс
				
				// Songs directly in the audio root get an empty folder name and join only the main
				// playlist. Folders with the same last segment under different parents, such as
				// A/Live and B/Live, share one playlist.
				String playlist_key = getPlaylistName(file_name);
				playlist_key = playlist_key.trim();
				if (!playlist_key.equals(""))
				{
					Vector data;
					if (playlists.containsKey(playlist_key)) data = (Vector)playlists.get(playlist_key);
					else
					{
						data = new Vector();
						playlists.put(playlist_key, data);
					}
					data.addElement(i+"");
				}
			} //for
			
			// Reports completion as the full count.
			parent.set(songFiles.size());
			
			System.gc();
			
			// The track section is staged in a temporary file: a 96-byte section header whose size
			// is 96 + 92 + the track bytes, the 92-byte list header, then all track entries.
			FileSystemAccessor fsa = new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/temp_res"); 
			DataOutputStream tmpS = fsa.openDataOutputStream();
			tmpS.write(buildDSHM(92+96+bos_trk.size(), ds_tracklist));
			tmpS.write(buildTLHM(songFiles.size()));
			
			tmpS.write(bos_trk.toByteArray());
			dos_trk.close();
			bos_trk.close();
			dos_trk = null;
			bos_trk = null;
			
			
			//создаем файлы плейлиста
			FileSystemAccessor fsa_pl = new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/temp_plres");
			// The playlist file opens with a count of folder playlists plus one; the main list
			// comes first, then one list per Hashtable key, whose enumeration order is
			// unspecified.
			DataOutputStream tmpS2 = fsa_pl.openDataOutputStream();
			tmpS2.write(buildPLHM(playlists.size()+1));
				
			//главный плейлист
			byte[] mainplaylist = 
			{(byte)0xd0,(byte)0x92, (byte)0xd1, (byte)0x81, (byte)0xd0,(byte)0xb5, (byte)0x20, (byte)0xd0, (byte)0xbf,
			 (byte)0xd0,(byte)0xb5, (byte)0xd1, (byte)0x81,(byte) 0xd0, (byte)0xbd, (byte)0xd0, (byte)0xb8};
			
			// The main playlist name is the fixed UTF-8 byte table above, decoded here and
			// re-encoded by buildDOHMText.
			String _mainplaylist = new String(mainplaylist, "UTF-8");
			byte[] buf  = buildDOHMText(dohm_song, _mainplaylist);
				
			// Main list total is the 108-byte header, the 1048-byte index block, 120 bytes per
			// song and the name record, so three songs give 108+1048+360 plus the name record.
			tmpS2.write(buildPYHM(108+buildDOHMPLINDEX().length+bos_plylist.size()+(buf.length), songFiles.size(), 0x00));

			tmpS2.write(buf);
			buf = null;
			
			tmpS2.write(buildDOHMPLINDEX());
			tmpS2.write(bos_plylist.toByteArray());
	
			dos_plylist.close();
			bos_plylist.close();
			dos_plylist = null;
			bos_plylist = null;
			
			
			//Формируем всё остальное
			Enumeration keys = playlists.keys();
			while (keys.hasMoreElements())
			{
				String key = ""+keys.nextElement();
				Vector vector = (Vector)playlists.get(key);
				
				//формируем труклист
				ByteArrayOutputStream bos_list = new ByteArrayOutputStream();
				DataOutputStream dos_list = new DataOutputStream(bos_list);
				for (int i=0; i<vector.size(); i++)
				{
					// Turns the stored index string back into the song position, which yields both
					// the track key and the 1-based index.
					int cur = Integer.parseInt(""+vector.elementAt(i));
					int first_key = 0x005C;
					dos_list.write(buildPIHM(first_key+cur));
					dos_list.write(buildDOHMPLITEM((cur+1)));
				}
				
				buf  = buildDOHMText(dohm_song, key);
				// Same size rule as the main list, counting only this folder's items.
				tmpS2.write(buildPYHM(108+buildDOHMPLINDEX().length+bos_list.size()+(buf.length), vector.size(), 0x00));
				
				tmpS2.write(buf);
				buf = null;
				
				tmpS2.write(buildDOHMPLINDEX());
				tmpS2.write(bos_list.toByteArray());
				
				dos_list.close();
				bos_list.close();
				dos_list = null;
				bos_list = null;
			}
			
			// The playlist file is closed first, so its size and contents are final before they
			// are copied.
			fsa_pl.closeOutputStream(tmpS2);
			tmpS2 = null;
			System.gc();
			// The same playlist file is appended twice, as two sections that differ only in type
			// code, each sized 96 plus the file size.
			tmpS.write(buildDSHM(96+(int)fsa_pl.fileSize(), ds_podcastplaylist));
			tmpS.write(fsa_pl.read());

			
			tmpS.write(buildDSHM(96+(int)fsa_pl.fileSize(), ds_playlist));
			tmpS.write(fsa_pl.read());
			
			fsa_pl.delete();

			tmpS2 = null;
			System.gc();
			FileSystemAccessor fsa_db = new FileSystemAccessor("/b/iTunes/iTunes_Control/iTunes/iTunesDB");
			OutputStream dbS = fsa_db.openOutputStream();
			

			// The staging file is closed before its size is read, so the header total of 104 plus
			// the staged bytes covers everything; 50000 staged bytes give 50104.
			fsa.closeOutputStream(tmpS);
			tmpS = null;
			
			dbS.write(buildDBHM(104+(int)fsa.fileSize()));
			dbS.write(fsa.read());
			// The staging file is deleted only once its bytes have been copied into the database
			// file.
			fsa.delete();
			fsa_db.closeOutputStream(dbS);
			dbS = null;
		}
	} 
	catch (IOException e) {}
}

}
