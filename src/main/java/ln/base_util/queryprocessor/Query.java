/*
 * Turns user input into a query string by running Tokenizer, QueryRewriter, Parser and
 * QueryStringBuilder in that order; a QueryException from any stage reaches the caller.
 */
package ln.base_util.queryprocessor;

public class Query
{

  private Query()
  {
    throw new UnsupportedOperationException("snh - this is an utility class and should never be instantiated!");
  }

  public static String create(String input) throws QueryException
  {
    Tokenizer         t             = new Tokenizer(input);
    QueryRewriter     qr            = new QueryRewriter(t.tokenStream());
    // The Parser checks the rewritten stream, not the raw tokens.
    Parser            p             = new Parser(qr.rewrite());
    QueryStringBuilder queryCreator = new QueryStringBuilder(p.validateStream());

    return queryCreator.createQuery();
  }

}
