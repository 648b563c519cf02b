/*
 * Reads numbers and raw runs of input into a reusable buffer, keeping the trimmed result in text.
 * A token ends at a negative code, a code of 126 or above, code 26, or a code flagged in
 * stopChars. Malformed input is returned as raw text when lenient and otherwise raises
 * LexerException at the current position.
 */
package unnamed;

import java.io.IOException;

public abstract class NumberLexer extends BaseLexer {

	@Override
	public void readUntil(boolean stopChars[]) throws IOException {
		buffer.reset();
		scanUntil(stopChars);
		text = buffer.toString().trim();
	}

	@Override
	public Object readNumber(boolean stopChars[]) throws LexerException, IOException {
		buffer.reset();
		buffer.append(current);
		nextChar();
		readDigits();
		// 46 is '.', while 69 and 101 are 'E' and 'e'; the marker is always buffered as 'E', so
		// 2.5e-3 is read as 2.5E-3.
		if(current == 46 || current == 69 || current == 101) {
			if(current == 46) {
				buffer.append(current);
				nextChar();
				readDigits();
			}
			if(current == 69 || current == 101) {
				buffer.append('E');
				nextChar();
				if(current == 43 || current == 45 || current >= 48 && current <= 57) {
					buffer.append(current);
					nextChar();
					readDigits();
					skipSpaces();
					if(current < 0 || current >= 126 || stopChars[current] || current == 26) {
						text = buffer.toString().trim();
						return toNumber();
					}
				}
				else {
					scanUntil(stopChars);
					text = buffer.toString().trim();
					if(lenient) {
						if( ! skipRemaining) {
							skipRest();
						}
						return text;
					}
					throw new LexerException(position, 1, text);
				}
			}
			else {
				skipSpaces();
				if(current < 0 || current >= 126 || stopChars[current] || current == 26) {
					text = buffer.toString().trim();
					return toNumber();
				}
			}
		}
		else {
			skipSpaces();
			if(current < 0 || current >= 126 || stopChars[current] || current == 26) {
				// A run with no fraction or exponent, such as 42, goes to toLiteral rather than
				// toNumber.
				return toLiteral(text = buffer.toString().trim());
			}
		}
		scanUntil(stopChars);
		text = buffer.toString().trim();
		if(lenient) {
			return text;
		}
		throw new LexerException(position, 1, text);

	}

	@Override
	public void readToken() throws LexerException, IOException {
		if( ! quoted && current == '\'') {
			if(lenient) {
				readUntil(stopAll);
			}
			else {
				throw new LexerException(position, 0, current);
			}
		}
		else {
			buffer.reset();
			readUnquoted();
		}

	}

	protected NumberLexer() {
		super(0);
	}

}
