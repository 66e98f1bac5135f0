/*
 * Covers folder navigation: adding, opening and removing a favourite, bookmarks on two browsers,
 * and typing a folder path both from the browser's "Навигация" menu and from the main list.
 * Favourites survive an exit and restart. The static list is emptied before restarting, so the
 * entry found afterwards must have been loaded from storage.
 */
import static org.junit.Assert.*;

import minovex.FavoritesList;

import org.junit.Test;

public class MinoVexNavigationTest {

    @Test
    public void favouritesKeptAfterRestartBookmarksAndTypedFolders() throws Exception {
        MinoVexPhone.start();
        MinoVexPhone.choose("/a/");
        MinoVexPhone.choose("mobile");
        MinoVexPhone.choose("picture");
        MinoVexPhone.menu("Навигация", "Добавить в избранное");
        MinoVexPhone.menu("Навигация", "Избранное");
        assertEquals("/a/mobile/picture/", MinoVexPhone.entries());
        Emulator.command("Открыть");
        assertEquals("/a/mobile/picture/", Emulator.current().getTitle());
        MinoVexPhone.menu("Навигация", "Избранное");
        // Removes the only favourite, leaving the list empty.
        Emulator.command("Удалить");
        assertEquals("", MinoVexPhone.entries());
        Emulator.command("Назад");

        // a bookmark on each of two browsers; "Перейти" switches between them
        MinoVexPhone.menu("Навигация", "Закладка");
        Emulator.command("Назад");
        Emulator.command("Назад");
        MinoVexPhone.choose("audio");
        MinoVexPhone.menu("Навигация", "Закладка");
        // "Перейти" alternates between the two bookmarks: the first jump lands on picture, the
        // second back on audio.
        MinoVexPhone.menu("Навигация", "Перейти");
        assertEquals("/a/mobile/picture/", Emulator.current().getTitle());
        MinoVexPhone.menu("Навигация", "Перейти");
        assertEquals("/a/mobile/audio/", Emulator.current().getTitle());

        MinoVexPhone.menu("Навигация", "Задать папку");
        assertEquals("/a/mobile/audio/", MinoVexPhone.text());
        // The typed path has no leading or trailing slash, yet the browser opens /a/mobile/sub/
        // with the slashes added.
        MinoVexPhone.answer("a/mobile/sub");
        assertEquals("/a/mobile/sub/", Emulator.current().getTitle());
        assertEquals("deeper", MinoVexPhone.entries());
        MinoVexPhone.menu("Навигация", "Добавить в избранное");

        // the favourites are kept: exit, and start again in a fresh state
        Emulator.command("Выход");
        assertNull(Emulator.midlet());
        // Emptying the in-memory favourites means the entry listed after the restart can only have
        // been read back from storage.
        FavoritesList.favorites.removeAllElements();
        Emulator.restart();
        MinoVexPhone.pastSplash();
        Emulator.command("Избранное");
        assertEquals("/a/mobile/sub/", MinoVexPhone.entries());
        Emulator.command("Назад");

        Emulator.command("Задать папку");
        // A leading slash without a trailing one gives the same result from the main list's
        // command.
        MinoVexPhone.answer("/a/mobile/video");
        assertEquals("/a/mobile/video/", Emulator.current().getTitle());
        assertEquals("clip.3gp", MinoVexPhone.entries());
    }
}
