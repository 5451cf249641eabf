/*
 * Signals that the editor could not open the chosen files.
 */
package unnamed;

public final class FileOpenException extends Exception
{
}
