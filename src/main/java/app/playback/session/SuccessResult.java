package app.playback.session;

public final class SuccessResult extends ExtrasBase {

    /**
     * Kind 0 with a null delegate, so toString shows (SUCCESS).
     */
    public static final SuccessResult SUCCESS = new SuccessResult(0);

    public static final SuccessResult FAILURE = new SuccessResult(0);

    public SuccessResult(int kind) {
        super(kind);
    }

    public SuccessResult(Throwable cause) {
        super(cause);
    }
}
