package trackrecorder;

/**
 * The track recorder's states and modes (the recording service that changes them is added later).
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
