/*
 * Checks the folder tree form: it holds one TreeItem for each folder on both drives, and focusing
 * a row shows its path in the form's ticker. The "Открыть" command opens that folder in a list
 * whose "Назад" returns to the tree, and the select key on a focused row opens it as well. Focus
 * and key presses are driven by calling CustomItem's protected traverse and keyPressed through
 * reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import minovex.TreeItem;

import org.junit.Test;

public class MinoVexTreeTest {

    /** The tree row of this folder; the form's focus reaches it (traverse) as the phone's form would. */
    private static CustomItem focus(Form tree, String path) throws Exception {
        for (int i = 0; i < tree.size(); i++) {
            TreeItem item = (TreeItem) tree.get(i);
            if (path.equals(item.path)) {
                // traverse is protected in CustomItem, so it is reached by reflection with
                // setAccessible.
                Method traverse = CustomItem.class.getDeclaredMethod("traverse", int.class, int.class, int.class, int[].class);
                traverse.setAccessible(true);
                // Moves focus down onto the row, with the form's size as the view and a four-int
                // array for the visible rectangle, as the phone's form would.
                traverse.invoke(item, Canvas.DOWN, tree.getWidth(), tree.getHeight(), new int[4]);
                return item;
            }
        }
        throw new AssertionError("no " + path + " in the tree");
    }

    @Test
    public void treeShowsTheFoldersMovingShowsThePathAndSelectOpensIt() throws Exception {
        MinoVexPhone.start();
        Emulator.command("Дерево");
        Form tree = (Form) Emulator.current();
        // /a/ mobile audio picture sub deeper video, /b/ card
        assertEquals(9, tree.size());

        focus(tree, "/a/mobile/picture/");
        assertEquals("/a/mobile/picture/", tree.getTicker().getString());
        Emulator.command("Открыть");
        assertEquals("/a/mobile/picture/", ((List) Emulator.current()).getTitle());
        Emulator.command("Назад");
        assertSame(tree, Emulator.current());

        CustomItem sub = focus(tree, "/a/mobile/sub/");
        assertEquals("/a/mobile/sub/", tree.getTicker().getString());
        // keyPressed is protected too, so the key goes to the focused row the same way.
        Method key = CustomItem.class.getDeclaredMethod("keyPressed", int.class);
        key.setAccessible(true);
        key.invoke(sub, -20); // the select key of the Motorola phone
        Emulator.settle();
        assertEquals("deeper", MinoVexPhone.entries());
    }
}
