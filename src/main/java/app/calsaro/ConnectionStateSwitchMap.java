package app.calsaro;

/**
 * Idle and Disconnected get no case label, so a switch sends them to its default branch.
 */
public abstract class ConnectionStateSwitchMap {
    /**
     * Indexed by ordinal. E.g. slot 6 (Ready) holds 1, slot 2 (Scanning) holds 5, and slot 10
     * (BluetoothUnavailable) holds 8.
     */
    public static final int[] $SwitchMap$connection$ConnectionState;

    // Maps connection state ordinals to switch case labels.
    static {
        // Sized by the enum's value count, while indexes up to 10 are written and an out-of-range
        // index is not caught, so fewer than 11 values fails class initialization.
        int[] cases = new int[ConnectionState.values().length];
        // Each try only swallows NoSuchFieldError; a slot left unset stays 0, which matches none
        // of the case labels 1 to 9.
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[6] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[8] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[10] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState state = ConnectionState.Disconnected;
            cases[9] = 9;
        } catch (NoSuchFieldError e) {}
        // The array is assigned only after every slot is written.
        $SwitchMap$connection$ConnectionState = cases;
    }
}
