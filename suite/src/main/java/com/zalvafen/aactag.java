/*
 * Reads the song title, artist and album from an m4a file's metadata into three shared static
 * strings. getAACTag first sets the strings to empty and checks the first 16 bytes. It then walks
 * top-level atoms by their declared sizes until it reaches udta, descends to the ilst list and
 * decodes each tag's payload as UTF-8. Callers read song, artist and album after the call returns,
 * and each call overwrites the last result.
 */
package com.zalvafen;

import java.io.DataInputStream;

public class aactag {
	
	public aactag()
	{}
	
	/**
	 * Each stays empty for any tag not found before parsing stops; a tag decoded before an
	 * exception keeps its value.
	 */
	public static String song;
	public static String artist;
	public static String album;
	
    public static void getAACTag(String fileName) {   

    	song = "";
    	artist = "";
    	album = "";
    	
    	FileSystemAccessor fa = new FileSystemAccessor(fileName);
        DataInputStream is = null;
    	try {
    		
	        // nsize is the file length cast to int. npos counts the bytes consumed, so later
	        // checks can compare a declared size with the bytes left.
	        int nsize = (int)fa.fileSize();
	        is = fa.openDataInputStream();
	        int npos = 0;
	        int size = is.readInt();
		    int type = is.readInt();
	        int maj = is.readInt();
	        
	        int minv = is.readInt();
	        // Four 32-bit words have been consumed at this point; any header mismatch below leaves
	        // all three strings empty.
	        npos += 16;
	        
	        // not m4a
	        if ((size != 24) | (type != 1718909296) | (maj != 1836069938)) {
	            fa.closeInputStream(is);
	            return;
	        }
	        
	        // These two words are read only to move the stream on; nextsize and nexttype give the
	        // header of the atom that follows.
	        int m4a = is.readInt();
	        int mp42 = is.readInt();
	        int nextsize = is.readInt();
	        int nexttype = is.readInt();
	        npos += 16;

	        // When that atom is free, its body is skipped, then one more atom is skipped by its
	        // own size, and one further word is consumed.
	        if (nexttype == 1718773093) { 	// "free"
		        is.skip(nextsize - 8);
		        npos += nextsize - 8;
		 
	            int nudtasize = is.readInt();
	            npos += 4;
	            
	            is.skip(nudtasize - 8);
	            npos += nudtasize - 8;

	            int meta = is.readInt();
	            npos += 4;
	        } 

	        int count = 0;
	        
	        // Each pass reads an 8-byte atom header and skips any non-udta atom by its size, but
	        // only if it ends before the file does. The cap of 100 bounds the walk, and reading
	        // past the end throws into the outer catch.
	        while (count < 100) {
	            int atomsize = is.readInt();
	            int atomtype = is.readInt();
	            npos += 8;
	            
	            if (atomtype == 1969517665) { // "udta"
	                int childsize = is.readInt();
	                int childtype = is.readInt();
	                npos += 8;
		            
	                // A non-meta child is skipped and the next header is read in its place.
	                if (childtype != 1835365473) { // "meta"
	                    is.skip(childsize - 8);
	                    int metasize = is.readInt();
	                    int metatype = is.readInt();
	                    npos += metasize;
	                }
	                int data = is.readInt();
	                npos += 4;
	        		
	                int i = 0;
	                while (i < 100) {
	                    int sizem = is.readInt(); // metadata size
	                    int datatype = is.readInt();
	                    npos += 8;
	                    if (datatype == 1768715124) { // "ilst"
	                        byte[] tags8 = new byte[4];
	                        String tags="";
	                        byte[] arr = null;
	                    	
	                        int msize = sizem - 8;
	                        int size2 = 0;
	                        int tagCount = 0;
	            			// Each entry reads 24 header bytes (size, name, data size and three
	            			// words) and then datasize minus 16 payload bytes. Names are
	            			// lower-cased, so "©ART" matches "©art".
	            			while ((tagCount < 100) && (msize > 0)) {
			            			 
	            				int sval = is.readInt();
			                     is.read(tags8);
			                     tags = new String(tags8).toLowerCase();
			                     arr = null;
			                     int datasize = is.readInt();
			                     int att1 = is.readInt();
			                     int att2 = is.readInt();
			                     int att3 = is.readInt();
			                     size2 = datasize - 16;
			                     if (datasize > 16) {
			                         // Parsing stops when a payload would run past the bytes left
			                         // in the file, which keeps a bad size from allocating a huge
			                         // array.
			                         if (size2 > nsize - npos) {
			                             break;
			                         }
			                         arr = new byte[size2];
			                         is.read(arr);
			                         try {
			                        	 if (tags.equals("©art")) {
			                        		 artist = new String(arr,"UTF-8");
			                        	 }
			                        	 if (tags.equals("©nam")) {
			                        		 song = new String(arr,"UTF-8");
			                        	 }
			                        	 if (tags.equals("©alb")) {
			                        		 album = new String(arr,"UTF-8");
			                        	 }
			                         } catch (Exception ex2) {
			                         }
			                     }
			                     // Example: sizem 100 gives msize 92, and a tag with datasize 29
			                     // has 13 payload bytes, so msize drops by 37 to 55. The loop ends
			                     // at zero or below.
			                     msize -= 16 + 4 + 4 + size2;
			                     
			                     size2 = 8 + 4 + 4 + size2;
			                     
			                     npos += size2;
			                     tagCount += 1;
	            			 }
	            			 // Only the first ilst is parsed; the break after the child loop also
	            			 // ends the atom walk.
	            			 break;
		                } else {
		                    if (npos + sizem < nsize) {
		                        is.skip(sizem - 8);
		                        npos += sizem - 8;
		                    }
		                }
		                i += 1;
	                }
	                break;
	            } else {
	                if (npos + atomsize < nsize) {
	                    is.skip(atomsize - 8);
	                    npos += atomsize - 8;
	                }
	            }
	            count += 1;
	        }
	        
	        fa.closeInputStream(is);
	        
	        is = null;
	        fa = null;
	        
    	} catch(Exception ex) {
    		fa.closeInputStream(is);
    	}   		
    }
}
