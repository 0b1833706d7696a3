/*
 * Stores one authorisation through a Token of type 2 by giving it a JSON verifier and calling
 * save. A fresh Token of the same type reads back the token, uid and name, while type 1 stays
 * empty. After clear, a new Token of type 2 is empty as well, so the data outlives a single object
 * and is kept separately per type.
 */
package com.velmefen.seeyou.util_seeyou.openapi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A QQ or Weibo authorisation is kept per type until cleared (unbinding). */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void savedAuthorisationIsReadBackPerTypeAndClearedOnUnbind() {
        Context ctx = RuntimeEnvironment.getApplication();
        Token sina = new Token(ctx, 2);
        sina.setOauth_verifier("{\"uid\":\"42\",\"access_token\":\"at\",\"name\":\"wei\",\"gender\":\"1\"}");
        sina.save();

        Token again = new Token(ctx, 2);
        assertEquals("at", again.getToken());
        assertEquals("42", again.uid);
        assertEquals("wei", again.name);
        // A type that was never saved gives an empty string, not null.
        assertEquals("", new Token(ctx, 1).getToken());

        again.clear();
        // A new object is built so the check covers the stored values, not just the fields of the
        // instance that was cleared.
        assertEquals("", new Token(ctx, 2).getToken());
    }
}
