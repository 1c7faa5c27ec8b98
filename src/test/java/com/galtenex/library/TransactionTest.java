package com.galtenex.library;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;

public class TransactionTest {

	@Test
	public void buildDigestAndParseBack() throws Exception {
		Transaction tx = new Transaction();
		tx.setFormAcc(" A1 ");
		tx.setToAcc("B2");
		tx.setAmount("5.00");
		tx.addAttribute("ref", "x9");
		String text = "frm=A1|to=B2|amt=5.00|ref=x9|";
		assertEquals(text, tx.toString());
		assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))),
				tx.to24String());
		assertEquals(24, tx.to24String().length());

		Transaction back = new Transaction().toTransaction(text);
		assertEquals("A1", back.getFormAcc());
		assertEquals("B2", back.getToAcc());
		assertEquals("5.00", back.getAmount());
		assertEquals(1, back.getAttributes().size());
		assertEquals(text, back.toString());

		// an attribute with an empty value is read back from the text form too
		tx.addAttribute("memo", "");
		assertEquals("", new Transaction().toTransaction(tx.toString()).getAttributes().get("memo"));
	}
}
