/*
 * Uploads one file from the device file system to a web server as a multipart/form-data HTTP POST
 * over a raw socket, and shows progress and the result on screen. The constructor builds a random
 * multipart boundary and starts run on its own thread, so the upload begins as soon as the screen
 * is created. run streams the file while updating strRes, strPerc and strLink, which paint draws.
 * It then reads the whole response and hands it to parse, which turns a Location header into the
 * link shown. Pressing 0 reports back to the parent and stops the screen.
 */
package unnamed;

import com.motorola.synerj.ui.PrimaryDisplay;
import com.motorola.synerj.ui.UIGraphics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.file.FileConnection;

/**
 * 
 * Upload file
 *
 */
public class PManUpload extends UIBase implements Runnable
{
    /**
     * Owner screen, told through onUpload when the user leaves with key 0.
     */
    private PMan parent;
    private String res;
    /**
     * Text rows drawn by paint: the file name (with its size once known), the percent sent, and
     * the result link or an error message. They are written by the upload thread and read by
     * paint.
     */
    private String strRes;
    private String strPerc;
    private String strLink;
    /**
     * Shared by all instances and seeded from the clock, so boundaries differ between runs.
     */
    private static Random rnd = new Random(System.currentTimeMillis());
    
    /**
     * Returns the text after the last '/'. With no '/', lastIndexOf gives -1, so the whole string
     * is kept: "a/b.txt" gives "b.txt" and "b.txt" stays "b.txt". Null gives a fixed default name.
     */
    private String getFileName (String res)
    {
        String filename = "";
        
        if (res != null)
            filename = res.substring(res.lastIndexOf('/')+1);
        else
            filename = "noname.txt";
        
        return filename;
    }
    
    /**
     * Maps a random int into 0..max-1. Java's % keeps the dividend's sign, so a negative remainder
     * is shifted up by max: -7 % 25 is -7, which becomes 18.
     */
    private int nextInt(int max)
    {
        int i = rnd.nextInt();
        i = i % max;
        if (i < 0) i += max;
        return i;
    }
    
    /**
     * Multipart boundary, set once by initBoundary before run uses it in both the part header and
     * the closing delimiter.
     */
    private String boundary;
    
    /**
     * Each pass appends an upper-case letter from A to Y, a lower-case letter from a to y and a
     * digit from 0 to 8, the ranges given by nextInt(25) and nextInt(9). Starting from 10 dashes
     * and adding 3 characters per pass, the length goes 10, 13, ... 31, 34, so the loop stops
     * after eight passes at 34 characters.
     */
    private void initBoundary()
    {
        boundary = "----------"; //10 x (-)
        while (boundary.length() < 32) //totally 32-char boundary
        {
            boundary = boundary+"";
            boundary = boundary+(char)(65+nextInt(25));
            boundary = boundary+(char)(97+nextInt(25));
            boundary = boundary+(char)(48+nextInt(9));
        }
    }
    
    public PManUpload(PMan parent, String res)
    {
        this.parent = parent;
        this.res = res;
        this.strRes = getFileName(res);
        this.strPerc = "";
        this.strLink = "";
        // The boundary must be set before the thread starts, because run reads it right away.
        initBoundary();
        new Thread(this).start();
    }

    /**
     * Clears to white, draws the four text rows one font height apart, and draws the exit hint on
     * the bottom row.
     */
    public void paint(UIGraphics g)
    {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        DrawString.drawString(g, "Upload file:",2,2);
        DrawString.drawString(g, this.strRes, 2,2 + DrawString.height*1);
        DrawString.drawString(g, this.strPerc, 2,2 + DrawString.height*2);
        DrawString.drawString(g, this.strLink,2,2 + DrawString.height*3);
        
        DrawString.drawString(g, "0-выход", 2, getHeight() - DrawString.height-2);
    }
    
    public void loseFocus(PrimaryDisplay display)
    {
    }

    public void gainFocus(PrimaryDisplay display)
    {
    }

    public void destroyed(PrimaryDisplay display)
    {
    }

    public void onKeyDown(int keyCode)
    {
    }

    public void onKeyLongPress(int keyCode)
    {

    }

    public void onKeyReleased(int keyCode)
    {

    }

    public void onKeyRepeated(int keyCode)
    {

    }

    /**
     * Only key 0 is handled: it notifies the parent first, then stops this screen.
     */
    public void onKeyShortPress(int keyCode)
    {
        if (keyCode=='0')
        {
            this.parent.onUpload();
            this.stop();
        }
    }

