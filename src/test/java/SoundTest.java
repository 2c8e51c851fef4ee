/*
 * The first start answers the sound question with the left soft key and waits for the intro song
 * to play and end. Each test then checks musicPlayer's state as soundOn and the sound page (entry
 * 6) turn music off and on, and as playSong asks for a song again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
    static GameCanvas canvas;

    // The program starts and the sound question is answered yes.
    @BeforeClass
    public static void start() throws Exception {
        canvas = Game.start();
        Thread.sleep(500);
        // No player exists before the question is answered.
        assertNull(GameCanvas.musicPlayer);
        Game.press(Game.LEFT_SOFT);
        assertTrue(GameCanvas.soundOn);
        // The song starts on the game's thread, so its state is polled for up to five seconds
        // rather than read once.
        Game.waitUntil(() -> GameCanvas.musicPlayer != null && GameCanvas.musicPlayer.getState() == Player.STARTED, 5000);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
        // The intro goes on once song 11 has ended.
        assertTrue(Game.waitFor(5, 60000));
    }

    @Before
    public void toMenu() throws Exception {
        Game.toMenu();
    }

    @Test
    public void theSoundPageTurnsTheMenuSongOffAndOn() throws Exception {
        Game.waitUntil(() -> GameCanvas.musicPlayer.getState() == Player.STARTED, 5000);
        Player menuSong = GameCanvas.musicPlayer;
        assertEquals(Player.STARTED, menuSong.getState());
        Game.choose(6);
        Game.press(Game.LEFT_SOFT);
        assertFalse(GameCanvas.soundOn);
        // Turning sound off closes the menu song's player, so turning it on again must build a new
        // player.
        assertEquals(Player.CLOSED, menuSong.getState());
        Game.press(Game.LEFT_SOFT);
        assertTrue(GameCanvas.soundOn);
        Game.waitUntil(() -> GameCanvas.musicPlayer.getState() == Player.STARTED, 5000);
        assertNotSame(menuSong, GameCanvas.musicPlayer);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
    }

    @Test
    public void aSongStartsOnceAndAgainAfterItStopped() throws Exception {
        GameCanvas.soundOn = false;
        Player before = GameCanvas.musicPlayer;
        // With sound off, playSong must leave musicPlayer untouched.
        GameCanvas.playSong(3);
        assertSame(before, GameCanvas.musicPlayer);
        GameCanvas.soundOn = true;
        GameCanvas.playSong(3);
        Player song = GameCanvas.musicPlayer;
        assertNotSame(before, song);
        assertEquals(Player.STARTED, song.getState());
        // Asking for the song already playing keeps the same player instead of restarting it.
        GameCanvas.playSong(3);
        assertSame(song, GameCanvas.musicPlayer);
        // The sound page stops it; turned on again, a song can start anew.
        Game.choose(6);
        Game.press(Game.LEFT_SOFT);
        assertFalse(GameCanvas.soundOn);
        GameCanvas.soundOn = true;
        // Once the sound page has stopped the song, asking for it again gives a fresh player that
        // starts.
        GameCanvas.playSong(3);
        assertNotSame(song, GameCanvas.musicPlayer);
        assertEquals(Player.STARTED, GameCanvas.musicPlayer.getState());
    }
}
