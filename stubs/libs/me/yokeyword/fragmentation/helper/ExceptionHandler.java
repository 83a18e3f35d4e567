// Replacement for Fragmentation's ExceptionHandler (library not served).
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
