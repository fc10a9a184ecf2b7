package com.mimerel.tnac.common.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

/**
 * Reader that replaces each <code>${token}</code> of the text it reads with the value the resolver
 * gives for <code>token</code>. A token the resolver does not know (null), and a <code>${</code> with
 * no closing brace, are passed on unchanged.
 */
public class TokenReplacingReader extends Reader {

	/** Marks the start of a token. */
	private static final String TOKEN_START = "${";

	/** Marks the end of a token. */
	private static final char TOKEN_END = '}';

	/** The underlying reader, able to give back the characters read ahead. */
	private final PushbackReader pushbackReader;

	/** Resolves the tokens. */
	private final ITokenResolver tokenResolver;

	/** The replacement being read, or null. */
	private String replacement;

	/** Index of the next character of the replacement. */
	private int replacementIndex;

	/**
	 * @param source the text with tokens.
	 * @param resolver resolves the tokens.
	 */
	public TokenReplacingReader(Reader source, ITokenResolver resolver) {
		this.pushbackReader = new PushbackReader(source);
		this.tokenResolver = resolver;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read() throws IOException {
		if (replacement != null) {
			if (replacementIndex < replacement.length()) {
				return replacement.charAt(replacementIndex++);
			}
			replacement = null;
		}
		final int c = pushbackReader.read();
		if (c != TOKEN_START.charAt(0)) {
			return c;
		}
		final int next = pushbackReader.read();
		if (next != TOKEN_START.charAt(1)) {
			if (next != -1) {
				pushbackReader.unread(next);
			}
			return c;
		}
		// Read the token name up to the closing brace.
		final StringBuilder token = new StringBuilder();
		int t = pushbackReader.read();
		while (t != -1 && t != TOKEN_END) {
			token.append((char) t);
			t = pushbackReader.read();
		}
		String value = t == -1 ? null : tokenResolver.resolveToken(token.toString());
		if (value == null) {
			// Unknown or unterminated token: keep the text as it was.
			value = TOKEN_START + token + (t == -1 ? "" : String.valueOf(TOKEN_END));
		}
		replacement = value;
		replacementIndex = 0;
		return read();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		int count = 0;
		while (count < len) {
			final int c = read();
			if (c == -1) {
				return count == 0 ? -1 : count;
			}
			cbuf[off + count] = (char) c;
			count++;
		}
		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException {
		pushbackReader.close();
	}
}
