/*
 * Shows one news item in full: onCreate reads the BeritaUKM passed as the Serializable extra
 * "Berita", copies its title, author, time and content into text views, and has Picasso load its
 * image.
 */
package com.cyrezo.indipreneur.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrezo.indipreneur.Model.BeritaUKM;
import com.cyrezo.indipreneur.R;

public class BeritaDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail);
        // The starting Intent must carry a BeritaUKM under this key, because every view below is
        // filled only from this object.
        BeritaUKM berita = (BeritaUKM) getIntent().getSerializableExtra("Berita");
        ((TextView) findViewById(R.id.newsTitle)).setText(berita.getNewsTitle());
        ((TextView) findViewById(R.id.newsAuthor)).setText(berita.getAuthor());
        ((TextView) findViewById(R.id.newsTime)).setText(berita.getCreateTime());
        ((TextView) findViewById(R.id.newsContent)).setText(berita.getNewsContent());
        // Picasso loads asynchronously, showing no_image until the picture arrives and keeping it
        // if the load fails.
        Picasso.with(this)
                .load(berita.getNewsImage())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) findViewById(R.id.newsImage));
    }
}
