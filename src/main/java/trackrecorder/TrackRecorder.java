package trackrecorder;

/**
 * The track recorder's states and modes ({@link com.zendelix.showcase.trackrecorder.TrackRecorderService} changes them).
 */
public final class TrackRecorder
{
    private TrackRecorder()
    {
    }

    public enum State
    {
        STOPPED,
        RECORDING,
        PAUSED
    }

    /** What the recorder is used for: recording a track, or navigating along a route while recording. */
    public enum Mode
    {
        RECORDING,
        NAVIGATION
    }
}
