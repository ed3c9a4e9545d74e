/*
 * Renders a validated token list as query text, one token after another, in list order.
 */
package ln.base_util.queryprocessor;

import java.util.List;

class QueryStringBuilder
{

  private final List<Token> tokens;

  public QueryStringBuilder(List<Token> tokens)
  {
    this.tokens = tokens;
  }

  /**
   * Creates a query string from the token stream
   *
   * @return A query string
   */
  public String createQuery()
  {
    StringBuilder query = new StringBuilder();
    for (Token t : this.tokens)
    {
      switch (t.getType())
      {
        case SEQUENCE:
          // Sequences are lowercased, while quoted strings keep their case.
          query.append(t.getText().toLowerCase());
          break;
        case STAR:
          query.append("*");
          break;
        case AND:
          // Operators are padded with spaces, and the final trim removes padding at the ends: a
          // leading NOT then foo* gives "NOT foo*".
          query.append(" AND ");
          break;
        case STRING:
          query.append('"');
          query.append(t.getText());
          query.append('"');
          break;
        case QUESTION:
          query.append("?");
          break;
        case OR:
          query.append(" OR ");
          break;
        case NOT:
          query.append(" NOT ");
          break;
        case ESCAPED:
          // Escaped characters get a backslash, so ':' becomes "\:".
          query.append('\\');
          query.append(t.getText());
          break;
        case EOS:
          break;
        default:
          // SPACE tokens fall through to here, so the list must hold none by this stage.
          throw new IllegalStateException("Unrecognized token type: " + t);
      }
    }
    return query.toString().trim();
  }
}
