/*
 * Shows one directory business: onCreate takes the DirektoriUKM from the Intent extra "UKM",
 * writes its fields into text views through setText, and has showPicture load its two pictures.
 */
package com.cyrezo.indipreneur;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyrezo.indipreneur.Model.DirektoriUKM;

public class UKMDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ukmdetail);
        DirektoriUKM ukm = (DirektoriUKM) getIntent().getSerializableExtra("UKM");
        setText(R.id.businessName, ukm.getBusinessName());
        setText(R.id.businessField, ukm.getBusinessField());
        setText(R.id.businessAddr, ukm.getBusinessAddr());
        // One view shows both phone parts, area first and separated by a space, e.g. 022 5550102.
        setText(R.id.phone, ukm.getPhoneArea() + " " + ukm.getPhoneNumber());
        setText(R.id.mobileNumber, ukm.getMobileNumber());
        setText(R.id.email, ukm.getEmail());
        setText(R.id.website, ukm.getWebsite());
        setText(R.id.cityName, ukm.getCityName());
        setText(R.id.provinceName, ukm.getProvinceName());
        showPicture(R.id.coverPicture, ukm.getPict());
        showPicture(R.id.profilePicture, ukm.getProfilePict());
    }

    /**
     * Looks the view up by id on each call; id must name a TextView in activity_ukmdetail.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Each picture loads on its own through Picasso, showing no_image until it arrives and again
     * if its load fails.
     */
    private void showPicture(int id, String url) {
        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) findViewById(id));
    }
}
