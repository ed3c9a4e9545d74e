/*
 * Checked exception that declares no members, so it carries only its type and the default
 * no-argument constructor.
 */
package ln.base_util.exception;

public class NotSupportedException extends Exception
{

}
