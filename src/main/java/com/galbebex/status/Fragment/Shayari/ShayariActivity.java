/*
 * Hosts one shayari category. The category id from the intent goes into the static
 * ApiResources.shayari_cat_id, the category name becomes the title, and the two list fragments are
 * placed one above the other.
 */
package com.galbebex.status.Fragment.Shayari;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbebex.status.R;
import com.galbebex.status.Util.ApiResources;

/**
 * One shayari category, started with "category_id" and "category_name": its images above its
 * texts. Both fragments read the category from ApiResources.shayari_cat_id, set here from the
 * extra.
 */
public class ShayariActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shayari);
        // Set before any fragment runs, because both fragments read the category from this static
        // rather than from arguments. It is set again on every recreation, so a restored activity
        // still has it.
        ApiResources.shayari_cat_id = getIntent().getStringExtra("category_id");
        findViewById(R.id.Goback).setOnClickListener(v -> onBackPressed());
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("category_name"));
        // After recreation the fragment manager restores both fragments itself; replacing them
        // again would build new instances and reload them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flShayariImage, new ShayariImageFragment())
                    .replace(R.id.flShayariText, new ShayariTextFragment())
                    .commit();
        }
    }
}
