/*
 * Runs a settings screen that loads saved preferences into toggles and labels, and writes each
 * change back to the default SharedPreferences through one shared editor. A face-down feature
 * registers FaceDownSensorListener on the first accelerometer. When the device turns face down,
 * the listener runs the action chosen by selectedPos: go to the home screen (0), launch a chosen
 * app (1) or open a chosen website (2). onOptionSelected picks that action, and showAppPicker and
 * showUrlDialog collect the app or URL and save it along with selectedPos. While faceDownEnabled
 * is true, the listener is registered in onCreate and onResume and removed in onStop, and onStop
 * also schedules a one-second check that may close this screen and MainActivity.
 */
package belsatra.photolockerpro.videolocker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.app.core.adapter.AppListAdapter;
import com.app.core.util.AppUtils;

import belsatra.photolockerpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ActionChooser.OptionListener {
	/**
	 * Set to 1 after an app is picked and to 2 whenever OK is pressed in the URL dialog.
	 */
	public int lastChoice;
	AdView adView;
	/**
	 * True after an app is picked or a website is opened by the sensor listener. Cleared when the
	 * URL dialog is cancelled or given an invalid address.
	 */
	boolean appSelected = false;
	Button appLockButton;
	Sensor accelerometer;
	/**
	 * Static handle to the most recently created screen, set in onCreate and passed to
	 * AppUtils.applyTheme.
	 */
	public static SettingActivity instance;
	String packageName;
	public FrameLayout changePasswordLayout;
	public FrameLayout faceDownLayout;
	public FrameLayout recoveryLayout;
	public FrameLayout nightLayout;
	public FrameLayout rateAppLayout;
	public FrameLayout backLayout;
	public FrameLayout hintLayout;
	/**
	 * Mirrors the saved faceDown flag, and decides whether the sensor listener is registered or
	 * removed across the lifecycle.
	 */
	boolean faceDownEnabled;
	boolean fingerPending = false;
	TextView intervalText;
	public FrameLayout faceDownActionLayout;
	public FrameLayout moreAppLayout;
	TextView faceDownActionText;
	TextView emailText;
	ToggleButton equalToggle;
	public FrameLayout equalLayout;
	ToggleButton faceDownToggle;
	public FrameLayout intervalLayout;
	ToggleButton fingerToggle;
	View fingerModeRow;
	SensorManager sensorManager;
	ToggleButton nightToggle;
	public FrameLayout uninstallProtectionLayout;
	PowerManager powerManager;
	public FrameLayout shakeLayout;
	ToggleButton shakeToggle;
	ToggleButton selectedToggle;
	/**
	 * Option last passed to onOptionSelected; it may be replaced by selectedPos once a picker
	 * dialog has been shown.
	 */
	public int pendingAction;
	/**
	 * Face-down action code: 0 goes home, 1 launches the saved Package_Name, 2 opens the saved
	 * URL_Name. It is persisted under the key selectedPos and restored in onCreate.
	 */
	public int selectedPos;
	/**
	 * True when onCreate finds at least one accelerometer. The face-down toggle refuses to turn on
	 * without one.
	 */
	boolean sensorAvailable;
	
	private SensorEventListener sensorListener;
	
	public FrameLayout shareAppLayout;
	/**
	 * Latch shared with the sensor callback so that one face-down turn fires the action only once.
	 */
	boolean sensorTriggered;
	SharedPreferences prefs;
	/**
	 * Single editor created in onCreate and reused by every handler; nothing is stored until a
	 * handler calls commit.
	 */
	SharedPreferences.Editor prefsEditor;
	String url;
	String urlName;
	TelephonyManager telephonyManager;
	/**
	 * Used on the fingerprint row when the toggle is disabled, so a tap explains why.
	 */
	View.OnClickListener tagClickListener;
	View nightModeView;
	private KeyguardManager keyguardManager;
	private FingerprintManager fingerprintManager;
	
	/**
	 * Shows the clicked view's tag as a long toast, so any view using it must carry a String tag.
	 */
	class TagToastClickListener implements View.OnClickListener {

		@SuppressLint({"WrongConstant"})
		public void onClick(View view) {
			Toast.makeText(SettingActivity.this.getApplicationContext(),
					(String) view.getTag(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the z axis of each accelerometer event and runs the selected face-down action once per
	 * face-down turn.
	 */
	class FaceDownSensorListener implements SensorEventListener {

		public void onAccuracyChanged(Sensor sensor, int i) {
		}

		@SuppressLint({"WrongConstant"})
		public void onSensorChanged(SensorEvent sensorEvent) {
			// values[2] is acceleration along the z axis in m/s^2: about +9.8 when the device lies
			// face up and about -9.8 when it lies face down.
			float z = sensorEvent.values[2];
			// only a face-down device (z axis close to -g) triggers the action
			if (z > 9F && z < 10F) {
				sensorTriggered = false;
				return;
			}
			// Only readings with -10 < z < -9 get past here. For example, z = -9.5 continues,
			// while z = -8 (tilted) or z = 0 (upright) returns without touching the latch.
			if (z <= -10F || z >= -9F) {
				return;
			}
			// Lying face up clears sensorTriggered, so the action runs once each time the device
			// is turned face down.
			if (!sensorTriggered) {
				sensorTriggered = true;
				// The three checks are separate ifs rather than else-ifs. Only one matches,
				// because no branch changes selectedPos to a different value.
				if (selectedPos == 1) {
					try {
						// Opens the package saved by the app picker under Package_Name.
						AppUtils.launchApp(getApplicationContext(), getPackageManager(),
								prefs.getString("Package_Name", null));
					} catch (OutOfMemoryError o) {
						o.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException ioob) {
						ioob.printStackTrace();
					} catch (ActivityNotFoundException anf) {
						anf.printStackTrace();
					} catch (Resources.NotFoundException nf) {
						nf.printStackTrace();
					} catch (NullPointerException npe) {
						npe.printStackTrace();
					} catch (StackOverflowError soe) {
						soe.printStackTrace();
					}

				}
				if (selectedPos == 2) {
					try {
						// Re-reads the address on every trigger, so a URL saved later by the
						// dialog takes effect without registering the listener again.
						urlName = prefs.getString("URL_Name", null);
						Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(urlName));
						startActivity(i);
						appSelected = true;
						selectedPos = 2;

					} catch (OutOfMemoryError o) {
						o.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException ioob) {
						ioob.printStackTrace();
					} catch (ActivityNotFoundException anf) {
						anf.printStackTrace();
					} catch (Resources.NotFoundException nf) {
						nf.printStackTrace();
					} catch (NullPointerException npe) {
						npe.printStackTrace();
					} catch (StackOverflowError soe) {
						soe.printStackTrace();
					}

				}
				if (selectedPos == 0) {
					try {
						Intent launchIntent = new Intent(Intent.ACTION_MAIN);
						launchIntent.addCategory(Intent.CATEGORY_HOME);
						// FLAG_ACTIVITY_NEW_TASK lets the home screen start as its own task.
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(launchIntent);
					} catch (OutOfMemoryError o) {
						o.printStackTrace();
					} catch (ArrayIndexOutOfBoundsException ioob) {
						ioob.printStackTrace();
					} catch (ActivityNotFoundException anf) {
						anf.printStackTrace();
					} catch (Resources.NotFoundException nf) {
						nf.printStackTrace();
					} catch (NullPointerException npe) {
						npe.printStackTrace();
					} catch (StackOverflowError soe) {
						soe.printStackTrace();
					}

				}

			}
		}

	}

	/**
	 * Sets the default state and builds each listener once. Register and unregister calls
	 * therefore always pass the same sensor listener object, which unregistering needs.
	 */
	public SettingActivity() {

		sensorTriggered = false;
		pendingAction = 0;
		lastChoice = 0;
		selectedPos = 0;
		sensorListener = new FaceDownSensorListener();
		tagClickListener = new TagToastClickListener();
	}

	/**
	 * Returns a new list of the installed apps that have a launcher intent, in the order the
	 * package manager reports them. The list is empty, not null, when no app qualifies.
	 */
	public static List<ApplicationInfo> getLaunchableApps(Context context) {
		List<ApplicationInfo> appList = null;
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> installedApps = packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);
		appList = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo each : installedApps) {
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage(each.packageName);
			if (launchIntent != null)
				appList.add(each);
		}
		return appList;
	}

	/**
	 * Receives the chosen face-down option. Option 0 is saved at once; options 1 and 2 open a
	 * dialog whose listeners do the saving. show() returns before the user picks, so pendingAction
	 * here comes from appSelected and selectedPos as earlier choices left them.
	 */
	@Override
	public void onOptionSelected(int optionNumber) {
		pendingAction = optionNumber;
		if (pendingAction == 0)
			try {
				selectedPos = 0;
				prefsEditor.putString("CloseAppIns", "CLS_APP");
				prefsEditor.putInt("selectedPos", selectedPos);
				prefsEditor.commit();
				// Updates the label at once, so it matches the saved choice without reopening the
				// screen.
				faceDownActionText.setText(getResources().getString(
						R.string.action_close_app));

			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException ioob) {
				ioob.printStackTrace();
			} catch (ActivityNotFoundException anf) {
				anf.printStackTrace();
			} catch (Resources.NotFoundException nf) {
				nf.printStackTrace();
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (StackOverflowError soe) {
				soe.printStackTrace();
			}

		else if (pendingAction == 1)
			try {
				showAppPicker();
				pendingAction = appSelected ? selectedPos : optionNumber;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		else if (pendingAction == 2)
			try {
				showUrlDialog();
				pendingAction = appSelected ? selectedPos : optionNumber;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

	}

	/**
	 * Builds a non-cancelable dialog with an EditText for a website address. The buttons get null
	 * listeners here; UrlDialogShowListener attaches the real ones after show(), because
	 * AlertDialog only creates its buttons when it is shown.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void showUrlDialog() {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("New Website").setMessage("Enter your URL here")
				.setPositiveButton("OK", null)
				.setNegativeButton("CANCEL", null);
		builder.setCancelable(false);
		final EditText urlEditText = new EditText(getApplicationContext());
		urlEditText.setTextColor(Color.BLACK);
		urlEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final AlertDialog alertDialog = builder.create();
		alertDialog.setView(urlEditText);
		alertDialog.setOnShowListener(new UrlDialogShowListener(
				alertDialog, urlEditText));
		alertDialog.show();
	}
	
	/**
	 * Attaches the OK and CANCEL handlers of the URL dialog once it appears.
	 */
	class UrlDialogShowListener implements DialogInterface.OnShowListener {
		
		private final AlertDialog alertDialog;
		private final EditText urlEditText;
		
		UrlDialogShowListener(AlertDialog alertDialogParam, EditText urlEditTextParam) {
			alertDialog = alertDialogParam;
			urlEditText = urlEditTextParam;
		}

		public void onShow(DialogInterface dialogInterface) {
			// Replacing the OK listener this way stops AlertDialog from auto-dismissing, so an
			// invalid URL leaves the dialog open for another try.
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
					new UrlOkClickListener(urlEditText, dialogInterface));
			alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
					new DialogCancelClickListener(alertDialog));
		}
		
		/**
		 * Checks the typed address against Patterns.WEB_URL and, when it matches, saves it as the
		 * website action.
		 */
		class UrlOkClickListener implements View.OnClickListener {
			
			private final EditText urlEditText;
			private final DialogInterface dialogInterface;
			
			UrlOkClickListener(EditText urlEditTextParam, DialogInterface dialogInterfaceParam) {
				urlEditText = urlEditTextParam;
				dialogInterface = dialogInterfaceParam;
			}

			@SuppressLint({"WrongConstant"})
			public void onClick(View view) {
				String inputUrlString = urlEditText.getEditableText()
						.toString();
				boolean validUrl = Patterns.WEB_URL
						.matcher(inputUrlString).matches();
				try {
				if (!validUrl)
					Toast.makeText(getApplicationContext(), "INVALID URL", Toast.LENGTH_SHORT)
							.show();
				if (validUrl) {
					if (!inputUrlString.startsWith("https://")
							&& !inputUrlString.startsWith("http://"))
						try {
							url = "http://" + inputUrlString;
							inputUrlString = url;
						} catch (Exception e) {
							e.printStackTrace();
						}
					// The dialog is dismissed only on a valid address; the value is saved after
					// dismissing.
					dialogInterface.dismiss();
					selectedPos = 2;
					prefsEditor.putString("URL_Name", inputUrlString);
					prefsEditor.putInt("selectedPos", selectedPos);
					prefsEditor.commit();
					faceDownActionText.setText(getResources().getString(
							R.string.action_website) + inputUrlString);
				} else {
					// An invalid entry leaves the dialog open and marks the website option as
					// still pending.
					appSelected = false;
					pendingAction = 2;
				}
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException ioob) {
					ioob.printStackTrace();
				} catch (ActivityNotFoundException anf) {
					anf.printStackTrace();
				} catch (Resources.NotFoundException nf) {
					nf.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (StackOverflowError soe) {
					soe.printStackTrace();
				}
				// Runs whether or not the address was valid.
				lastChoice = 2;
			}
		}
		
		/**
		 * Dismisses the URL dialog and clears appSelected, leaving the saved action unchanged.
		 */
		class DialogCancelClickListener implements View.OnClickListener {
			
			private final AlertDialog alertDialog;
			
			DialogCancelClickListener(AlertDialog alertDialogParam) {
				alertDialog = alertDialogParam;
			}

			public void onClick(View view) {
				alertDialog.dismiss();
				appSelected = false;

			}
		}
	}

	/**
	 * Shows a dialog that lists launchable apps through AppListAdapter. It returns right after
	 * show(), and AppPickerClickListener handles the pick.
	 */
	public void showAppPicker() {
		AppListAdapter appsListAdapter = new AppListAdapter(this,
				getLaunchableApps(this), getPackageManager());
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.app_layout);
		ListView listView = (ListView) dialog.findViewById(R.id.lvApp);
		listView.setAdapter(appsListAdapter);
		listView.setOnItemClickListener(new AppPickerClickListener(dialog));
		dialog.show();
	}
	
	/**
	 * Saves the tapped app's package and label, sets selectedPos to 1 and closes the picker.
	 */
	class AppPickerClickListener implements AdapterView.OnItemClickListener {
		
		private final Dialog dialog;
		
		AppPickerClickListener(Dialog dialogParam) {
			dialog = dialogParam;
		}

		public void onItemClick(AdapterView<?> parent, View itemView, int pos,
				long id) {

			// The item at pos is cast to ApplicationInfo, so the adapter must hold the list built
			// by getLaunchableApps.
			ApplicationInfo applicationInfo = ((ApplicationInfo) ((AppListAdapter) parent
					.getAdapter()).getItem(pos));
			packageName = applicationInfo.packageName;
			prefsEditor.putString("Package_Name", packageName);
			// The label is stored so the action text can show the app name without loading it
			// again in onCreate.
			prefsEditor.putString(
					"app_name",
					(String) applicationInfo.loadLabel(getPackageManager()));
			appSelected = true;
			selectedPos = 1;
			prefsEditor.putInt("selectedPos", selectedPos);
			prefsEditor.commit();
			lastChoice = 1;
			dialog.dismiss();
			// Reads app_name back from prefs; it is already stored by the commit above.
			faceDownActionText.setText(getResources().getString(R.string.action_another_app)
					+ prefs.getString("app_name", ""));
		}
	}

	/**
	 * Request code 87 with RESULT_OK refreshes the recovery e-mail label from regEmail, falling
	 * back to a placeholder text when none is saved. Every other code goes straight to super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 87:
			if (resultCode == Activity.RESULT_OK) {
				String email = null;
				try {
					email = prefs.getString("regEmail", "you did not set any e-mailId to recover password");
					emailText.setText(email);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches on the toggle's id, stages the new state in prefsEditor and commits once at the
	 * end. The face-down case also commits inside its own branch.
	 */
	@SuppressLint({"WrongConstant"})
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
		Toast toast = null;
		switch (compoundButton.getId()) {
		case R.id.equal_btn:
			prefsEditor.putBoolean("needEqual", flag);
			if (flag) {
				toast = Toast
						.makeText(
								getApplicationContext(),
								"Remember to press = button after enter correct password into calculator",
								Toast.LENGTH_LONG);
				toast.show();
			}
			break;

		case R.id.night_btn:
			// Updates the shared static flag as well as the saved preference.
			AppUtils.nightMode = flag;
			prefsEditor.putBoolean("isNightMode", flag);

			if (!flag)
				nightModeView.animate().alpha(0.0f);
			else {
				// The overlay must be visible before fading in; fading out leaves it visible at
				// alpha 0.
				nightModeView.setVisibility(View.VISIBLE);
				nightModeView.animate().alpha(1.0f);
			}
			break;

		case R.id.face_btn:
			if (flag) {
				if (!sensorAvailable) {
					toast = Toast
							.makeText(
									getApplicationContext(),
									"Accelerometer sensor is not preset to avail this function.",
									Toast.LENGTH_LONG);
					toast.show();
					// Unchecking here calls this method again with flag false, which writes
					// faceDown false and unregisters the listener.
					faceDownToggle.setChecked(false);
				} else {
					prefsEditor.putBoolean("faceDown", true);
					prefsEditor.commit();
					// onStop and onResume read faceDownEnabled to unregister and register again.
					faceDownEnabled = true;
					sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
				}

			} else {
				prefsEditor.putBoolean("faceDown", false);
				prefsEditor.commit();
				faceDownEnabled = false;
				sensorManager.unregisterListener(sensorListener);
			}
			break;

		case R.id.shake_btn:
			if (flag) {
				prefsEditor.putBoolean("shake", true);
				toast = Toast
						.makeText(
								getApplicationContext(),
								"Shake device after enter correct password in calculator! ",
								2000);
				toast.show();
			} else {
				prefsEditor.putBoolean("shake", false);
			}
			break;

		case R.id.finger_btn:
			// Fires only when the fingerprint checks in onCreate passed, since only that branch
			// attaches this listener to fingerToggle.
			prefsEditor.putBoolean("isFinger", flag);
			toast = Toast
					.makeText(
							getApplicationContext(),
							flag ? "Fingerprint enabled for calculator and App lock"
									: "Fingerprint Disabled", Toast.LENGTH_SHORT);
			toast.show();
			break;

		case R.id.stealth_btn:
			prefsEditor.putBoolean("stealthMode", flag);
			break;
		}
		prefsEditor.commit();
	}

	/**
	 * A tap on the fingerprint row flips fingerToggle, and setChecked then calls onCheckedChanged,
	 * which saves isFinger. The row gets this listener only on devices with enrolled fingerprints.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlFingerMode:
			selectedToggle = fingerToggle;
			fingerPending = !selectedToggle.isChecked();
			selectedToggle.setChecked(fingerPending);

			break;

		}
	}

	/**
	 * Binds views, restores each saved setting, checks fingerprint support and finds the
	 * accelerometer, then wires the row click listeners and loads the banner ad. Each toggle is
	 * set from prefs before its change listener is attached, so restoring state writes nothing and
	 * shows no toast.
	 */
	@SuppressLint({"WrongConstant"})
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		instance = this;
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The editor must exist before any listener below is attached, since every handler writes
		// through it.
		prefsEditor = prefs.edit();
		nightModeView = findViewById(R.id.viewNightMode);
		changePasswordLayout = (FrameLayout) findViewById(R.id.rl_changePassword);
		faceDownLayout = (FrameLayout) findViewById(R.id.rlFaceDown);
		faceDownActionLayout = (FrameLayout) findViewById(R.id.rlFaceDownAction);
		uninstallProtectionLayout = (FrameLayout) findViewById(R.id.rl_uninstall_protection);
		recoveryLayout = (FrameLayout) findViewById(R.id.rl_recovery);
		nightLayout = (FrameLayout) findViewById(R.id.rlNightMode);
		intervalLayout = (FrameLayout) findViewById(R.id.rl_interval);
		equalLayout = (FrameLayout) findViewById(R.id.rlEqual);
		rateAppLayout = (FrameLayout) findViewById(R.id.rl_rateApp);
		shareAppLayout = (FrameLayout) findViewById(R.id.rl_shareApp);
		moreAppLayout = (FrameLayout) findViewById(R.id.rl_moreapp);
		appLockButton = (Button) findViewById(R.id.btnApplocksettings);
		appLockButton.setText("App Lock Setting");
		appLockButton.setTypeface(AppUtils.typeface);
		backLayout = (FrameLayout) findViewById(R.id.rlBack);
		hintLayout = (FrameLayout) findViewById(R.id.rlHint);
		nightToggle = (ToggleButton) findViewById(R.id.night_btn);
		AppUtils.applyTheme(instance);
		nightToggle.setChecked(AppUtils.nightMode);
		// The overlay stays hidden until night mode is switched on with the toggle.
		nightModeView.setVisibility(View.GONE);
		AppUtils.setupNightView(nightModeView);
		fingerToggle = (ToggleButton) findViewById(R.id.finger_btn);
		shakeLayout = (FrameLayout) findViewById(R.id.rlshake);
		shakeToggle = (ToggleButton) findViewById(R.id.shake_btn);
		shakeToggle.setChecked(prefs.getBoolean("shake", false));
		shakeToggle.setOnCheckedChangeListener(this);
		nightToggle.setOnCheckedChangeListener(this);
		faceDownToggle = (ToggleButton) findViewById(R.id.face_btn);
		faceDownEnabled = prefs.getBoolean("faceDown", false);
		faceDownToggle.setChecked(faceDownEnabled);
		faceDownToggle.setOnCheckedChangeListener(this);
		equalToggle = (ToggleButton) findViewById(R.id.equal_btn);
		equalToggle.setChecked(prefs.getBoolean("needEqual", false));
		equalToggle.setOnCheckedChangeListener(this);
		
		((TextView) findViewById(R.id.tvQue)).setText(prefs.getString("seq_question", "Doesn't save any question yet."));

		((TextView) findViewById(R.id.tvAns)).setText(prefs.getString("seq_answer", "default"));
		fingerModeRow = findViewById(R.id.rlFingerMode);
		// The fingerprint APIs exist only from Android M. Older devices take the final else and
		// get the disabled toggle.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				
				fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
			// Three outcomes: no hardware, hardware without a secure lock or an enrolled finger,
			// or full support. Only the last one enables the toggle.
			if (!fingerprintManager.isHardwareDetected()) {
				try {
				fingerToggle.setClickable(false);
				fingerToggle.setEnabled(false);
				fingerModeRow
						.setTag("Suitable FingerPrint hardware not detected in your phone");
				fingerModeRow.setOnClickListener(tagClickListener);
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException ioob) {
					ioob.printStackTrace();
				} catch (ActivityNotFoundException anf) {
					anf.printStackTrace();
				} catch (Resources.NotFoundException nf) {
					nf.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (StackOverflowError soe) {
					soe.printStackTrace();
				}
			} else if (!keyguardManager.isKeyguardSecure()
					|| !fingerprintManager.hasEnrolledFingerprints()) {
				// The toggle is disabled because the lock screen is not secure or no finger is
				// enrolled, and the row's tap toast says so.
				try {
				fingerModeRow.setTag("Please set atLeast one fingerprint on your phone");
				
				fingerModeRow.setOnClickListener(tagClickListener);
				fingerToggle.setClickable(false);
				fingerToggle.setEnabled(false);
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException ioob) {
					ioob.printStackTrace();
				} catch (ActivityNotFoundException anf) {
					anf.printStackTrace();
				} catch (Resources.NotFoundException nf) {
					nf.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (StackOverflowError soe) {
					soe.printStackTrace();
				}
			} else {
				try {
				// Only here does tapping the row flip the toggle.
				fingerModeRow.setOnClickListener(this);
				fingerToggle.setChecked(prefs.getBoolean("isFinger", false));
				fingerToggle.setOnCheckedChangeListener(this);
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				} catch (ArrayIndexOutOfBoundsException ioob) {
					ioob.printStackTrace();
				} catch (ActivityNotFoundException anf) {
					anf.printStackTrace();
				} catch (Resources.NotFoundException nf) {
					nf.printStackTrace();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (StackOverflowError soe) {
					soe.printStackTrace();
				}
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else {try {
			fingerToggle.setClickable(false);
			fingerToggle.setEnabled(false);
			fingerModeRow
					.setTag("Suitable FingerPrint hardware not detected in your phone");
			fingerModeRow.setOnClickListener(tagClickListener);
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException ioob) {
			ioob.printStackTrace();
		} catch (ActivityNotFoundException anf) {
			anf.printStackTrace();
		} catch (Resources.NotFoundException nf) {
			nf.printStackTrace();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (StackOverflowError soe) {
			soe.printStackTrace();
		}
		}
		String email = null;
		emailText = (TextView) findViewById(R.id.textView5);
		email = prefs.getString("regEmail", "you did not set any e-mailId to recover password");
		emailText.setText(email);
		intervalText = (TextView) findViewById(R.id.tvIntervalTime);
		faceDownActionText = (TextView) findViewById(R.id.tvFDAction);

		// interval defaults to 2, which is shown as "2 sec".
		intervalText.setText(prefs.getInt("interval", 2) + " sec");
		selectedPos = prefs.getInt("selectedPos", 0);
		// Any saved value other than 0 or 1 is shown as the website action.
		if (selectedPos == 0)
			faceDownActionText.setText(getResources().getString(
					R.string.action_close_app));
		else if (selectedPos == 1)
			faceDownActionText.setText(getResources().getString(R.string.action_another_app)
					+ prefs.getString("app_name", ""));
		else
			faceDownActionText.setText(getResources().getString(R.string.action_website)
					+ prefs.getString("URL_Name", ""));
		
		try {
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		// The first accelerometer found is used.
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer, accelerometer stays null and sensorAvailable is false.
		if (list.size() > 0) {
			sensorAvailable = true;
			accelerometer = list.get(0);
		} else {
			sensorAvailable = false;
		}
		} catch (Exception e) {
			
		}
		
		// Starts listening at once when face-down was saved as on.
		if (faceDownEnabled) {
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Each row listener is given this activity as its context.
		changePasswordLayout.setOnClickListener(new ChangePasswordClickListener(this));

		faceDownLayout.setOnClickListener(new FaceDownClickListener(this));
		appLockButton.setOnClickListener(new AppLockSettingsClickListener(this));

		faceDownActionLayout.setOnClickListener(new FaceDownActionClickListener(this));
		uninstallProtectionLayout.setOnClickListener(new UninstallProtectionClickListener(this));

		recoveryLayout.setOnClickListener(new RecoveryClickListener(this));

		nightLayout.setOnClickListener(new NightModeClickListener(this));

		backLayout.setOnClickListener(new BackClickListener(this));

		hintLayout.setOnClickListener(new HintClickListener(this));

		equalLayout.setOnClickListener(new EqualClickListener(this));

		shakeLayout.setOnClickListener(new ShakeClickListener(this));

		intervalLayout.setOnClickListener(new IntervalClickListener(this));

		rateAppLayout.setOnClickListener(new RateAppClickListener(this));

		shareAppLayout.setOnClickListener(new ShareAppClickListener(this));

		moreAppLayout.setOnClickListener(new MoreAppsClickListener(this));

		// Requests a default banner ad; BannerAdListener receives its events.
		adView = (AdView) findViewById(R.id.banner_AdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new BannerAdListener(this));
	}

	/**
	 * Applies the exit animation each time this screen leaves the foreground.
	 */
	protected void onPause() {
		overridePendingTransition(0, R.anim.exit);
		super.onPause();
	}

	/**
	 * Re-registers the listener that onStop removed, so face-down detection only runs while this
	 * screen is started.
	 */
	protected void onResume() {
		super.onResume();
		if (faceDownEnabled) {
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Stops sensor updates and, one second later, checks whether the user has left the app.
	 */
	public void onStop() {
		super.onStop();
		if (faceDownEnabled) {
			sensorManager.unregisterListener(sensorListener);
		}
		if (telephonyManager != null) {
			Timer timer = new Timer();
			// schedule with a delay runs the task once, on the timer's own background thread.
			timer.schedule(new ExitCheckTask(timer), 1000L);
		}
	}
	
	/**
	 * Closes this screen and MainActivity when a call is active or another package is in front.
	 * When the screen is off, it first opens Calculator_Activity.
	 */
	class ExitCheckTask extends TimerTask {

		private final Timer timer;

		ExitCheckTask(Timer timer) {
			this.timer = timer;
		}

		public void run() {
			try {
				// The two checks are independent, so when both hold, both branches run.
				if (AppUtils.isInCall(telephonyManager) ||
						!AppUtils.getForegroundPackage(getApplicationContext()).equals(getPackageName())) {
					MainActivity.instance.finish();
					finish();
				}
				if (!AppUtils.isScreenOn(powerManager)) {
					startActivity(new Intent(getApplicationContext(),
							Calculator_Activity.class));
					MainActivity.instance.finish();
					SettingActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// One check per stop, so the timer's thread ends here.
			timer.cancel();
		}
	}
	
}
