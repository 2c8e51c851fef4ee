/*
 * Turns a stream into a player that plays it as a MIDI song through a javax.sound.midi sequencer,
 * moving through MIDP's player states from UNREALIZED to STARTED and back.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

/**
 * Stand-in for the MIDP media manager: a player for a MIDI song, played through javax.sound.midi
 * with MIDP's player states. Placed ahead of MicroEmulator's on the class path.
 */
public class Manager {

    /**
     * The type is ignored here and every stream becomes a MIDI player, read to its end; MIDP's
     * Manager chooses a player by type and throws MediaException when it cannot make one.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new MidiPlayer(out.toByteArray());
    }

    static class MidiPlayer implements Player, MetaEventListener {
        final byte[] song;
        Sequencer sequencer;
        int state = UNREALIZED;
        int loopCount = 1;

        MidiPlayer(byte[] song) {
            this.song = song;
        }

        public void realize() throws MediaException {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state != REALIZED) {
                return;
            }
            try {
                sequencer = MidiSystem.getSequencer();
                sequencer.open();
                sequencer.setSequence(new ByteArrayInputStream(song));
                sequencer.addMetaEventListener(this);
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
            state = PREFETCHED;
        }

        public void start() throws MediaException {
            prefetch();
            if (state == PREFETCHED) {
                // MIDP counts plays, -1 for no end; the sequencer counts repeats.
                sequencer.setLoopCount(loopCount == -1 ? Sequencer.LOOP_CONTINUOUSLY : loopCount - 1);
                sequencer.start();
                state = STARTED;
            }
        }

        public void stop() {
            if (state == STARTED) {
                sequencer.stop();
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            stop();
            if (state == PREFETCHED) {
                sequencer.close();
                state = REALIZED;
            }
        }

        public void close() {
            deallocate();
            state = CLOSED;
        }

        public int getState() {
            return state;
        }

        public void setLoopCount(int count) {
            loopCount = count;
        }

        public long setMediaTime(long now) {
            sequencer.setMicrosecondPosition(now);
            return sequencer.getMicrosecondPosition();
        }

        public long getMediaTime() {
            return sequencer == null ? 0 : sequencer.getMicrosecondPosition();
        }

        // The end of the song: the player is back where it stood before start.
        public void meta(MetaMessage message) {
            if (message.getType() == 47 && state == STARTED) {
                state = PREFETCHED;
                sequencer.setMicrosecondPosition(0);
            }
        }
    }
}
