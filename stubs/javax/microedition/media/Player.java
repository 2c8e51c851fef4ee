package javax.microedition.media;

/**
 * Stand-in for the MIDP media player, with only what the game calls. It keeps MIDP's player
 * states: a song that ends returns its player to PREFETCHED, where MicroEmulator's own player
 * closes itself.
 */
public interface Player {
    int CLOSED = 0;
    int UNREALIZED = 100;
    int REALIZED = 200;
    int PREFETCHED = 300;
    int STARTED = 400;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void deallocate();

    void close();

    int getState();

    void setLoopCount(int count);

    long setMediaTime(long now) throws MediaException;

    long getMediaTime();
}
