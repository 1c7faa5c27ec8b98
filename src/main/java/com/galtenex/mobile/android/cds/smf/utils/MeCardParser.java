/*
 * Turns MeCard text into a MeCard object. parse checks for a leading prefix, strips it and splits
 * the rest into trimmed tokens. It hands each token to executeParsing, which fills fields by token
 * prefix. Text without the prefix gives null rather than an empty card.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import it.auron.library.mecard.MeCard;

import java.util.StringTokenizer;

import decoder.StringDecoder;

public class MeCardParser {
	public static MeCard parse(String meCardContent) {
		MeCard meCard = new MeCard();
		if (meCardContent.startsWith(StringDecoder.decode(321))) {
			String text = meCardContent.substring(StringDecoder.decode(322).length(), meCardContent.length());
			// StringTokenizer treats every character of the delimiter string as a separator and
			// skips empty tokens.
			final StringTokenizer tokenizer = new StringTokenizer(text, StringDecoder.decode(323));
			while (tokenizer.hasMoreTokens()) {
				executeParsing(meCard, tokenizer.nextToken().trim());
			}
		}
		else {
			meCard = null;
		}
		return meCard;
	}

	private static void executeParsing(MeCard meCard, String tokenparsing) {
		// The checks are separate ifs, not else-if, so a token that starts with several of the
		// prefixes sets each matching field.
		if (tokenparsing.startsWith(StringDecoder.decode(303))) {
			String name = tokenparsing.substring(StringDecoder.decode(304).length(), tokenparsing.length());
			if (name.contains(StringDecoder.decode(305))) {
				// With limit -1, trailing empty parts are kept, so a name ending in the separator
				// still has part[1] as an empty string; parts after the second are dropped.
				String[] part = name.split(StringDecoder.decode(306), -1);
				meCard.setSurname(part[0]);
				meCard.setName(part[1]);
			}
			else {
				meCard.setName(name);
			}
		}
		if (tokenparsing.startsWith(StringDecoder.decode(307))) {
			meCard.setAddress(tokenparsing.substring(StringDecoder.decode(308).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(309))) {
			// Telephones build up across tokens, while the setters around it keep only the last
			// matching token.
			meCard.addTelephone(tokenparsing.substring(StringDecoder.decode(310).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(311))) {
			meCard.setUrl(tokenparsing.substring(StringDecoder.decode(312).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(313))) {
			meCard.setNote(tokenparsing.substring(StringDecoder.decode(314).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(315))) {
			meCard.setEmail(tokenparsing.substring(StringDecoder.decode(316).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(317))) {
			meCard.setDate(tokenparsing.substring(StringDecoder.decode(318).length(), tokenparsing.length()));
		}
		if (tokenparsing.startsWith(StringDecoder.decode(319))) {
			meCard.setOrg(tokenparsing.substring(StringDecoder.decode(320).length(), tokenparsing.length()));
		}
	}
}
