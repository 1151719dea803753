/*
 * Checks ChattyLogin's password gate. Tapping the create control shows a generated code. Typing
 * that code back and entering it, by the button or by the keyboard's Done, must start
 * ChattyLoadingScreen3 and finish the screen; any other entry must start nothing. The enter helper
 * lets each test drive both paths alike.
 */
package com.raldania.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChattyLoginTest {

    /** The created password, typed back and entered by button or by Done, leads on to ChattyLoadingScreen3. */
    @Test
    public void createdPasswordLeadsOn() {
        // A fresh activity for each path, because a successful entry finishes the screen.
        for (boolean byDone : new boolean[] {false, true}) {
            ChattyLogin login = Robolectric.buildActivity(ChattyLogin.class).setup().get();
            login.ChattyCreatePassword.performClick();
            String password = login.ChattyCreatePassword.getText().toString();
            // Exactly six digits; the password is passed as the message so a failure shows what
            // was generated.
            assertTrue(password, password.matches("[0-9]{6}"));

            login.ChattyPasswordInput.setText(password);
            enter(login, byDone);
            assertEquals(ChattyLoadingScreen3.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
    }

    /** A wrong or empty entry stays on the screen. */
    @Test
    public void wrongOrEmptyPasswordStays() {
        ChattyLogin login = Robolectric.buildActivity(ChattyLogin.class).setup().get();
        login.ChattyCreatePassword.performClick();
        // "" covers empty input, and seven digits can never equal a six-digit code, whatever was
        // generated.
        for (String entry : new String[] {"", "1234567"}) {
            for (boolean byDone : new boolean[] {false, true}) {
                login.ChattyPasswordInput.setText(entry);
                enter(login, byDone);
                // One activity serves all four tries, and the queue is popped on each check, so
                // every try alone must start nothing.
                assertNull(shadowOf(login).getNextStartedActivity());
                assertFalse(login.isFinishing());
            }
        }
    }

    private static void enter(ChattyLogin login, boolean byDone) {
        if (byDone) {
            // Calls the listener as the keyboard would; true means it consumed Done, even for a
            // wrong entry.
            assertTrue(shadowOf(login.ChattyPasswordInput).getOnEditorActionListener()
                    .onEditorAction(login.ChattyPasswordInput, EditorInfo.IME_ACTION_DONE, null));
        } else {
            login.ChattyEnterLogin.performClick();
        }
    }
}
