/*
 * Lists file names fetched from one of two server lists, picked by two tab buttons, and downloads
 * a tapped name into a folder for that tab on external storage. loadList clears the list and calls
 * request, which runs a GET on a worker thread and hands the body or the saved path back through
 * INetworkResponse on the UI thread. onClick sets clickedStatus, and onItemClick reads it to pick
 * the folder and download URL. Each successful download lowers the RecordingItemCount credit
 * unless downloads are unlimited; with no credit left, the purchase dialog shows instead. After a
 * save, the "isCheckedNotifySaved" preference, written by the notice dialog's checkbox, decides
 * between a toast and that dialog.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.natefitness.adapters.Mp3Adapter;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.service.INetworkResponse;
import com.obromex.natefitness.service.ServiceUrls;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Lists the server's motivational and technique files, switched like the files screen, and
 * downloads a tapped one into its BowerBoxing folder while download credit lasts.
 */
public class DownloadMp3Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button buttonMotivational;
	private Button buttonTechnique;
	private View viewMotivational;
	private View viewTechnique;
	private ListView listviewSong;
	/**
	 * 1 means the motivational tab and 2 the technique tab; onClick sets it.
	 */
	private int clickedStatus = 1;
	private ArrayList<String> mp3List = new ArrayList<>();
	private RecordingItemCount recordingItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_customize_motivational_technique_file);
		buttonMotivational = (Button) findViewById(R.id.buttonMotivational);
		buttonTechnique = (Button) findViewById(R.id.buttonTechnique);
		viewMotivational = findViewById(R.id.viewMotivational);
		viewTechnique = findViewById(R.id.viewTechnique);
		listviewSong = (ListView) findViewById(R.id.listviewSong);
		buttonMotivational.setOnClickListener(this);
		buttonTechnique.setOnClickListener(this);
		listviewSong.setOnItemClickListener(this);
		recordingItemCount = new RecordingItemCount(this);
		loadList(ServiceUrls.MOTIVATIONAL_URL);
	}

	@Override
	public void onClick(View v) {
		if (v == buttonMotivational) {
			clickedStatus = 1;
			viewMotivational.setBackgroundColor(Color.parseColor("#ffcc0000"));
			viewTechnique.setBackgroundColor(Color.parseColor("#ffffff"));
			loadList(ServiceUrls.MOTIVATIONAL_URL);
		} else if (v == buttonTechnique) {
			clickedStatus = 2;
			viewMotivational.setBackgroundColor(Color.parseColor("#ffffff"));
			viewTechnique.setBackgroundColor(Color.parseColor("#ffcc0000"));
			loadList(ServiceUrls.TECHNIQUE_URL);
		}
	}

	private void loadList(String url) {
		// A fresh list and adapter empty the shown list at once, before the server replies.
		mp3List = new ArrayList<>();
		listviewSong.setAdapter(new Mp3Adapter(this, mp3List));
		request(url, null, new INetworkResponse() {
			@Override
			public void onSuccess(String result) {
				try {
					// The reply must be a JSON array; each element becomes one row, read with
					// getString.
					JSONArray names = new JSONArray(result);
					for (int i = 0; i < names.length(); i++) {
						mp3List.add(names.getString(i));
					}
				} catch (Exception e) {
					// A parse failure shows the error toast, but the adapter below is still set,
					// so names read before the failure stay shown; a reply that is not an array
					// leaves the list empty.
					onError(e.toString());
				}
				// A new adapter is built so the list shows the names added above.
				listviewSong.setAdapter(new Mp3Adapter(DownloadMp3Activity.this, mp3List));
			}

			@Override
			public void onError(String error) {
				Toast.makeText(getApplicationContext(), "Could not load the files", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Allowed when downloads are unlimited or some are left; the purchase dialog otherwise.
		if (!recordingItemCount.isDownloadUnlimited() && recordingItemCount.getDownload() <= 0) {
			purchaseDialog();
			return;
		}
		String name = mp3List.get(position);
		// The same clickedStatus picks both folder and URL, so they always belong to one tab.
		String folder = clickedStatus == 1 ? "Motivational File" : "Technique File";
		String url = clickedStatus == 1 ? ServiceUrls.DOWNLOAD_MOTIVATIONAL_URL : ServiceUrls.DOWNLOAD_TECHNIQUE_URL;
		// The saved file keeps the server's name inside the tab's folder under the external
		// storage root.
		File target = new File(Environment.getExternalStorageDirectory() + "/BowerBoxing/" + folder, name);
		try {
			// URLEncoder form-encodes, turning spaces into "+"; in a URL path "+" would stay a
			// plus, so it becomes "%20". For example, "Jab cross.mp3" turns into
			// "Jab%20cross.mp3", while a real "+" in a name is already "%2B" and is untouched.
			url = url + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (IOException e) {
			e.printStackTrace();
		}
		request(url, target, new INetworkResponse() {
			@Override
			public void onSuccess(String result) {
				// Credit is taken only after the file has been saved, so failed downloads cost
				// nothing.
				if (!recordingItemCount.isDownloadUnlimited()) {
					recordingItemCount.setDownload(recordingItemCount.getDownload() - 1);
				}
				SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
				// The preference defaults to false, so the path dialog shows until its checkbox is
				// ticked.
				if (pref.getBoolean("isCheckedNotifySaved", false)) {
					Toast.makeText(getApplicationContext(), "File saved", Toast.LENGTH_SHORT).show();
				} else {
					notifyDownload(result);
				}
			}

			@Override
			public void onError(String error) {
				Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * GETs the url off the main thread. With a target file the body is saved there and its path is
	 * the result, else the body is; either reaches the response on the main thread.
	 */
	private void request(final String url, final File target, final INetworkResponse response) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The body is written to "name.part" and renamed only when complete, so a broken
				// download never leaves a partial file under the real name.
				File part = target == null ? null : new File(target.getPath() + ".part");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200 is thrown and ends in onError, with the part file
					// removed.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode());
					}
					// The memory buffer is used only when there is no target file.
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (part != null) {
						// Creates the whole missing folder chain; if that fails, the
						// FileOutputStream below throws.
						part.getParentFile().mkdirs();
					}
					try (InputStream in = connection.getInputStream();
						 OutputStream out = part == null ? body : new FileOutputStream(part)) {
						byte[] buffer = new byte[8192];
						// read returns -1 at end of stream, which ends the loop.
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					}
					// A failed rename counts as a failed download and deletes the part file.
					if (part != null && !part.renameTo(target)) {
						throw new IOException("Cannot save " + target);
					}
					final String result = part == null ? body.toString("UTF-8") : target.getPath();
					// Both callbacks touch views and toasts, so they are posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							response.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					if (part != null) {
						part.delete();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							response.onError(e.toString());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Not cancelable, so only its two buttons close it; Purchase also opens PurchaseActivity.
	 */
	private void purchaseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);
		dialog.findViewById(R.id.buttonPurchase).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startActivity(new Intent(DownloadMp3Activity.this, PurchaseActivity.class));
			}
		});
		dialog.findViewById(R.id.buttonDismissWorkout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the saved path; ticking the checkbox stores true, so later downloads only toast, and
	 * unticking stores false again.
	 */
	private void notifyDownload(String path) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_notify_saved_file);
		((TextView) dialog.findViewById(R.id.youdownlaod)).setText("File Downloaded");
		((TextView) dialog.findViewById(R.id.textViewPath)).setText(path);
		((CheckBox) dialog.findViewById(R.id.checkboxNotifyMe)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("isCheckedNotifySaved", isChecked).apply();
			}
		});
		dialog.findViewById(R.id.buttonDismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
