/*
 * Entry screen that counts its own launches, lets the user move on only after checking a privacy
 * box, and may ask the user to rate the app. Each onCreate raises "count" before the rate check
 * runs, so the check sees the current launch. The rate dialog appears while "showed" is 0 and
 * count has reached the chattyDialogShow resource. Its buttons either stop the dialog for good or
 * move count, which spaces out later prompts. Tapping the checkbox both toggles it and opens
 * ChattyPrivacy, and Enter leads to ChattyLoadingScreen2 only when the box is checked.
 */
package com.raldania.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChattyIndex extends AppCompatActivity{

    Button ChattyEnter;
    CheckedTextView ChattyPrivacy;
    SharedPreferences ChattySharedPreferences;
    SharedPreferences.Editor ChattyEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_index);

        // getPreferences gives a file private to this activity class, so "count" and "showed" here
        // are not the same keys ChattyPage writes.
        this.ChattySharedPreferences = getPreferences(MODE_PRIVATE);
        ChattyEditor = ChattySharedPreferences.edit();
        ChattyEnter = findViewById(R.id.chattyEnter);
        ChattyPrivacy = findViewById(R.id.chattyPrivacy);

        // A missing key reads as 0, so the first launch stores 1. commit writes synchronously, so
        // the new value is stored before the dialog check below reads it.
        ChattyEditor.putInt("count",ChattySharedPreferences.getInt("count",0) + 1);
        ChattyEditor.commit();

        ChattyPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box flips on every tap, so each visit to the privacy page changes it; two
                // visits leave it unchecked again.
                ChattyPrivacy.toggle();
                Intent intentPrivacy = new Intent(ChattyIndex.this, ChattyPrivacy.class);
                startActivity(intentPrivacy);
            }
        });

        ChattyEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the box is unchecked the tap does nothing and shows no message.
                if(ChattyPrivacy.isChecked()) {
                    Intent intentEnter = new Intent(ChattyIndex.this, ChattyLoadingScreen2.class);
                    startActivity(intentEnter);
                    // finish removes this screen, so Back from the next screen does not return
                    // here.
                    finish();
                }
            }
        });

        // Choosing to rate once sets "showed" to 1, which keeps this dialog from appearing on any
        // later launch.
        if(ChattySharedPreferences.getInt("showed",0) == 0 && ChattySharedPreferences.getInt("count",0) >= this.getResources().getInteger(R.integer.chattyDialogShow)){
            ShowRateDialog();
        }

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    void ShowRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater factory = getLayoutInflater();
        builder.setTitle(this.getResources().getString(R.string.chattyDialogTitle));
        builder.setMessage(this.getResources().getString(R.string.chattyDialogMessage));

        final View view = factory.inflate(R.layout.activity_chatty_rate_dialog, null);

        builder.setView(view);

        builder.setPositiveButton(this.getResources().getString(R.string.chattyDialogPossitiveButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChattyEditor.putInt("showed",1);
                ChattyEditor.commit();

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setData(Uri.parse(getResources().getString(R.string.chattyMarketID)));
                startActivity(myIntent);
            }
        });

        builder.setNegativeButton(this.getResources().getString(R.string.chattyDialogNegativeButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The negative and neutral buttons share this rule: from count 2 upward it drops
                // to 0, so for example 5 becomes 0 and launches must climb back to the threshold;
                // below 2 it rises by one. Closing the dialog without a button writes nothing, so
                // it appears again next launch.
                if (ChattySharedPreferences.getInt("count", 0) >= 2) {
                    ChattyEditor.putInt("count", 0);
                    ChattyEditor.commit();
                }
                else {
                    ChattyEditor.putInt("count", ChattySharedPreferences.getInt("count", 0) + 1);
                    ChattyEditor.commit();
                }
            }
        });

        builder.setNeutralButton(this.getResources().getString(R.string.chattyDialogLaterButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (ChattySharedPreferences.getInt("count", 0) >= 2) {
                    ChattyEditor.putInt("count", 0);
                    ChattyEditor.commit();
                }
                else {
                    ChattyEditor.putInt("count", ChattySharedPreferences.getInt("count", 0) + 1);
                    ChattyEditor.commit();
                }
            }
        });

        builder.show();
    }

}
