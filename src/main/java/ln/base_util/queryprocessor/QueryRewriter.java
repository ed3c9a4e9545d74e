package ln.base_util.queryprocessor;

import java.util.LinkedList;
import java.util.List;

/**
 * The QueryRewriter searches for common input mistakes and tries to fix them.
 * The rewriting includes adding stars to sequences that are not followed by one or when a space is missing in the query.
 * <p>
 * For example {@code foo bar} will be rewritten as {@code foo* AND bar*}.
 * </p>
 */
class QueryRewriter {

    private List<Token> tokens;

    public QueryRewriter(List<Token> tokens) {
        this.tokens = tokens;
    }

    /**
     * Rewrite the token list iff necessary else return it unchanged
     */
    public List<Token> rewrite() {
        List<Token> rewrittenTokens = collapseSpaces(tokens);
        rewrittenTokens = insertStars(rewrittenTokens);
        rewrittenTokens = addStarAfterSequence(rewrittenTokens);
        rewrittenTokens = insertImplicitAnd(rewrittenTokens);

        return rewrittenTokens;
    }

    private boolean isOperator(Token t) {
        return t.getType() == TokenType.AND || t.getType() == TokenType.OR || t.getType() == TokenType.NOT;
    }

    /**
     * Fills two spaces or more with only one space.
     */
    private List<Token> collapseSpaces(List<Token> tokens) {
        List<Token> collapsed = new LinkedList<>();
        List<Token> input = new LinkedList<>(tokens);
        while (!input.isEmpty()) {
            Token t = input.remove(0);
            collapsed.add(t);
            if (t.getType() == TokenType.SPACE) {
                while (!input.isEmpty() && input.get(0).getType() == TokenType.SPACE) {
                    input.remove(0);
                }
            }
        }

        return collapsed;
    }

    /**
     * Fixes the following mistakes:
     * (1)
     * keywirdmitstern kein
     * in
     * keywirdmitstern* kein*
     * <p>
     * (2)
     * A*des
     * in
     * A* und *des
     */
    private List<Token> insertStars(List<Token> tokens) {
        List<Token> modifiedTokens = new LinkedList<>();
        List<Token> remainingTokens = new LinkedList<>(tokens);
        while (!remainingTokens.isEmpty()) {
            Token currentToken = remainingTokens.remove(0);
            modifiedTokens.add(currentToken);

            if (currentToken.getType() == TokenType.SEQUENCE || currentToken.getType() == TokenType.ESCAPED) {

                // add all escaped tokens directly following the current token
                // This ensures that the case (2) works as wished
                while (!remainingTokens.isEmpty() && remainingTokens.get(0).getType() == TokenType.ESCAPED) {
                    modifiedTokens.add(remainingTokens.remove(0));
                }

                // case (1)
                if (remainingTokens.isEmpty() || startsWithLiteral(remainingTokens)) {
                    modifiedTokens.add(Token.createStarToken());
                }
            }
        }
        return modifiedTokens;
    }

    private boolean startsWithLiteral(List<Token> remainingTokens) {
        return !remainingTokens.isEmpty() && remainingTokens.get(0).getType() != TokenType.STAR
                && remainingTokens.get(0).getType() != TokenType.QUESTION;
    }

    private List<Token> insertImplicitAnd(List<Token> tokens) {
        List<Token> modifiedTokens = new LinkedList<>();
        List<Token> remainingTokens = new LinkedList<>(tokens);

        while (!remainingTokens.isEmpty()) {
            // check for a space
            Token currentToken = remainingTokens.remove(0);
            if (currentToken.getType() == TokenType.SPACE) {
                // lookahead and outlook for space
                if (!modifiedTokens.isEmpty() && !remainingTokens.isEmpty()
                        && !isOperator(remainingTokens.get(0))
                        && !isOperator(modifiedTokens.get(modifiedTokens.size() - 1))
                        && remainingTokens.get(0).getType() != TokenType.EOS) {
                    modifiedTokens.add(Token.createAndToken());
                }
            } else {
                modifiedTokens.add(currentToken);
            }
        }
        return modifiedTokens;
    }

    /**
     * Drops repeated stars after a sequence and adds a star to a sequence
     * directly followed by AND, OR or EOS.
     */
    private List<Token> addStarAfterSequence(List<Token> tokens) {
        List<Token> modifiedTokens = new LinkedList<>();

        List<Token> remainingTokens = new LinkedList<>(tokens);

        while (!remainingTokens.isEmpty()) {
            // check for a sequence
            Token currentToken = remainingTokens.remove(0);
            modifiedTokens.add(currentToken);
            if (currentToken.getType() == TokenType.SEQUENCE) {
                // lookahead for star
                Token nextToken = remainingTokens.remove(0);
                modifiedTokens.add(nextToken);
                while (nextToken.getType() == TokenType.STAR && !remainingTokens.isEmpty() && remainingTokens.get(0).getType() == TokenType.STAR) {
                    remainingTokens.remove(0);
                }
                if (nextToken.getType() != TokenType.STAR && !remainingTokens.isEmpty() && isBoundary(remainingTokens.get(0).getType())) {
                    modifiedTokens.add(Token.createStarToken());
                }
            }
        }
        return modifiedTokens;
    }

    /**
     * Returns true iff the TokenType is either AND, OR or EOS
     */
    private boolean isBoundary(TokenType tokenType) {
        return tokenType == TokenType.AND || tokenType == TokenType.OR || tokenType == TokenType.EOS;
    }
}
