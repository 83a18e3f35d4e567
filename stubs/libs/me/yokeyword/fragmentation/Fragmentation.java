// Replacement for Fragmentation (FragmentationX, not served): the members the app calls.
package me.yokeyword.fragmentation;

import android.util.Log;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/** The global configuration of the fragment stack, installed once at start-up. */
public class Fragmentation {
    private static volatile Fragmentation instance;

    private final int stackViewMode;
    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        stackViewMode = builder.stackViewMode;
        debug = builder.debug;
        handler = builder.handler;
    }

    /** The installed configuration, or null before install. */
    public static Fragmentation getDefault() {
        return instance;
    }

    /** Told about stack changes that come after the activity saved its state (they are then committed with state loss). */
    public ExceptionHandler getHandler() {
        return handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            Log.i("Fragmentation", "installed, stack view mode " + stackViewMode + (debug ? ", debug" : ""));
            return instance;
        }
    }
}
