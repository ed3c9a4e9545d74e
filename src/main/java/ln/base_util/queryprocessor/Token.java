/*
 * Immutable pairing of a token type with its text, built only through factory methods that give
 * operator types a fixed text.
 */
package ln.base_util.queryprocessor;

class Token
{

  private final String    text;
  private final TokenType type;

  private Token(final TokenType type, final String text)
  {
    this.type = type;
    this.text = text;
  }

  public static Token createNotToken()
  {
    // The text is always "!", even when the input was '-', since Tokenizer maps both characters
    // here.
    return new Token(TokenType.NOT, "!");
  }

  public static Token createSequenceToken(String text)
  {
    return new Token(TokenType.SEQUENCE, text);
  }

  public static Token createEOSToken()
  {
    return new Token(TokenType.EOS, "");
  }

  public static Token createOrToken()
  {
    return new Token(TokenType.OR, "|");
  }

  public static Token createQuestionToken()
  {
    return new Token(TokenType.QUESTION, "?");
  }

  public static Token createStarToken()
  {
    return new Token(TokenType.STAR, "*");
  }

  public static Token createAndToken()
  {
    return new Token(TokenType.AND, "&");
  }

  public static Token createStringToken(String text)
  {
    return new Token(TokenType.STRING, text);
  }

  public static Token createEscapedToken(final char c)
  {
    return new Token(TokenType.ESCAPED, String.valueOf(c));
  }

  public static Token createSpaceToken()
  {
    return new Token(TokenType.SPACE, " ");
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || this.getClass() != obj.getClass())
    {
      return false;
    }

    final Token token = (Token) obj;
    // Only the type is compared, so two sequence tokens with different text are equal; hashCode
    // follows the same rule.
    return this.type == token.type;
  }

  @Override
  public int hashCode()
  {
    return (this.type != null ? this.type.hashCode() : 0);
  }

  @Override
  public String toString()
  {
    return "Token<" + this.type + "> " + this.text;
  }

  public TokenType getType()
  {
    return this.type;
  }

  public String getText()
  {
    return this.text;
  }
}
