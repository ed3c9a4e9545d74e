/*
 * Recursive-descent check that a token list follows the query grammar: validateStream either
 * returns the list unchanged or throws QueryException. current holds the token being examined and
 * pos indexes the one after it; each rule reads current, advances, and hands over to the next
 * rule. The list must end with EOS, because the rules stop only on seeing it.
 */
package ln.base_util.queryprocessor;

import java.util.List;

/**
 * Takes a token stream object and ensures that the token stream follows the
 * grammar it should abide
 */
class Parser
{

  private final List<Token>  tokens;
  private Token              current = null;
  /**
   * Index of the token that advance makes current next.
   */
  private int                pos     = 1;

  public Parser(List<Token> tokens)
  {
    this.tokens = tokens;
    // An empty list fails here with IndexOutOfBoundsException, before any grammar check runs.
    this.current = tokens.get(0);
    this.pos = 1;
  }

  /**
   * Validates the input stream
   *
   * @return The token stream without any alterations
   */
  public List<Token> validateStream() throws QueryException
  {
    this.query();
    return this.tokens;
  }

  private void advance() throws QueryException
  {
    if (this.pos <= this.tokens.size())
    {
      this.current = this.tokens.get(this.pos);
      this.pos++;
    }
    else
    {
      throw new QueryException("Trying to read beyond last token");
    }
  }

  private void consume(final TokenType... ts) throws QueryException
  {
    // Optional match: with no match the position is left as it was.
    if (this.matches(ts))
    {
      this.advance();
    }
  }

  private boolean matches(final TokenType... ts)
  {
    for (final TokenType t : ts)
    {
      if (this.current.getType() == t)
      {
        return true;
      }
    }
    return false;
  }

  private void consumeAll(final TokenType... ts) throws QueryException
  {
    while (this.matches(ts))
    {
      this.advance();
    }
  }

  private void query() throws QueryException
  {
    // A stream holding only EOS is a valid, empty query.
    if (!this.matches(TokenType.EOS))
    {
      this.parseNot();
    }
  }

  private void parseNot() throws QueryException
  {
    // At most one NOT may precede a term.
    this.consume(TokenType.NOT);
    this.parseTerm();
  }

  private void parseTerm() throws QueryException
  {
    // The term's first token picks the rule; it is consumed first, so the helper examines the
    // token that follows it.
    switch (this.current.getType())
    {
      case SEQUENCE:
      case ESCAPED:
        this.advance();
        this.parseSequence();
        break;
      case STRING:
        this.advance();
        this.parseString();
        break;
      case STAR:
        this.advance();
        this.parseStar();
        break;
      case QUESTION:
        this.advance();
        this.parseQuestion();
        break;
      default:
        throw new QueryException("query wrong token type");
    }
  }

  /**
   * End of string = EOS, OR, NOT, AND
   */
  private void parseString() throws QueryException
  {
    // After a quoted string only EOS is allowed, or an operator that starts another term.
    if (!this.matches(TokenType.EOS))
    {
      if (!this.isOperator())
      {
        throw new QueryException("query - error something following string which is not an operator or eos");
      }
      else
      {
        this.advance();
        this.parseNot();

      }
    }
  }

  private void parseStar() throws QueryException
  {
    // A leading star must be followed by a sequence or escaped character.
    if (this.matches(TokenType.SEQUENCE, TokenType.ESCAPED))
    {
      this.advance();
      this.parseSequence();
    }
    else
    {
      throw new QueryException("proccessStar - no sequence or escaped thing beyond star");
    }
  }

  private void parseQuestion() throws QueryException
  {

    // Each question mark recurses once; the run must end in a sequence or escaped character.
    if (this.matches(TokenType.QUESTION))
    {
      this.advance();
      this.parseQuestion();
      return;
    }

    if (this.matches(TokenType.SEQUENCE, TokenType.ESCAPED))
    {
      this.advance();
      this.parseSequence();
    }
    else
    {
      throw new QueryException("processQuestion - question mark which does not end in sequence");
    }
  }

  /**
   * A sequence must end with a star, which is followed by an operator,
   * another sequence or the end of the stream.
   */
  private void parseSequence() throws QueryException
  {

    // For example, SEQUENCE STAR EOS passes: the run is empty, the star is taken, and EOS ends it;
    // SEQUENCE EOS fails below with no star.
    this.consumeAll(TokenType.QUESTION, TokenType.ESCAPED, TokenType.SEQUENCE);

    if (this.matches(TokenType.STAR))
    {
      this.advance();
      // An operator after the star starts a new term, possibly with its own NOT.
      if (this.isOperator())
      {
        this.advance();
        this.parseNot();
      }
      else
      {
        // A sequence right after the star continues the pattern, and it must end with a star too.
        if (this.matches(TokenType.SEQUENCE, TokenType.ESCAPED))
        {
          this.advance();
          this.parseSequence();
        }
        else
        {
          if (!this.matches(TokenType.EOS))
          {
            throw new QueryException("query - sequence does not end with operator or eos");
          }
        }
      }
    }
    else
    {
      throw new QueryException("query - sequence does not end with star");
    }
  }

  private boolean isOperator()
  {
    return this.matches(TokenType.AND, TokenType.NOT, TokenType.OR);
  }

}