    /**
     * Opens the file and connects, then sends the request header, the part header, the file
     * contents and the closing delimiter. It reads the response until the server closes the stream
     * (the request is HTTP/1.0) and parses it. Any exception ends the upload and its message
     * becomes strLink. On both paths the streams and connections are closed afterwards.
     */
    public void run()
    {
        FileConnection sourceFile = null;
        InputStream in = null;
        SocketConnection connection = null;
        OutputStream out = null;
        InputStream  conIn = null;
        try
        {
            sourceFile = (FileConnection) Connector.open("file://" + this.res,Connector.READ);
            // fileSize is a long; the cast gives the int used for Content-Length and the
            // percentage.
            int sourceSize = (int) sourceFile.fileSize();
            
            // show filename and size
            this.strRes = getFileName(this.res) + " ("+sourceSize+ " byte(s)";
            this.strPerc = "0%";
            repaint();
            
            in = sourceFile.openInputStream();
            
            String fieldStart = "";
            String fieldEnd = "";
            //not check file name for form-data value
            String fieldStartName = fieldStart +"--"+boundary+"\r\n";
            String fieldFirstLine = fieldStartName+"Content-Disposition: form-data; name=\"file\"; " +
                    "filename=\""+getFileName(this.res)+"\"" + "\r\n";
            String fieldSecondLine = fieldFirstLine + "Content-Type: application/octet-stream\r\n" +
                    "";
            String fieldData = fieldSecondLine + "\r\n";
            String fieldEndLine = fieldEnd + "\r\n";
            // Closing text: the CRLF that ends the file data, then the final delimiter with its
            // trailing --.
            String bodyEnd =
                fieldEndLine + "--"+boundary+"--"+"\r\n";
            
            String host = "zalil.ru";
            
            // install connection
            // the upload server: the system property pman.upload.server (host:port), else zalil.ru:80
            String server = System.getProperty("pman.upload.server");
            // A pman.upload.server property in host:port form replaces the default host on port
            // 80. The Host header still names the default host either way.
            connection = (SocketConnection) Connector.open("socket://"+(server != null ? server : host+":80"));
            connection.setSocketOption(SocketConnection.LINGER, 5);

            String post = "POST /upload/ HTTP/1.0\r\n";
            post += "User-Agent: Opera/9.10\r\n";
            post += "Host: "+host+"\r\n";
            post += "Accept: text/html\r\n";
            post += "Accept-Language: en, ru\r\n";            
            post += "Referer: http://zalil.ru/\r\n";
            post += "Proxy-Connection: close\r\n";
            // Content-Length counts only the body: the file bytes plus the encoded part header and
            // closing text. For example, a 1000-byte file with a 150-byte part header and a
            // 40-byte tail gives 1190.
            post += "Content-Length: "+(sourceSize + fieldData.getBytes().length + bodyEnd.getBytes().length)+"\r\n";
            post += "Content-Type: multipart/form-data; boundary="+boundary +"\r\n";
            post += "\r\n";
            
            out = connection.openOutputStream();
            // Both streams are opened before writing, but the response is read only after the
            // whole request is flushed.
            conIn = connection.openInputStream();
            
            out.write(post.getBytes());
            out.write(fieldData.getBytes());
            
            // read file
            byte[] buff = new byte[1024];
            int size = 0;
            int fullSize = 0;
            while ((size = in.read(buff)) != -1)
            {
                out.write(buff, 0, size);
                fullSize+=size;
                // Percent of bytes sent so far; 512 of 2048 bytes gives 25%. The zero check avoids
                // dividing by zero, so an empty file keeps showing 0%.
                if (sourceSize!=0) this.strPerc = ""+(fullSize*100/sourceSize) + "%";
                
                repaint();
            }
            
            out.write(bodyEnd.getBytes());
            out.flush();
            
     
            int r;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Collects the whole response in memory; read returns -1 only once the server closes
            // the connection.
            while ((r = conIn.read(buff)) != -1)
            {
                bos.write(buff, 0, r);
            }
            bos.close();
            parse(bos.toByteArray());
        }
        catch (Exception e1)
        {
            // The message may be null, which the concatenation turns into the text null.
            strLink = ""+e1.getMessage();
        }
        
        
        // close all streams
        try
        {
            // Closes in roughly the reverse order of opening; any failure here is ignored.
            if (conIn!=null) conIn.close();
            if (out!=null) out.close();
            if (connection!=null) connection.close();
            if (in!=null) in.close();
            if (sourceFile!=null) sourceFile.close();
        }
        catch (Exception e)
        {
        }
        
        // The final repaint shows either the parsed link or the error text.
        repaint();
    }
    
    
    /**
     * Splits the response into lines on \n and drops every \r, then scans the lines. A line
     * starting with HTTP/ (in any case) sets status. A Location header sets strLink to a fixed
     * prefix followed by the text after the header's last '/'.
     */
    private void parse (byte[] b)
    {
        Vector v = new Vector();
        String value = "";
        int size = b.length;
        for (int i=0; i<size; i++)
        {
            if (b[i] != '\r')
            {
                if (b[i] == '\n')
                {
                    v.addElement(value);
                    value = "";
                }
                else
                {
                    // Each byte becomes one char directly, with no charset decoding.
                    value+= (char)b[i];
                }
            }
        }
        // Keeps a last line that had no trailing newline.
        if (value != "") v.addElement(value);
        
        String status = null;
        
        int vsize = v.size();
        for (int i=0; i<vsize; i++)
        {
           String line = ""+v.elementAt(i);
           String upperLine = line.toUpperCase();
           
           if (upperLine.startsWith("HTTP/"))
           {
               line = ""+v.elementAt(i);
               status = line.substring(line.indexOf(':')+1).trim();
           }
           else 
           if (upperLine.startsWith("LOCATION:"))
           {
               line = ""+v.elementAt(i);
               String url = line.substring(line.indexOf(':')+1).trim();
               // The link is rebuilt from the last path segment only; a Location ending in /abc123
               // yields the prefix followed by abc123.
               url = line.substring(line.lastIndexOf('/')+1).trim();
               url = "http://slil.ru/" + url;
               this.strLink = url;
           }
           
        }
    }
}
