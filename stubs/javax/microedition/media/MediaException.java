package javax.microedition.media;

/** Stand-in for MIDP's media failure: the song could not be read or played. */
public class MediaException extends Exception {
    public MediaException(String reason) {
        super(reason);
    }
}
