import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class DateUtil {
	///////------------------------------------
		/* INT - utils */
		static byte[] intToBytes(int i) {
			// Produces four bytes, high byte first, so 258 gives 00 00 01 02.
			ByteArrayOutputStream x = new ByteArrayOutputStream();
			DataOutputStream y = new DataOutputStream(x);
			try { //--- скинул int в массив байт
				y.writeInt(i);
			} catch (IOException e) { e.printStackTrace(); }
			return x.toByteArray();
		}

		/**
		 * Reads the 4 bytes at off, high byte first. It returns 0 when fewer remain, the same as a
		 * stored 0.
		 */
		static int readIntAt(byte[] a, int off) {
			ByteArrayInputStream x = new ByteArrayInputStream(a);
			DataInputStream y = new DataInputStream(x);
			try { //--- вычитан int c массива байтов со смещения off
				y.skipBytes(off);
				return y.readInt();
			} catch (IOException e) { e.printStackTrace(); }
			return 0;
		}
		
		/* STRING - utils */
		// кодировка ввода и вывода
		static byte[] toUtf8Bytes(String s) {
			try {
				return s.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return s.getBytes();
			}
		}

		static String fromUtf8(byte[] s, int off, int len) {
			try {
				return new String(s, off, len, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return new String(s, off, len);
			}
		}
		
		// maps cp1251 byte values read as chars to Unicode Cyrillic
		static String fixCyrillic(String s) {
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < s.length(); ++j) {
				int code = s.charAt(j);
				// Codes above 127 are shifted by 0x350, so 0xC0 becomes 0x410. After the shift,
				// 0xA8 and 0xB8 are overridden.
				int c = code;
				if (code > 127)
					c +=0x350;
				if (code == 0xA8)
					c = '\u0401';
				if (code == 0xB8)
					c = '\u0451';
				sb.append((char)c);
			}
			return sb.toString();
		}

		/* INPUT stream utils */
		// пропустить всю стоку (начиная с ; и до \n)
		private static void skipLine(Reader r, char symbol) {
			try {
				while (true){
				 if (symbol == '\n')
					 return;
				 // read() returns -1 at end of stream, which as a char is 0xFFFF. A real U+FFFF
				 // therefore also ends the loop.
				 if ((symbol = (char) r.read())==(char) -1) {
					 System.out.println("Symbol is null");
					 return;
				 } 
				}
			} catch (IOException e) {
				}
		}
		// read the rest of the line, starting with symbol
		static String readLine(Reader r, char symbol) {
			StringBuffer sb = new StringBuffer();
			try {
				while (true){
				 if (symbol == '\n')
					 break;
				 sb.append(symbol);
				 if ((symbol = (char) r.read())==(char) -1) {
					System.out.println("Symbol is null");
					return sb.toString();
				 }
				}
			} catch (IOException e) {
				System.out.println("Ошибка IOException readLine()");
			}
			return sb.toString();
		}
		// пропустить все комменты (начиная с ; и до \n)
		static char skipComments(Reader in, char symbol) {
			try {
				// Skips whole lines while the current character is ';' and returns the first
				// character of the next line that is not a comment.
				for (; symbol == ';'; symbol = (char) in.read()) skipLine(in, symbol);
			} catch (IOException e) {}
			return symbol;
		}
		/**
		 * Returns symbol plus the next 4 characters, such as "12.03" for dd.mm.
		 */
		static String readDate(Reader u, char symbol){
			StringBuffer sb = new StringBuffer();
			try {
				sb.append(symbol);
				for (int i = 0 ; i < 4 ; i++){
					sb.append((char) u.read());
				}
			} catch (IOException e) {
				System.out.println("Ошибка IOException ReadDate()");
			}
			
			return sb.toString();
		}
		/**
		 * Reads the 4 year characters and drops the one after them.
		 */
		static String readYear(Reader u, char symbol){
			StringBuffer sb = new StringBuffer();
			try {
				for (int i = 0 ; i < 4 ; i++){
					sb.append((char) u.read());
				}
				u.read(); //skip the character after the year
			} catch (IOException e) {
				System.out.println("Ошибка IOException ReadYear()");
			}
			
			return sb.toString();
		}
		
		//Calendar utils
	    static int parseDay(String dateToParse){
	    	// parseDay, parseMonth and parseYear expect dd.mm.yyyy at fixed positions.
	    	return Integer.parseInt(dateToParse.substring(0, 2));
	    }
	    
	    static int parseMonth(String dateToParse){
	    	return Integer.parseInt(dateToParse.substring(3, 5));
	    }
	    
	    static int parseYear(String dateToParse){
	    	return Integer.parseInt(dateToParse.substring(6, 10));
	    }
	    /**
		 * Formats date in format: dd.mm.yyyy
		 * @param d - day
		 * @param m - month
		 * @param y - year
		 * @return the formatted date
		 */
		static String formatDate(int d, int m, int y)
		{
			// Out-of-range days and months are rolled into neighbouring months and years by
			// recursion. (32, 1, 2023) gives "01.02.2023", and (0, 3, 2024) gives "29.02.2024".
			int[] MONTH_SIZE = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
			
			String month="";
			String day = "";
			y += (m-1) /12;
			m = ((m-1) % 12) + 1;
			// Java's / and % round toward zero, so a month below 1 needs this step. Month 0 gives
			// (-1 % 12) + 1 = 0, which becomes 12 with y - 1.
			if (m <= 0) {
				m += 12;
				y--;
			}
			// This is true only for February, so the 29th day is added only there.
			boolean isLeap = (y % 4==0) && ( ( y % 100!=0) || y % 400 == 0) && m==2;
			if (d <= 0 ) {
				// step back by the length of the previous month
				int prevMonth = m - 1;
				int prevYear = y;
				if (prevMonth <= 0) {
					prevMonth += 12;
					prevYear--;
				}
				boolean prevLeap = (prevYear % 4==0) && ( ( prevYear % 100!=0) || prevYear % 400 == 0) && prevMonth==2;
				d += MONTH_SIZE [prevMonth-1] + (prevLeap ? 1 : 0);
				m--;
			} else
			if (d > 0 && (d <= MONTH_SIZE[m-1] + (isLeap ? 1 : 0))) {
				// '0' + String concatenates, giving "05" for 5. The year is not padded.
				month = m < 10 ? '0'+Integer.toString(m) : Integer.toString(m);
				day =  d < 10 ? '0'+Integer.toString(d) : Integer.toString(d);
				return day + '.' + month + '.' + Integer.toString(y);
			} else {
				d -= MONTH_SIZE [m-1] + (isLeap ? 1 : 0);
				m++;
			}
			return formatDate(d,m, y);
		}
}
