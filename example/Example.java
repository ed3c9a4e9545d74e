import ln.base_util.queryprocessor.Query;
import ln.base_util.queryprocessor.QueryException;

/**
 * Prints the search query that Query.create makes of the text given on the command line.
 */
public class Example {

	public static void main(String[] args) {
		try {
			System.out.println(Query.create(String.join(" ", args)));
		} catch (QueryException e) {
			System.err.println("QueryException: " + e.getMessage());
			System.exit(1);
		}
	}
}
