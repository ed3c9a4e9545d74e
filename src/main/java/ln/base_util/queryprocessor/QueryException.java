/*
 * Checked exception thrown by the query stages, carrying only a message.
 */
package ln.base_util.queryprocessor;

public class QueryException extends Exception
{

  public QueryException(final String error)
  {
    super(error);
  }
}
