/*
 * Login screen that checks typed digits against a password made on the device and, on an exact
 * match, opens ChattyLoadingScreen3 and finishes. The expected value starts as one random digit
 * that is not displayed. Tapping the create button replaces it with a six-digit value shown as
 * that button's own text. The keyboard's Done action and the enter button run the same comparison.
 */
package com.raldania.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class ChattyLogin extends AppCompatActivity {

    Button ChattyCreatePassword;
    Button ChattyEnterLogin;
    EditText ChattyPasswordInput;
    String ChattyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_login);

        ChattyCreatePassword = findViewById(R.id.chattyCreatePassword);
        ChattyEnterLogin = findViewById(R.id.chattyEnterLogin);
        ChattyPasswordInput = findViewById(R.id.chattyPasswordInput);
        // nextInt(10) yields 0 to 9, so the starting value is one character such as "7".
        ChattyPassword = Integer.toString(new Random().nextInt(10));

        ChattyPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed whether or not the text matches; other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Comparison is exact string equality, so spaces or extra digits fail and
                    // leading zeros matter.
                    if(ChattyPasswordInput.getText().toString().equals(ChattyPassword)) {
                        Intent intentFromChattyLogin = new Intent(ChattyLogin.this, ChattyLoadingScreen3.class);
                        startActivity(intentFromChattyLogin);
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });

        ChattyCreatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChattyCreatePassword();
            }
        });

        ChattyEnterLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChattyPasswordInput.getText().toString().equals(ChattyPassword)) {
                    Intent intentFromChattyLogin = new Intent(ChattyLogin.this, ChattyLoadingScreen3.class);
                    startActivity(intentFromChattyLogin);
                    finish();
                }
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * One digit plus five more makes six, each 0 to 9 with leading zeros kept; for example 0 then
     * 4, 1, 9, 0, 7 gives "041907". Each tap replaces the previous password, so an earlier one
     * stops matching.
     */
    void ChattyCreatePassword(){
        ChattyPassword = Integer.toString(new Random().nextInt(10));

        for(int i=0 ; i<5 ; i++){
            int number = new Random().nextInt(10);
            ChattyPassword = ChattyPassword + Integer.toString(number);
        }

        ChattyCreatePassword.setText(ChattyPassword);
    }
}
