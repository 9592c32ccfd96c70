/*
 * Turns the window into a full-brightness light that stays on, with a pager fed the five colors in
 * bg through its adapter. The pager reports page changes to onPageSelected, which shows only the
 * arrows that point to another page. callLeft and callRight move the pager one page from the
 * current one.
 */
package com.evnorel.sparkzeal.flashlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class FrontTorch extends Activity implements ViewPager.OnPageChangeListener {
	PagerAdapter adapter;
	int[] bg;
	ViewPager viewPager;
	ImageView ivL,ivR;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.front_layout);
		ivL=findViewById(R.id.left_arrow);
		ivR=findViewById(R.id.right_arrow);
		// Five colors give pages 0 to 4, and onPageSelected treats 4 as the last page.
		bg = new int[]{Color.parseColor("#ffffff"),Color.parseColor("#FF0000"),Color.parseColor("#00FF00"),Color.parseColor("#0000FF"),Color.parseColor("#FB2EB8")};

		viewPager = findViewById(R.id.pager);
		adapter = new ViewPagerAdapter(this,bg);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Brightness is changed on a copy of the window's attributes, so it takes effect only once
		// setAttributes stores it.
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// On page 0 only the right arrow shows, on page 4 only the left, and on pages 1 to 3 both.
		if(pos==0){
			ivR.setVisibility(View.VISIBLE);
			ivL.setVisibility(View.GONE);
		}else if(pos==4){
			ivR.setVisibility(View.GONE);
			ivL.setVisibility(View.VISIBLE);
		}else{
			ivL.setVisibility(View.VISIBLE);
			ivR.setVisibility(View.VISIBLE);
		}
	}
	public void callLeft(View vw){
		viewPager.setCurrentItem(getItem(-1), true);
	}

	public void callRight(View vw){

		viewPager.setCurrentItem(getItem(+1), true);
	}
	/**
	 * Offset from the current page, for example page 2 with -1 gives 1.
	 */
	private int getItem(int i) {
		return viewPager.getCurrentItem() + i;
	}

}
