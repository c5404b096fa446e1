/*
 * Builds the home screen: an auto-advancing image slideshow sized to the screen width, a main menu
 * list that opens three screens, a call button and a settings button. During setup it warns when
 * there is no network. If the database already holds data, it asks whether to delete it. One
 * static DBHelper is opened here and closed by the dialog buttons and by onDestroy.
 */
package com.as.myjewishitaly.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.as.myjewishitaly.AboutRestaurant;
import com.as.myjewishitaly.CategoryList;
import com.as.myjewishitaly.DBHelper;
import com.as.myjewishitaly.MainMenuAdapter;
import com.as.myjewishitaly.News;
import com.as.myjewishitaly.R;

public class HomeFragment extends Fragment {

	/**
	 * Each slide stays for 4000 milliseconds.
	 */
	final int SLIDE_INTERVAL = 4 * 1000;

	/**
	 * Drawable resource ids, one slide per entry, shown in array order.
	 */
	private int[] slideResources = {};
	private ViewFlipper slideShowViewFlipper;
	private ListView listMainMenu;
	private MainMenuAdapter mma;
	private ImageButton imgCall;
	private ImageButton imgSetting;
	/**
	 * Static, so each new HomeFragment view replaces the helper held by any earlier instance.
	 */
	static DBHelper dbhelper;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home, container, false);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		imgCall = view.findViewById(R.id.imgCall);
		imgSetting = view.findViewById(R.id.imgSetting);
		listMainMenu = view.findViewById(R.id.listMainMenu);
		slideShowViewFlipper = view.findViewById(R.id.vfSlideShow);

		/* Agguingo le immagini allo slide e le setto */
		addSlideImagesToFlipper();

		// Auto start and startFlipping together keep the slides advancing from the moment the view
		// is shown.
		slideShowViewFlipper.setAutoStart(true);
		slideShowViewFlipper.setFlipInterval(SLIDE_INTERVAL);
		slideShowViewFlipper.setInAnimation(getActivity(), android.R.anim.fade_in);
		slideShowViewFlipper.setOutAnimation(getContext(), android.R.anim.fade_out);
		slideShowViewFlipper.startFlipping();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// Height is half the screen width plus 50 pixels; a 1080-pixel-wide screen gives a 1080 by
		// 590 slideshow.
		int imgHeight = (width / 2) + 50;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, imgHeight);
		slideShowViewFlipper.setLayoutParams(params);

		// The missing-network toast is only a warning; setup carries on either way.
		if (!AboutRestaurant.Utils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
		mma = new MainMenuAdapter(getActivity());
		dbhelper = new DBHelper(getContext());
		listMainMenu.setAdapter(mma);
		dbhelper.open();
		// The confirmation dialog appears only when the helper reports data from an earlier
		// session.
		if (dbhelper.isPreviousDataExist()) {
			showAlertDialog();
		}

		// 0 = AboutRestaurant, 1 = CategoryList, 2 = News
		listMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Positions follow the row order of MainMenuAdapter; any position other than 0, 1
				// or 2 does nothing.
				switch (position) {
					case 0:
						Intent aboutIntent = new Intent(getActivity(), AboutRestaurant.class);
						startActivity(aboutIntent);
						break;

					case 1:
						Intent categoryIntent = new Intent(getActivity(), CategoryList.class);
						startActivity(categoryIntent);
						break;

                    case 2:
                        Intent newsIntent = new Intent(getActivity(), News.class);
                        startActivity(newsIntent);
                        break;
				}
			}
		});

		imgCall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				// Devices without telephony get a toast instead. ACTION_CALL dials the string
				// resource number straight away and needs the CALL_PHONE permission.
				if (tMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					String callnumber = "tel:" + getString(R.string.phone);
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(callnumber));
					startActivity(callIntent);
				} else {
					Toast.makeText(getActivity(), getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
				}
			}
		});

		imgSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sPreferences = new Intent(getActivity(), AboutRestaurant.SettingPreferences.class);
				startActivity(sPreferences);

			}
		});
	}

	/**
	 * Adds one center-cropped ImageView per resource id, so the flipper has as many slides as the
	 * array has entries.
	 */
	private void addSlideImagesToFlipper() {
		for (int i = 0; i < slideResources.length; i++) {
			ImageView imgView = new ImageView(getActivity());
			imgView.setImageResource(slideResources[i]);
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			slideShowViewFlipper.addView(imgView);
		}
	}

	private void makeToast() {
		Toast toast = Toast.makeText(getActivity(), "Coming soon!", Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps, so the user must choose. Yes deletes
	 * all stored data and then closes the helper; No only closes the helper.
	 */
	void showAlertDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.confirm);
		alertDialogBuilder.setMessage(getString(R.string.db_exist_alert));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dbhelper.deleteAllData();
				dbhelper.close();
			}
		});

		alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dbhelper.close();
				dialog.cancel();
			}
		});

		alertDialogBuilder.create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dbhelper.close();
	}
}
