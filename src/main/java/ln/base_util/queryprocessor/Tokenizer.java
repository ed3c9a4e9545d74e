/*
 * Scans the whole input once, in the constructor, turning each character or run of characters into
 * a token and ending the list with EOS. tokenStream hands out a copy of the list, while next and
 * hasNext take tokens off the internal list.
 */
package ln.base_util.queryprocessor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.IntPredicate;

class Tokenizer
{

  /**
   * '_' counts as a sequence character and also starts a new sequence.
   */
  private static final List<Character> SPECIAL_CHARS;

  static
  {
    SPECIAL_CHARS = new ArrayList<>();
    Tokenizer.SPECIAL_CHARS.add('_');
  }

  private final String       input;
  private final List<Token>  tokens   = new ArrayList<>();
  int pos = 0;

  public Tokenizer(final String input) throws QueryException
  {
    this.input = input;
    // Because tokenizing happens here, bad input makes the constructor throw.
    this.tokenize();
  }

  public boolean hasNext()
  {
    // True while any token remains, the trailing EOS included.
    return this.tokens.size() > 0;
  }

  public Token next()
  {
    if (this.tokens.size() > 0)
    {
      return this.tokens.remove(0);
    }
    else
    {
      // Once the list is empty, each call returns a new EOS token.
      return Token.createEOSToken();
    }
  }

  /**
   * Get the current token stream
   *
   * @return Token stream consisting of the input the user typed
   */
  public List<Token> tokenStream()
  {
    // A copy, so changes made by later stages leave this list untouched.
    return new LinkedList<>(this.tokens);
  }

  private void tokenize() throws QueryException
  {
    while (this.hasMoreInput())
    {
      final char c = this.input.charAt(this.pos);
      switch (c)
      {
        case '"':
          // The opening quote is skipped before reading the content.
          this.pos++;
          this.tokens.add(Token.createStringToken(this.readString()));
          break;
        case '|':
          this.tokens.add(Token.createOrToken());
          this.pos++;
          break;
        case '+':
        case '&':
          this.tokens.add(Token.createAndToken());
          this.pos++;
          break;
        case '[':
        case ']':
        case '{':
        case '}':
        case '(':
        case ')':
        case '\\':
        case '/':
        case ':':
        case '.':
        case '^':
        case '~':
          // These characters become ESCAPED tokens, which QueryStringBuilder prefixes with a
          // backslash.
          this.tokens.add(Token.createEscapedToken(c));
          this.pos++;
          break;
        case '-':
        case '!':
          this.tokens.add(Token.createNotToken());
          this.pos++;
          break;
        case ' ':
          // Spaces become tokens here and are left for later stages to handle.
          this.tokens.add(Token.createSpaceToken());
          this.pos++;
          break;
        case '*':
          this.tokens.add(Token.createStarToken());
          this.pos++;
          break;
        case '?':
          this.tokens.add(Token.createQuestionToken());
          this.pos++;
          break;
        default:
          // Letters, digits and '_' start a sequence; any other character, such as '#' or ',', is
          // rejected.
          if (this.isSequenceChar(this.pos))
          {
            this.tokens.add(Token.createSequenceToken(this.readSequence()));
          }
          else
          {
            throw new QueryException("Unrecognized input character <" + c + ">");
          }
      }
    }
    // EOS is appended even for empty input, so the list always holds at least one token, which the
    // Parser constructor needs.
    this.tokens.add(Token.createEOSToken());
  }

  /**
   * Reads a new string without checking its correctness
   *
   * @return String containing the characters read
   */
  private String readString() throws QueryException
  {
    final StringBuilder sb = new StringBuilder();
    // The content is kept as it is, spaces and operator characters included.
    while (this.hasMoreInput() && this.input.charAt(this.pos) != '"')
    {
      sb.append(this.input.charAt(this.pos));
      this.pos++;
    }
    if (this.hasMoreInput() && this.input.charAt(this.pos) == '"')
    {
      this.pos++;
      return sb.toString();
    }
    else
    {
      // Reached when the input ends before the closing quote.
      throw new QueryException("String without closing \" <\"" + sb.toString() + ">");
    }
  }

  private String readSequence()
  {
    final StringBuilder       sb       = new StringBuilder();
    // hasMoreInput is tested first, so charAt is never called past the end.
    final IntPredicate        isSequence        = (i) -> this.hasMoreInput() && this.isSequenceChar(i);

    while (isSequence.test(this.pos))
    {
      sb.append(this.input.charAt(this.pos));
      this.pos++;
      // A sequence ends before an uppercase letter or '_': "fooBar" gives "foo" and "Bar", "ABC"
      // gives "A", "B" and "C", and "a_b" gives "a" and "_b".
      if (this.hasMoreInput() && (Character.isUpperCase(this.input.charAt(this.pos)) || Tokenizer.SPECIAL_CHARS.contains(this.input.charAt(this.pos))))
      {
        break;
      }
    }
    return sb.toString();
  }

  private boolean hasMoreInput()
  {
    return this.pos < this.input.length();
  }

  private boolean isSequenceChar(final int pos)
  {
    final char c = this.input.charAt(pos);
    // isAlphabetic also accepts non-ASCII letters.
    return Character.isAlphabetic(c) || Character.isDigit(c) || Tokenizer.SPECIAL_CHARS.contains(c);
  }
}
