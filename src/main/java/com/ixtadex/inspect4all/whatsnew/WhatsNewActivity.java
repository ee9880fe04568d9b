package com.ixtadex.inspect4all.whatsnew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtadex.inspect4all.R;

import app.slider.WhatsNewFragment;

/**
 * Full screen "what's new" slides, opened from the forms banner. The slides live in
 * WhatsNewFragment; leaving goes back to the forms.
 */
public class WhatsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WhatsNewFragment())
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the entry from the bottom that the forms screen starts this with.
        overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom);
    }
}
