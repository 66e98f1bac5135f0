/*
 * File browser over the phone's file system. path holds the current folder, "/" means the list of
 * roots, and createList rebuilds the rows from it. Short presses open folders, go up through "..",
 * or show images. Long presses can fill a selection buffer for copy or cut, paste it into the
 * current folder, delete, or upload. They also open rename and mkdir dialogs, whose text comes
 * back later through handleEvent. fileBuf and fileMode are static, so a selection outlives one
 * instance of the browser.
 */
package unnamed;

import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.dialog.CharEditorDialog;
import com.zalvafen.FileSystemAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class PMan extends UIList implements EventHandler
{
	private static String defaultTitle = "Менеджер телефона";
	private String path = "/";
	private Image imageFolder;
	private Image imageFile;
	/**
	 * Full paths of the selected entries; folder paths end in '/', which deleteFile relies on.
	 */
	private static Vector fileBuf = new Vector();
	/**
	 * 0 when idle. paint shows an item count for copy and cut, and an in-progress line for paste
	 * and delete.
	 */
	private static int fileMode = 0;
	private final static int MODE_COPY = 1;
	private final static int MODE_CUT = 2;
	private final static int MODE_PASTE = 3;
	private final static int MODE_DELETE = 4;
	private final static int MODE_RENAME = 5;
	private final static int MODE_MKDIR = 6;

	private CharEditorDialog dlg = new CharEditorDialog();
	/**
	 * Entry being renamed, kept because the new name only arrives later in handleEvent.
	 */
	private String file_op_name;
	
	private PManMenu menu;
	private PManUpload upload;
	
	
	
	public PMan() 
	{
		super(null,defaultTitle);
		
		setBox(0,0, this.getWidth(), this.getHeight()-DrawString.height-2);
		// The dialog's result is delivered through this event, not returned by dlg.run.
		EventManager.registerEventHandler("CHAREDITOR_EVENT_TEXTCHANGED", this);
		try 
		{
			imageFolder=Image.createImage("/PMan/folder.png");
			imageFile=Image.createImage("/PMan/anyfile.png");
		} catch (IOException e) {}
		setRowHeight(18);
		createList();
	}
	public void paint(UIGraphics g)
	{
		g.setColor(Skin.colorBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if(fileMode != 0)
		{
			if(fileMode == MODE_COPY || fileMode == MODE_CUT)
			{
				DrawString.drawString(g, "Выбрано: "+fileBuf.size(), 0, getHeight()-DrawString.height);
			}
			else if(fileMode == MODE_PASTE || fileMode == MODE_DELETE)
				DrawString.drawString(g, "Выполняется...", 0, getHeight()-DrawString.height);
		}
		super.paint(g);
	}
	private void createList()
	{
		deleteAll();
		if(path.equals("/"))
		{	
			setTitle(defaultTitle);
			String [] entries = FileSystemAccessor.listRoots();
			if(entries!=null)
				for(int i=0;i<entries.length;i++)
					append(entries[i].substring(1), imageFolder);
				entries = null;
		}
		else
		{
			setTitle(path);
			FileSystemAccessor p = new FileSystemAccessor(path);
			String [] entries = p.list();
			// Row 0 of every non-root folder is "..". That is why the selection loops start at 1
			// and the cursor fallback needs i > 0.
			append("..", imageFolder);
			if(entries!=null)
				for(int i=0;i<entries.length;i++)
				{
					addFile(entries[i]);
				}
		}
		setSelectedIndex(0);
	}
	private void addFile(String s)
	{
		// Folders keep a trailing '/' so the key handlers can tell them from files. For example,
		// "/a/b/" shows as "b/" and "/a/x.txt" shows as "x.txt".
		if(s.endsWith("/"))
		{
			String dir = s.substring(0,s.lastIndexOf('/'));
			append(dir.substring(dir.lastIndexOf('/')+1)+'/', imageFolder);
		}
		else
			append(s.substring(s.lastIndexOf('/')+1), imageFile);
	}
	public void onKeyShortPress(int k_code)
	{
		String name,s;
		int i = getSelectedIndex();
		if(i!=-1) 
			name=getString(i);
		else name="";
		if(k_code == '0')
		{
			stop();
		}
		if(k_code==Menu.E398_MENU_SOFT_KEY)	//меню
		{
			menu = new PManMenu(this);
			menu.start();
		}
		
		else		
		if(k_code==Menu.E398_FIRE_KEY)	//вход в папку или запуск gif/jpg/png
		{
			if(i!=-1) 
				if(name.endsWith("/") && !name.equals(".."))
				{
					path = path+name;
					createList();
				}
				else if(name.equals(".."))
				{
					// Drops the last folder: "/a/b/" becomes "/a/b", then "/a", then "/a/". From
					// "/a/" the result is "/", which createList shows as the roots.
					s = path.substring(0, path.lastIndexOf('/'));
					path = s.substring(0, s.lastIndexOf('/'))+'/';
					createList();
				} else
					if(
					name.toUpperCase().endsWith(".GIF") ||
					name.toUpperCase().endsWith(".JPG") ||
					name.toUpperCase().endsWith(".PNG") ||
					name.toUpperCase().endsWith(".JPEG")
					)
					{
						PManGif gif = new PManGif( path + name);
						gif.start();
						gif = null;
					}
		}
		else
			super.onKeyShortPress(k_code);
	}
	public void onKeyLongPress(int k_code)
	{
		
		String name;
		int i = getSelectedIndex();
		if(i!=-1) 
			name=getString(i);
		else name="";
		
		if(k_code=='4')	//загрузка файла
		{
			upload = new PManUpload(this,path+name);
			upload.start();
		}
		
		else
		if (k_code=='7')	//удалить
		{
			fileMode = MODE_DELETE;
			repaint();
			fileBuf.removeAllElements();
			// Highlighted rows win. Only if none are highlighted is the row under the cursor used,
			// and never the ".." row. Copy and cut below select the same way.
			for(int x=1;x<size();x++)
				if (isHighlight(x))
					fileBuf.addElement(path+getString(x));
			if(fileBuf.size()==0)
			{
				if(i>0)
					fileBuf.addElement(path+getString(i));
			}

			// Each buffered path is deleted; deleteFile empties folders first.
			for(int ww=0;ww<fileBuf.size();ww++)
			{
				deleteFile(""+fileBuf.elementAt(ww));
			}
			fileMode = 0;
			createList();
		}
		else
		if (k_code=='1')	//скопировать
		{
			fileMode = MODE_COPY;
			fileBuf.removeAllElements();
			

			for(int x=1;x<size();x++)
				if (isHighlight(x))
					fileBuf.addElement(path+getString(x));
			if(fileBuf.size()==0)
			{
				if(i>0)
					fileBuf.addElement(path+getString(i));
			}
			repaint();
		}
		else
		if (k_code=='2')	//вырезать
		{
			fileMode = MODE_CUT;
			fileBuf.removeAllElements();
			

			for(int x=1;x<size();x++)
				if (isHighlight(x))
					fileBuf.addElement(path+getString(x));
			if(fileBuf.size()==0)
			{
				if(i>0)
					fileBuf.addElement(path+getString(i));
			}
			repaint();
		}

		else
		if (k_code=='3')	//вставить
		{
			// remember whether the buffer was filled by copy or cut
			int mode = fileMode;
			// fileBuf is not cleared by a paste. Pressing 3 again pastes the same paths once more,
			// this time with mode 0, which never deletes a source.
			fileMode = MODE_PASTE;
			repaint();
			
			// A failure on one entry is caught inside the loop, so the remaining entries are still
			// pasted.
			for(int ww=0;ww<fileBuf.size();ww++)
			{
				try 
				{
					String filename = ""+fileBuf.elementAt(ww);
					if (filename.equals(path+filename.substring(filename.lastIndexOf('/')+1)))
						continue;	//в свою же папку: файл уже здесь
					FileSystemAccessor fso_old = new FileSystemAccessor(filename);
					InputStream fis = fso_old.openInputStream();
					filename = filename.substring(filename.lastIndexOf('/')+1);
					FileSystemAccessor fso_new = new FileSystemAccessor(path+filename);
					OutputStream fos = fso_new.openOutputStream();
					int length = 0;
					// Copies in 10240-byte chunks. length ends at -1 only when the read loop
					// reached end of stream.
					byte [] b = new byte[10240];
					try 
					{
						while((length = fis.read(b)) != -1)
							fos.write(b, 0, length);
					} catch (Exception e) {}	// и поток, который не открылся
				
					b=null;
					fso_new.closeOutputStream(fos);
					fso_old.closeInputStream(fis);
				
				
					//вырезанный файл удаляется, только если скопирован целиком
					if(mode==MODE_CUT && length==-1 && fos!=null)
					{
						fso_old.delete();
					}
			
					fis = null;
					fso_new = null;
					fso_old = null;
				} catch (Exception e)
				{
					
				}
			}
			fileMode = 0;
			createList();
			repaint();
		} else
		if (k_code=='9')	//переименовать
		{
			fileMode = MODE_RENAME;
			// Rename and mkdir only open the dialog here; the file operation waits for the
			// text-changed event.
			file_op_name = name;
			dlg.setText(name);
			dlg.setTitle("Новое имя");
			dlg.run();
		}
		else
		if (k_code=='8')	//mkdir
		{
			
			fileMode = MODE_MKDIR;
			dlg.setText("");
			dlg.setTitle("Новая папка");
			dlg.run();
		}
		else super.onKeyLongPress(k_code);
	}
	public void handleEvent(Object source, int eventType, Object data) 
	{
		if ((String) source == "CHAREDITOR_EVENT_TEXTCHANGED")
		{
			if(fileMode == MODE_RENAME)
			{
				// Renames the entry saved in file_op_name rather than the current selection, then
				// rebuilds the list.
				new FileSystemAccessor(path+file_op_name).rename((String) data);
				createList();
			}
			else
			if(fileMode == MODE_MKDIR)
			{
				new FileSystemAccessor(path+(String) data).mkdir();
				createList();
			}
        }		
	}
	/**
	 * PManMenu calls this when it closes. menu is only set by the soft-key press, so this call
	 * must follow one.
	 */
	public void onMenu()
	{
		menu.stop();
		menu = null;
	}
	/**
	 * Releases the upload view started by a long press on 4.
	 */
	public void onUpload()
	{
		upload.stop();
		upload = null;
	}
	private void deleteFile(String file_name)
	{
		// A trailing '/' marks a folder: its listed entries are deleted first, recursively, then
		// the folder itself.
		if(!file_name.endsWith("/"))
		{
			new FileSystemAccessor(file_name).delete();
		}
		else
		{
			FileSystemAccessor fso = new FileSystemAccessor(file_name);
			String [] entries = fso.list();
			for(int i=0;entries!=null && i<entries.length;i++)
				deleteFile(entries[i]);
			
			fso.delete();
			fso = null;
			entries = null;
		}
	}
}
