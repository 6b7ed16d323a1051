/*
 * Screen that loads activity_test and attaches a listener to the cloud control view. The listener
 * logs each of its six events (four directions, stop, back) under the tag "dramerio". It also has
 * a method that decodes a drawable many times into a list that keeps every result.
 */
package com.dramerio.cloudpatrolxd.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.frame.lib.log.L;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.view.view.CloudControlView;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {

	/**
	 * Holds every bitmap decoded by testOOM; entries are only added, never removed, so each stays
	 * referenced while the activity lives.
	 */
	private ArrayList<Bitmap> bits = new ArrayList<Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		CloudControlView cloud = (CloudControlView) findViewById(R.id.cloud);
		// Each callback only writes an info log naming the event; nothing else on screen changes.
		cloud.setListener(new CloudControlView.CloudControlListener() {
			@Override
			public void onTop() {
				L.i("dramerio", "onTop");
			}

			@Override
			public void onStop() {
				L.i("dramerio", "onStop");
			}

			@Override
			public void onRight() {
				L.i("dramerio", "onRight");
			}

			@Override
			public void onLeft() {
				L.i("dramerio", "onLeft");
			}

			@Override
			public void onButtom() {
				L.i("dramerio", "onButtom");
			}

			@Override
			public void onBack() {
				L.i("dramerio", "onBack");
			}
		});
	}
	
	public void testOOM(){
		// Decodes the same resource 100 times, giving 100 separate bitmaps, all kept in bits.
		for(int i = 0; i < 100; i++){
			bits.add(BitmapFactory.decodeResource(getResources(), R.drawable.bg_dramerio_loading));
		}
	}
	
}
