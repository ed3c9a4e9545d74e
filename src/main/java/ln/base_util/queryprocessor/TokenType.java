package ln.base_util.queryprocessor;

enum TokenType
{
  // User input
  SEQUENCE, // Letters, digits and '_'
  AND, // '&' or '+'
  OR, // '|'
  NOT, // '!' or '-'
  STAR, // '*'
  EOS, // End of input
  QUESTION, // '?'
  ESCAPED, // Special character to be escaped
  STRING, // Text between double quotes
  SPACE
}
