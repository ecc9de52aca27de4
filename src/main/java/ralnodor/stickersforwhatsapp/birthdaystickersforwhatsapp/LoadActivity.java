package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the sticker packs that the app ships and hands them to the list screen. If they cannot be
 * loaded, the error stays on this screen.
 */
public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        setContentView(message);
        try {
            Intent intent = new Intent(this, WAStickeListActivity.class);
            // StickerPackLoader.load opens every sticker file to sum its size, so one absent file
            // keeps the app on this screen showing the error.
            intent.putExtra("sticker_pack_list", StickerPackLoader.load(this));
            startActivity(intent);
            // The list is only started after the packs have loaded.
            finish();
        } catch (IOException | JSONException e) {
            message.setText(e.toString());
        }
    }
}
