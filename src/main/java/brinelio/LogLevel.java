/*
 * Severity levels that MessageConsole turns into a colored console prefix.
 */
package brinelio;

public enum LogLevel {
    WARNING,
    INFO,
    ERROR,
    SUCCESS,
    DEBUG
}
